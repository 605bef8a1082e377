package com.ixdevan.module.base.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 功能：Fragment 基类。布局由 getLayoutId 给出，创建视图后以参数调用 initView；
 * 对用户可见性变化时回调 onUserVisible。
 */
public abstract class DZRXFragment extends Fragment {
    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle params);

    /**
     * 可见性变化，默认不处理
     */
    protected void onUserVisible(boolean isVisible) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // initView receives the fragment arguments, not the saved state.
        initView(rootView, getArguments());
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hint changes before the view exists are not reported.
        if (rootView != null) {
            onUserVisible(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called on every hide and show, whether or not the view has been made.
        onUserVisible(!hidden);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }
}
