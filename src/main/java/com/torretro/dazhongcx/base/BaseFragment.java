/*
 * Provides a base Fragment whose onCreateView inflates the layout from getContentView. It then
 * calls initView, bindEvents and loadData in that order on the root view, and marks the view as
 * created afterwards. The root view is kept so that getView and findView work during those calls,
 * and isViewCreated reports false again after onDestroyView.
 */
package com.torretro.dazhongcx.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torretro.dazhongcx.utils.ViewHelper;

public abstract class BaseFragment extends Fragment {
    /**
     * 当前视图是否创建成功
     */
    private boolean viewCreated = false;

    private View rootView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), container, false);
        rootView = view;

        initView(rootView);
        bindEvents(rootView);
        loadData(rootView);
        viewCreated = true;
        return rootView;
    }

    /**
     * 初始化View控件操作
     *
     * @param view 根视图
     */
    public abstract void initView(View view);

    /**
     * 加载数据
     *
     * @param view 根视图
     */
    public abstract void loadData(View view);

    /**
     * 视图和交互的类的绑定，即按钮点击事件，EditText内容改变
     *
     * @param rootView 根视图
     */
    public abstract void bindEvents(View rootView);

    /**
     * 获取内容视图
     *
     * @return 返回布局ID
     */
    public abstract int getContentView();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Nullable
    @Override
    public View getView() {
        View view = super.getView();
        // super.getView is still null while onCreateView runs, so the stored root is returned
        // instead. That root also stays referenced after onDestroyView.
        return view == null ? rootView : view;
    }

    protected boolean isViewCreated() {
        return viewCreated;
    }

    public <T extends View> T findView(@IdRes int id) {
        return ViewHelper.findView(getView(), id);
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null while the fragment is not attached.
        return getActivity();
    }

}
