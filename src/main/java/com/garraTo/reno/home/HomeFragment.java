/*
 * Builds the home screen: a toolbar, a navigation drawer and three tab pages (audio, picture,
 * settings) in a ViewPager. Drawer choices are either forwarded to the host activity through
 * NavigationListener as numeric options or used to open a store page. The host must implement
 * NavigationListener; onAttach enforces this and onDetach clears the reference. Tab fragments are
 * created once in onCreate. View references are set in onCreateView and used later by
 * onActivityCreated and by the host's Back handling through drawerLayout.
 */
package com.garraTo.reno.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.garraTo.reno.R;
import com.garraTo.reno.audio.AudioFragment;
import gallery.PictureFragment;
import pager.HomePagerAdapter;
import settings.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements NavigationView.OnNavigationItemSelectedListener, Toolbar.OnMenuItemClickListener {
    /**
     * The listener is non-null only between onAttach and onDetach.
     */
    private NavigationListener navigationListener;
    /**
     * Package-visible so ActivityMain can check and close the drawer on Back.
     */
    DrawerLayout drawerLayout;
    AudioFragment audioFragment;
    PictureFragment pictureFragment;
    SettingsFragment settingsFragment;
    List<Fragment> tabFragments;
    NavigationView navigationView;
    Toolbar toolbar;
    /**
     * One intent is reused, and its data is overwritten on each call.
     */
    private Intent browserIntent;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        navigationListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * With isAppLink true, the link opens the app page for packageName. With false, it opens the
     * developer page named by AdManager.developerName, and packageName is ignored, which is why
     * null is passed for it.
     */
    void openStoreLink(boolean isAppLink, String packageName) {
        if (browserIntent == null) {
            browserIntent = new Intent(Intent.ACTION_VIEW);
        }
        if (isAppLink) {
            browserIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        } else {
            browserIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=" + AdManager.developerName));
        }
        if (browserIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(browserIntent);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // nav_finish maps to option 0 (the exit dialog) and nav_prvacypolice to option 1 (the
        // privacy screen). nav_google and nav_review open store pages. An unknown id only closes
        // the drawer.
        if (id == R.id.nav_finish) {
            navigationListener.onOptionSelected(0);
        } else if (id == R.id.nav_google) {
            openStoreLink(false, null);
        } else if (id == R.id.nav_prvacypolice) {
            navigationListener.onOptionSelected(1);
        } else if (id == R.id.nav_review) {
            openStoreLink(true, getActivity().getPackageName());
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        // Returning false means NavigationView does not mark the tapped item as selected.
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so drawerLayout and toolbar are already set. A toggle
        // built with a toolbar installs its own navigation click listener, which replaces the one
        // set in onCreateView. syncState matches the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.oppo_iufpgcfj_jtsmvzwg, R.string.oppo_lrpi_swfl);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement NavigationListener fails fast on attach instead of
        // failing later on the first drawer tap.
        if (context instanceof NavigationListener) {
            navigationListener = (NavigationListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list order is audio, picture, settings, matching the order of the three titles given
        // to the pager adapter.
        tabFragments = new ArrayList<>();
        audioFragment = AudioFragment.newInstance();
        pictureFragment = PictureFragment.newInstance();
        settingsFragment = SettingsFragment.newInstance();
        tabFragments.add(audioFragment);
        tabFragments.add(pictureFragment);
        tabFragments.add(settingsFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.oppo_edmmm_dvjsu, container, false);
        toolbar = rootView.findViewById(R.id.home_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationListener.onOptionSelected(0);
            }
        });
        TabLayout tabLayout = rootView.findViewById(R.id.home_tab);
        ViewPager viewPager = rootView.findViewById(R.id.home_vp);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.oppo_bvxw_lzlb));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.oppo_hbmqbub_jsaeend));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.oppo_bsxzcglk_uvwokdup));
        // The child fragment manager keeps the tab pages nested inside this fragment's own
        // lifecycle.
        viewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager(), tabFragments, getString(R.string.oppo_bvxw_lzlb), getString(R.string.oppo_hbmqbub_jsaeend), getString(R.string.oppo_bsxzcglk_uvwokdup)));
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, replacing the three
        // tabs added by hand above.
        tabLayout.setupWithViewPager(viewPager);
        drawerLayout = rootView.findViewById(R.id.drawer_layout);
        navigationView = rootView.findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        return rootView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * Option 0 requests the exit dialog and option 1 the privacy screen, as handled by
     * ActivityMain.onOptionSelected.
     */
    public interface NavigationListener {
        void onOptionSelected(int option);
    }
}
