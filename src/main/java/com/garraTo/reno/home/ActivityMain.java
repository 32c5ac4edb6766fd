/*
 * Hosts the home screen in fragment_container and swaps in a detail screen when one of its child
 * fragments reports a selection. Audio and picture selections reuse lazily created fragments and
 * commit through AdManager, which may show an interstitial around the commit. The privacy screen
 * is committed directly. Each swap is put on the back stack, so Back returns to the previous
 * screen. onCreate wires AdManager to the loading overlay before any ad is requested, because the
 * ad callbacks read that overlay.
 */
package com.garraTo.reno.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garraTo.reno.R;
import com.garraTo.reno.audio.AudioFragment;
import com.garraTo.reno.audio.AudioItem;
import com.garraTo.reno.picture.Picture;
import gallery.PictureFragment;
import preview.PictureListFragment;
import privacy.PrivacyFragment;
import app.audio.ui.RingtoneFragment;
import androidx.core.view.GravityCompat;

public class ActivityMain  extends AppCompatActivity implements HomeFragment.NavigationListener, AudioFragment.OnAudioSelectedListener, RingtoneFragment.OnFragmentInteractionListener, PictureFragment.OnPictureSelectedListener, PictureListFragment.OnPictureSelectedListener {
    HomeFragment homeFragment;
    FragmentTransaction transaction;
    FragmentManager fragmentManager;
    RingtoneFragment ringtoneFragment;
    AdManager adManager;
    RelativeLayout mainLoading;
    PictureListFragment pictureListFragment;
    PrivacyFragment privacyFragment;

    /**
     * Both buttons act at once, without waiting for anything else: the positive button opens this
     * package's store page, and the negative button finishes the activity.
     */
    void showExitDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityMain.this);
        builder.setTitle(R.string.oppo_mdpii_qtdop);
        builder.setMessage(R.string.oppo_vckmgfhe_gaqitsin);
        builder.setPositiveButton(R.string.oppo_khpwaq_czigky, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                // The resolveActivity check skips startActivity when no installed app handles the
                // link, so ActivityNotFoundException is never raised here.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
        builder.setNegativeButton(R.string.oppo_mdpii_qtdop, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void onAudioSelected(AudioItem audio) {
        // The fragment is created once and reused. setSelectedAudio replaces its selection on
        // every later pick.
        if (ringtoneFragment == null) {
            ringtoneFragment = RingtoneFragment.newInstance();
        }
        ringtoneFragment.setSelectedAudio(audio);
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, ringtoneFragment);
        // Because the swap is on the back stack, Back pops to the screen that was showing before,
        // normally the home fragment.
        transaction.addToBackStack(null);
        adManager.showAdThenCommit(transaction);
    }

    @Override
    public void onPictureSelected(Picture picture) {
        if (pictureListFragment == null) {
            pictureListFragment = PictureListFragment.newInstance();
        }
        pictureListFragment.setSelectedPicture(picture);
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, pictureListFragment);
        transaction.addToBackStack(null);
        adManager.showAdThenCommit(transaction);
    }

    @Override
    public void onOptionSelected(int option) {
        // Option 0 comes from the drawer's finish item and option 1 from its privacy item. Any
        // other value does nothing.
        if (option == 0) {
            showExitDialog();
        } else if (option == 1) {
            if (privacyFragment == null) {
                privacyFragment = PrivacyFragment.newInstance();
            }
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, privacyFragment);
            transaction.addToBackStack(null);
            // The privacy screen is committed directly, with no ad step.
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The exit dialog is reached only when isVisible() is true and the drawer is closed. An open
        // drawer is closed first instead.
        if (!homeFragment.isVisible()) {
            super.onBackPressed();
        } else if (homeFragment.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            homeFragment.drawerLayout.closeDrawer(GravityCompat.START);
        } else{
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oppo_kmjo_zuqi);
        homeFragment = HomeFragment.newInstance();
        mainLoading = findViewById(R.id.main_loading);
        adManager = new AdManager(this);
        // setLoadingView must come before showMainInterstitial. The load callbacks and the timeout
        // message read loadingView and would throw on null.
        adManager.setLoadingView(mainLoading);
        adManager.showMainInterstitial();
        adManager.loadBackupInterstitial();
        fragmentManager = getSupportFragmentManager();
        // The home fragment is added rather than replaced and is not on the back stack. Back
        // therefore reaches onBackPressed's exit logic while it is visible.
        fragmentManager.beginTransaction().add(R.id.fragment_container, homeFragment).commit();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hiding the overlay when the activity stops means it is not still covering the content
        // when the user returns, for example after an interstitial.
        if (mainLoading != null) {
            mainLoading.setVisibility(View.GONE);
        }
    }
}
