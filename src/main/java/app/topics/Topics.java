/*
 * Wraps a list of topics and compares two such lists by size and by their sets of distinct items,
 * so order does not matter.
 */
package app.topics;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;

public final class Topics {

    public final List topics;

    public Topics(List topics) {
        this.topics = topics;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof Topics)) {
            return false;
        }

        // Duplicates count only through the size; e.g. [a,a,b] and [a,b,b] both have size 3 and
        // the same set {a,b}, so they are equal.
        if (topics.size() != ((Topics) other).topics.size()) {
            return false;
        }

        return new HashSet<>(topics).equals(new HashSet<>(((Topics) other).topics));
    }

    @Override
    public final int hashCode() {
        // Equal objects hold the same set of items, so the hash is taken over that set.
        return Objects.hash(new HashSet<>(topics));
    }

    public final String toString() {
        return "Topics=" + topics;
    }
}
