// Stand-in for the GL filter library's default render settings under the name the other-version
// gallery uses: Filters.defaults.
package filters;

import settings.FilterSettings;

public final class FilterDefaults {
    public static final FilterSettings CONFIG = Filters.defaults;
}
