/*
 * Launches the main activity under Robolectric, lets its queued main-looper work run, then prints
 * what a user would see. It prints whether the loading overlay is up, the toolbar title, and every
 * tab's text, marking the selected one. Last, it walks the view tree of the pager's current page
 * and prints its texts and pictures.
 */
package com.garraTo.reno;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garraTo.reno.home.ActivityMain;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app in its host here, Robolectric, and prints what the screen shows:
 * mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        ActivityMain activity = Robolectric.setupActivity(ActivityMain.class);
        // Runs main-looper tasks due within the next six seconds, so posted or delayed startup
        // work has finished before any view is read.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        System.out.println("loading overlay: " + (activity.findViewById(R.id.main_loading).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        System.out.println("toolbar: " + ((Toolbar) activity.findViewById(R.id.home_toolbar)).getTitle());
        TabLayout tabs = activity.findViewById(R.id.home_tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab: " + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? " (shown)" : ""));
        }
        ViewPager pager = activity.findViewById(R.id.home_vp);
        // The adapter's fragment for the current position supplies the page, and its root view
        // must be a ViewGroup for this cast to hold.
        print((ViewGroup) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView());
    }

    /** The texts and pictures of a page. */
    private static void print(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Order matters here. A TextView prints as text even if it has a content description,
            // and only other views with a description count as pictures. Remaining groups are
            // walked recursively, and anything else is skipped.
            if (child instanceof TextView) {
                System.out.println("  item: " + ((TextView) child).getText());
            } else if (child.getContentDescription() != null) {
                System.out.println("  picture: " + child.getContentDescription());
            } else if (child instanceof ViewGroup) {
                print((ViewGroup) child);
            }
        }
    }
}
