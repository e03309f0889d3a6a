package base;

/** activities.HostActivity under this package name; the main screens extend it. */
public class HostActivity extends app.ui.HostActivity {
}
