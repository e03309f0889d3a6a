/*
 * An immutable pair of two objects that can serve as a value key, with hashing and string form
 * built from both components.
 */
package app.functional;

import app.reflect.Checks;

import java.io.Serializable;

/**
 * A pair of two values; two pairs are equal if both components are equal.
 */
public final class Pair2 implements Serializable {

  public final Object first;
  public final Object second;

  public Pair2(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public boolean equals(final Object other) {
    if (this == other) return true;
    if (!(other instanceof Pair2)) return false;
    return Checks.areEqual(first, ((Pair2) other).first)
        && Checks.areEqual(second, ((Pair2) other).second);
  }

  @Override
  public int hashCode() {
    // A null component hashes as 0; a first hash of 1 and a second hash of 2 give 1 * 31 + 2 = 33.
    return (first == null ? 0 : first.hashCode()) * 31
        + (second != null ? second.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "(" + first + ", " + second + ')';
  }
}
