package com.torretro.dazhongcx.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.torretro.dazhongcx.module.user.fragment.NoticeFragment;

/**
 * Notice pages: notices in force (status 0) and expired ones (status 1); each page reports its list
 * scrolling to the listener.
 */
public class NoticeFragmentAdapter extends FragmentPagerAdapter {
    public interface OnScrolledListener {
        void onScrolled(int y, int pager);
    }

    private final NoticeFragment[] pages = new NoticeFragment[2];
    private OnScrolledListener scrolledListener;

    public NoticeFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setOnScrolledListener(OnScrolledListener listener) {
        this.scrolledListener = listener;
        for (NoticeFragment page : pages) {
            if (page != null) {
                page.setOnScrolledListener(listener);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        NoticeFragment fragment = new NoticeFragment();
        Bundle args = new Bundle();
        args.putInt("status", position);
        fragment.setArguments(args);
        fragment.setOnScrolledListener(scrolledListener);
        pages[position] = fragment;
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        NoticeFragment fragment = (NoticeFragment) super.instantiateItem(container, position);
        fragment.setOnScrolledListener(scrolledListener);
        pages[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    /**
     * Reloads the page from its first items.
     */
    public void refreshPage(int position) {
        NoticeFragment page = pages[position];
        if (page != null && page.isAdded()) {
            page.resetData();
            page.loadData(1, 10);
        }
    }
}
