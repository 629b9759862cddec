/*
 * Supplies the pages of a five-page pager: getItem builds a new fragment for each position it is
 * asked for, and getCount sets how many positions exist.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import fragment.AccountFragment;
import fragment.CalendarFragment;
import fragment.CustomerFragment;
import fragment.ServicesFragment;
import fragment.StatisticsFragment;

/**
 * MotherActivity's five pages, in the order of its bottom bar: 0 account, 1 statistics,
 * 2 calendar, 3 customers, 4 services (the page MotherActivity hands a picked slot to).
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    public FragmentAdapter(FragmentManager fragmentManager) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, off-screen pages stop at STARTED, so only
        // the page on screen reaches onResume.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return AccountFragment.newInstance();
            case 1:
                return StatisticsFragment.newInstance();
            case 2:
                return CalendarFragment.newInstance();
            case 3:
                return CustomerFragment.newInstance();
            // Position 4 ends here, and so would any position outside 0 to 4.
            default:
                return ServicesFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Must equal the positions getItem handles; a larger count would add extra services pages
        // through the default branch.
        return 5;
    }
}
