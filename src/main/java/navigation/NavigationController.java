package navigation;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's view pager under its other name (see app.navigation.NavigationController).
 */
public class NavigationController extends app.navigation.NavigationController {

    public NavigationController(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
