package com.torretro.dazhongcx.module.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torretro.dazhongcx.module.user.fragment.BalanceDetailListFragment;
import com.torretro.dazhongcx.module.user.fragment.FrozenDetailListFragment;

/**
 * The two pages of the account detail screen: balance flow (0) and frozen flow (1), in the order
 * of the balance / frozen tabs.
 */
public class AccountDetailTypeAdapter extends FragmentPagerAdapter {

    public AccountDetailTypeAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gives the frozen list. The order must match the balance /
        // frozen tabs.
        return position == 0 ? new BalanceDetailListFragment() : new FrozenDetailListFragment();
    }

    @Override
    public int getCount() {
        // This is fixed at the two tabs; adding a page means changing getItem as well.
        return 2;
    }
}
