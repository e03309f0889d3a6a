package activities;

import androidx.appcompat.app.AppCompatActivity;

/** Superclass of the app's screens (an AppCompatActivity). */
public class HostActivity extends AppCompatActivity {
}
