/*
 * Robolectric tests that drive the main activity through its ads overlay, home tabs, drawer menu,
 * back handling and picture preview. Setup checks that the overlay is up right after create, then
 * runs the activity to visible and drains due main-looper tasks. Helpers advance the paused
 * looper, force draws so the drawer animation can move, register a handler for a VIEW intent,
 * switch pager pages, and read the fragment in the container. Every ad outcome arrives as a posted
 * task, so each test idles the looper before asserting what that outcome changes.
 */
package com.garraTo.reno.home;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garraTo.reno.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResolveInfo;

import java.time.Duration;

import preview.PictureListFragment;
import privacy.PrivacyFragment;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    /**
     * Matches the ca-app-pub-digits/digits form that LoadAdError.check accepts, so banner and
     * interstitial loads built with it succeed.
     */
    private static final String WELL_FORMED_ID = "ca-app-pub-1234/5678";
    private ActivityMain activity;

    @Before
    public void start() {
        // Only create runs at first, so the overlay can be checked before start, resume and any
        // posted task.
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).create();
        activity = controller.get();
        assertEquals(View.VISIBLE, activity.mainLoading.getVisibility());
        controller.start().resume().visible();
        // A zero duration runs only tasks already due, including those posted during startup.
        idle(Duration.ZERO);
    }

    /**
     * Moves the paused main looper's clock forward by duration and runs every task due by then.
     */
    private void idle(Duration duration) {
        shadowOf(getMainLooper()).idleFor(duration);
    }

    /** Lets the drawer's animation run: it moves only when the screen is drawn. */
    private void settle() {
        // A one-pixel bitmap is enough, because only the draw call matters. Ten rounds of 100 ms
        // give one second of looper time.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            idle(Duration.ofMillis(100));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /**
     * Registers an activity for a VIEW intent on url, so a package-manager lookup for that intent
     * finds a handler.
     */
    private void resolves(String url) {
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                ShadowResolveInfo.newResolveInfo("store", "store.app", "store.app.Main"));
    }

    private View page(int position) {
        ViewPager pager = activity.findViewById(R.id.home_vp);
        pager.setCurrentItem(position);
        // Lets the pager attach the selected page's fragment before its view is read from
        // tabFragments.
        idle(Duration.ZERO);
        return activity.homeFragment.tabFragments.get(position).getView();
    }

    private Fragment shown() {
        // Null when the container holds no fragment.
        return activity.fragmentManager.findFragmentById(R.id.fragment_container);
    }

    @Test
    public void startHidesTheOverlayOnceThePlaceholderLaunchAdFails() {
        // The drained startup tasks are expected to have already hidden the overlay and shown the
        // home fragment.
        assertEquals(View.GONE, activity.mainLoading.getVisibility());
        assertTrue(activity.homeFragment.isVisible());
    }

    @Test
    public void wellFormedAdsShowAndHideTheOverlay() {
        RelativeLayout overlay = activity.mainLoading;
        overlay.setVisibility(View.VISIBLE);
        AdManager adManager = new AdManager(activity);
        adManager.mainAdUnitId = WELL_FORMED_ID;
        adManager.setLoadingView(overlay);
        adManager.showMainInterstitial();
        // Loads report through a posted task, so tasks run one at a time, up to 20, until
        // interstitialAd is set. This catches the moment between load and dismissal, while the
        // overlay is still up.
        for (int task = 0; task < 20 && adManager.interstitialAd == null; task++) {
            shadowOf(getMainLooper()).runOneTask();
        }
        assertNotNull(adManager.interstitialAd);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // show posts a "showed" callback, and that task posts the dismissal. Draining due tasks
        // runs both, after which the ad is expected cleared and the overlay gone.
        idle(Duration.ZERO);
        assertNull(adManager.interstitialAd);
        assertEquals(View.GONE, overlay.getVisibility());

        RelativeLayout banner = new RelativeLayout(activity);
        // The banner starts hidden and should turn visible only after the posted load success
        // runs.
        banner.setVisibility(View.GONE);
        adManager.bannerAdUnitId = WELL_FORMED_ID;
        adManager.loadBanner(activity, banner);
        idle(Duration.ZERO);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void tabsShowSoundsPicturesAndSettings() {
        TabLayout tabs = activity.findViewById(R.id.home_tab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Sounds", tabs.getTabAt(0).getText());
        assertEquals("Pictures", tabs.getTabAt(1).getText());
        assertEquals("Settings", tabs.getTabAt(2).getText());

        ListView sounds = (ListView) page(0);
        assertEquals(3, sounds.getCount());
        assertEquals("beep", sounds.getItemAtPosition(0).toString());
        // The pictures page's first child holds three picture views, which are identified by
        // content description.
        ViewGroup pictures = (ViewGroup) ((ViewGroup) page(1)).getChildAt(0);
        assertEquals("picture/amber_triangle.png", pictures.getChildAt(0).getContentDescription());
        assertEquals(3, pictures.getChildCount());

        // Without this handler, no activity would resolve the sound-settings intent that the
        // settings_sound click starts.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_SOUND_SETTINGS),
                ShadowResolveInfo.newResolveInfo("settings", "system.settings", "system.settings.Sound"));
        page(2).findViewById(R.id.settings_sound).performClick();
        assertEquals(Settings.ACTION_SOUND_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void drawerItemsActAndCloseTheDrawer() {
        HomeFragment home = activity.homeFragment;
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // The expected store URLs are built from AdManager.developerName and the app's package.
        String developerPage = "https://play.google.com/store/apps/developer?id=" + AdManager.developerName;
        String appPage = "https://play.google.com/store/apps/details?id=com.garraTo.reno";
        resolves(developerPage);
        resolves(appPage);

        ViewGroup toolbar = activity.findViewById(R.id.home_toolbar);
        // Clicks every ImageButton child of the toolbar, which includes its navigation icon, so
        // the drawer opens without knowing the button's id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle();
        assertTrue(home.drawerLayout.isDrawerOpen(GravityCompat.START));

        // Acts as a tap on the menu item, triggering its listener. The item is expected to open
        // the developer page and close the drawer.
        navigation.getMenu().performIdentifierAction(R.id.nav_google, 0);
        assertEquals(developerPage, shadowOf(activity).getNextStartedActivity().getDataString());
        settle();
        assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));

        navigation.getMenu().performIdentifierAction(R.id.nav_review, 0);
        assertEquals(appPage, shadowOf(activity).getNextStartedActivity().getDataString());

        // The finish item is expected to put up a dialog rather than finish at once.
        navigation.getMenu().performIdentifierAction(R.id.nav_finish, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        navigation.getMenu().performIdentifierAction(R.id.nav_prvacypolice, 0);
        // Lets the fragment transaction commit before the container is read, then checks the
        // WebView loaded AdManager.websiteUrl.
        idle(Duration.ZERO);
        WebView page = (WebView) shown().getView();
        assertTrue(shown() instanceof PrivacyFragment);
        assertEquals(AdManager.websiteUrl, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void backClosesTheDrawerThenPopsThenAsksToExit() {
        // Opening without animation makes the drawer open at once. The back press closes it with
        // animation, hence settle.
        activity.homeFragment.drawerLayout.openDrawer(GravityCompat.START, false);
        assertTrue(activity.homeFragment.drawerLayout.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        settle();
        assertFalse(activity.homeFragment.drawerLayout.isDrawerOpen(GravityCompat.START));

        // After switching to option 1, a single back press is expected to return to the home
        // fragment.
        activity.onOptionSelected(1);
        idle(Duration.ZERO);
        activity.onBackPressed();
        idle(Duration.ZERO);
        assertTrue(activity.homeFragment.isVisible());

        // With the drawer closed and the home fragment shown, back is expected to raise a dialog.
        // Its negative button should finish the activity.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(Duration.ZERO);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void picturePreviewShowsEachPickAndOnlyTheFirstDetailShowsTheOverlay() {
        ViewGroup pictures = (ViewGroup) ((ViewGroup) page(1)).getChildAt(0);
        // Picking the second picture shows the overlay at once. After 300 ms it is expected gone,
        // with the preview fragment showing blue_circle first.
        pictures.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, activity.mainLoading.getVisibility());
        idle(Duration.ofMillis(300));
        assertEquals(View.GONE, activity.mainLoading.getVisibility());
        PictureListFragment preview = (PictureListFragment) shown();
        ViewGroup previewRoot = (ViewGroup) preview.getView();
        assertEquals("picture/blue_circle.png", previewRoot.getChildAt(0).getContentDescription());

        // The preview root's second child wraps the picture list. Picking its third item should
        // show red_square while the overlay stays hidden.
        ViewGroup list = (ViewGroup) ((ViewGroup) previewRoot.getChildAt(1)).getChildAt(0);
        list.getChildAt(2).performClick();
        assertEquals(View.GONE, activity.mainLoading.getVisibility());
        idle(Duration.ZERO);
        assertEquals("picture/red_square.png", ((ViewGroup) shown().getView()).getChildAt(0).getContentDescription());
    }
}
