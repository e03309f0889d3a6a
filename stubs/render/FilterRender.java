// Stand-in for the GL filter library's filter base under the name the other-version gallery uses:
// filterbase.BaseFilter with the render settings it is given (which no stand-in reads).
package render;

import filterbase.BaseFilter;
import settings.FilterSettings;

public abstract class FilterRender extends BaseFilter {
    public FilterSettings config;
}
