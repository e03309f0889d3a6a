package app.ui;

/** activities.HostActivity under this package name. */
public class HostActivity extends activities.HostActivity {
}
