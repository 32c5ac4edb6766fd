/*
 * Backs the home view pager with a fixed list of fragments and pairs each position with one of the
 * three titles passed to the constructor. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page
 * on screen is resumed, and the other pages stay started.
 */
package pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The home tabs: one page for each fragment, titled by the three titles in order.
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final String[] titles;

    public HomePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, String firstTitle, String secondTitle, String thirdTitle) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        // Titles line up with fragments by index: position 0 gets firstTitle, 1 secondTitle, 2
        // thirdTitle.
        this.titles = new String[]{firstTitle, secondTitle, thirdTitle};
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
