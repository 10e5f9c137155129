/*
 * Builds a new fragment for each page of the lyrics screen's pager: position 1 is romanization, 2
 * is English, and 0 or any other position is Hangeul. The page count is whatever the caller passes
 * in.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragment.EnglishFragment;
import app.fragment.HangeulFragment;
import app.fragment.RomanizationFragment;

/**
 * Pages of the lyrics screen, in tab order: Hangeul, romanization, English.
 */
public class LyricsPagerAdapter extends FragmentPagerAdapter {
    private final int tabCount;

    public LyricsPagerAdapter(FragmentManager fragmentManager, int tabCount) {
        // Only the page on screen is resumed; pages kept alive beside it stay merely started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new RomanizationFragment();
            case 2:
                return new EnglishFragment();
            default:
                return new HangeulFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
