/*
 * Shows the info screen: sets the title typeface, makes links in the license text tappable, and
 * sends taps on the privacy, contact and rate rows to InfoClickListener with actions 0, 1 and 2.
 * The base context is wrapped by LocaleWrapper, as in the other activities.
 */
package maa.video_background_remover.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import base.HostActivity;

import app.callbacks.InfoClickListener;

import com.bumptech.glide.d_2;
import app.util.Utils;

import locale.LocaleWrapper;

import maa.video_background_remover.R;

public class InfoActivity extends HostActivity {

    public TextView contactView, privacyView, rateView;

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Utils.applySystemBarStyle(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);
        Utils.applyWindowInsets(this);

        TextView title = findViewById(R.id.title);
        title.setTypeface(d_2.getTitleTypeface(getApplicationContext()));

        TextView licenseView = findViewById(R.id.license);
        // Without LinkMovementMethod, links inside the license text would be displayed but would
        // not respond to taps.
        licenseView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyView = findViewById(R.id.privacy);
        contactView = findViewById(R.id.contactus);
        rateView = findViewById(R.id.rate);

        privacyView.setOnClickListener(new InfoClickListener(this, 0));
        contactView.setOnClickListener(new InfoClickListener(this, 1));
        rateView.setOnClickListener(new InfoClickListener(this, 2));
    }
}
