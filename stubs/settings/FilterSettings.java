// Stand-in for the GL filter library's render settings: nothing is read from it here.
package settings;

public final class FilterSettings {
}
