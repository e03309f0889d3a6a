// Stand-in for the GL filter library's entry class: the shared default settings.
package filters;

import settings.FilterSettings;

public final class Filters {
    public static final FilterSettings defaults = new FilterSettings();
}
