/*
 * Opens a tabbed screen whose pages come from an ArgsStateAdapter, with a bottom bar for switching
 * between them. The path passed in the launching intent is copied into an arguments bundle and
 * given to the adapter.
 */
package maa.video_background_remover.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.callbacks.CallbackAdapter;

import app.util.Utils;

import editor.ActivityHost;

import app.ui.picker.ArgsStateAdapter;

import base.HostActivity;

import maa.video_background_remover.R;
import maa.video_background_remover.ui.views.NoSlidingViewPager;

import me.ibrahimsn.lib.SmoothBottomBar;

import locale.LocaleHelper;

public class BackgroundRemoverActivity extends HostActivity implements ActivityHost {
    public SmoothBottomBar bottomBar;
    public NoSlidingViewPager viewPager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Utils.applySystemBarStyle(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_remover);
        Utils.applyWindowInsets(this);
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        // The path extra may be missing, in which case the bundle holds a null path.
        Bundle args = new Bundle();
        args.putString("path", path);
        bottomBar = findViewById(R.id.smoothBottomBar);
        bottomBar.setItemFontFamily(R.font.basefont);
        ArgsStateAdapter fragmentAdapter = new ArgsStateAdapter(this.getSupportFragmentManager(), args);
        viewPager = findViewById(R.id.view_pager_intro);
        viewPager.setAdapter(fragmentAdapter);
        // With a limit of two, pages up to two away from the current one stay alive when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0, false);
        // Bottom bar selections go to a CallbackAdapter bound to this activity with code 0.
        bottomBar.setOnItemSelectedListener(new CallbackAdapter(this, 0));
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrap(base));
    }
}
