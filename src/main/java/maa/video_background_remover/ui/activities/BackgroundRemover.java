/*
 * Hosts the background-removal screens as pages of a pager driven by a bottom bar. The "path"
 * extra from the launching intent is copied into a Bundle handed to IntroAdapter, which builds the
 * pages. Bar taps reach the pager through TabSelectListener. Fragments can jump to the second page
 * through showSecondTab from TabSwitcher.Listener, which also moves the bar's highlight.
 */
package maa.video_background_remover.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import maa.video_background_remover.R;
import maa.video_background_remover.ui.views.NoSlidingViewPager;

import me.ibrahimsn.lib.SmoothBottomBar;

import adapters.IntroAdapter;

import callbacks.TabSelectListener;

import fragments.TabSwitcher;

import locale.LocaleWrapper;

public class BackgroundRemover extends AppCompatActivity
        implements TabSwitcher.Listener {

    public SmoothBottomBar bottomBar;
    public NoSlidingViewPager viewPager;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleWrapper.attach(base));
    }

    /**
     * Switches to the second tab
     * Implementation of TabSwitcher.Listener interface
     */
    @Override
    public void showSecondTab() {
        // Both views are set in onCreate, so a call made before then does nothing. The pager and
        // the bar are moved together so the highlighted tab matches the page, and false turns off
        // the page animation.
        if (bottomBar != null && viewPager != null) {
            viewPager.setCurrentItem(1, false);
            bottomBar.setItemActiveIndex(1);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_remover);

        String imagePath = getIntent().getStringExtra("path");

        Bundle bundle = new Bundle();
        bundle.putString("path", imagePath);

        bottomBar = findViewById(R.id.smoothBottomBar);
        bottomBar.setItemFontFamily(R.font.basefont);

        IntroAdapter fragmentAdapter = new IntroAdapter(getSupportFragmentManager(), bundle);
        viewPager = findViewById(R.id.view_pager_intro);
        viewPager.setAdapter(fragmentAdapter);
        // Keeping two pages on each side alive stops the pager from destroying and rebuilding the
        // other pages as the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0, false);

        bottomBar.setOnItemSelectedListener(new TabSelectListener(this));
    }
}
