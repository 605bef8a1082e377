/*
 * Same presenter lifecycle as BaseRxFragment, built on DZV4RXFragment: the presenter is created
 * and attached in onCreate and detached in onDestroy.
 */
package com.ixdevan.module.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixdevan.module.base.mvp.IView;
import com.ixdevan.module.base.ui.fragment.DZV4RXFragment;

public abstract class BaseV4RXFragment<V extends IView,P extends BasePresenter<V>> extends DZV4RXFragment implements IView{
    protected P presenter;
    protected abstract P createPresenter();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = createPresenter();
        // createPresenter must not return null here, and the fragment must implement V for the
        // unchecked cast to hold.
        this.presenter.attachView((V)this);
    }

    @Override
    public void onDestroy() {
        if(presenter != null){
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public Context getContext(){
        // Returns the host activity, which is null before attach and after detach.
        return super.getActivity();
    }
}
