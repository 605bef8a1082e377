/*
 * Hosts a three-step registration flow in one container, keeping one StepFragment per step and
 * switching between them by hiding and showing rather than replacing, so each step keeps its
 * state. A StepView indicator is moved in step with the fragment changes. It starts from the cid,
 * phone and password passed in, plus an optional start step and result list. Register info is
 * loaded once through RegisterStepPresenter and given to whichever fragment is shown, and later
 * presenter results are routed to the current fragment only when it is of the expected step class.
 */
package com.torretro.dazhongcx.module.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.BusinessItemBean;
import com.torretro.dazhongcx.model.CityItemBean;
import com.torretro.dazhongcx.model.RegisterInfoDataBean;
import com.torretro.dazhongcx.module.common.BaseWhiteTopActivity;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.module.login.fragment.StepFirstFragment;
import com.torretro.dazhongcx.module.login.fragment.StepFragment;
import com.torretro.dazhongcx.module.login.fragment.StepSecondFragment;
import com.torretro.dazhongcx.module.login.fragment.StepThirdFragment;
import com.torretro.dazhongcx.module.login.inf.ChangeStep;
import com.torretro.dazhongcx.module.login.mvp.contract.RegisterStepContract;
import com.torretro.dazhongcx.module.login.mvp.presenter.RegisterStepPresenter;
import com.torretro.dazhongcx.module.login.widget.StepView;

import java.util.ArrayList;
import java.util.List;

public class RegisterStepActivity extends BaseWhiteTopActivity implements ChangeStep, RegisterStepContract.View {

    /**
     * Indexed by step number, so the string array resource must hold at least three tags; the tags
     * also let fragments be found again after recreation.
     */
    private String[] fragmentTags;

    private StepView stepView;

    private int currentStep = 0;

    /**
     * Lowest step back navigation returns to; pressing back there closes the activity.
     */
    private int startStep;

    private StepFragment currentFragment;

    private StepFragment[] fragments;

    private RegisterStepPresenter presenter;

    private String cid, phone, password;

    /**
     * Null until showRegisterInfo runs, so fragments shown earlier first receive null.
     */
    private RegisterInfoDataBean registerInfo;

    private ArrayList<String> resultItems;


    public static void start(Context context, String cid, String phone, String pwd) {
        startWithStep(context, 0, cid, phone, pwd, null);
    }

    public static void startWithStep(Context context, int step, String cid, String phone, String pwd, ArrayList<String> resultItem) {
        Intent intent = new Intent(context, RegisterStepActivity.class);
        intent.putExtra("param_cid", cid);
        intent.putExtra("param_phone", phone);
        intent.putExtra("param_password", pwd);
        intent.putExtra("param_step", step);
        // The extra key is used exactly as spelled here and in initValues; a null list is stored
        // as a null extra.
        intent.putStringArrayListExtra("param_resule_item", resultItem);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.new_activity_register_step;
    }

    @Override
    public void initViews(View rootView) {
        stepView = (StepView) findView(R.id.sv_step);
    }

    @Override
    public void initValues(View rootView) {
        super.initValues(rootView);
        presenter = new RegisterStepPresenter(this);
        presenter.attachView(this);

        cid = getIntent().getStringExtra("param_cid");
        phone = getIntent().getStringExtra("param_phone");
        password = getIntent().getStringExtra("param_password");
        resultItems = getIntent().getStringArrayListExtra("param_resule_item");

        fragmentTags = getResources().getStringArray(R.array.new_register_frag_tag);
        // One slot per step; fragments are created lazily in showFragment and reused afterwards,
        // so each step keeps its state when revisited. Steps restored after recreation are reused
        // with the current presenter, and the one shown stays the current step.
        fragments = new StepFragment[3];
        int restoredStep = -1;
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = (StepFragment) getSupportFragmentManager().findFragmentByTag(fragmentTags[i]);
            if (fragments[i] != null) {
                fragments[i].setPresenter(presenter);
                fragments[i].setChangeStep(this);
                if (!fragments[i].isHidden())
                    restoredStep = i;
            }
        }

        startStep = getIntent().getIntExtra("param_step", 0);
        // Out-of-range steps fall back to 0, e.g. a requested step 5 starts at step 0.
        if (startStep < 0 || startStep > 2) startStep = 0;

        if (resultItems != null) {
            // A non-null list overrides the requested step and must hold at least one element: an
            // empty first item starts at 0, anything else at 1.
            startStep = TextUtils.isEmpty(resultItems.get(0)) ? 0 : 1;
        }

        // A step that was visible before recreation takes priority over the intent's start step.
        currentStep = restoredStep >= 0 ? restoredStep : startStep;
        stepView.setStep(currentStep);
        showFragment(currentStep);
        // Requested after showFragment so currentFragment is set by the time the info arrives.
        presenter.loadRegisterInfo(cid);
    }

    @Override
    public void showRegisterInfo(RegisterInfoDataBean info) {
        registerInfo = info;
        if (currentFragment != null) {
            currentFragment.onRegisterInfoLoaded(registerInfo);
        }
    }

    private void showFragment(int step) {
        StepFragment fragment = fragments[step];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment == null) {
            // Created only on first visit; later visits reuse the stored instance with its state.
            fragment = StepFragment.createStep(presenter, step, this, cid, phone, password, resultItems);
            fragments[step] = fragment;
            transaction.add(R.id.fl_content, fragment, fragmentTags[step]);
        }

        if (currentFragment != null)
            transaction.hide(currentFragment);

        currentStep = step;
        currentFragment = fragment;

        transaction.show(fragment);
        // Allows committing after the state is saved without throwing, at the cost of possibly
        // losing this transaction on recreation.
        transaction.commitAllowingStateLoss();

        // Passes the cached info straight away, which is null if loading has not finished;
        // showRegisterInfo then delivers it again.
        fragment.onRegisterInfoLoaded(registerInfo);
    }

    @Override
    public void onStepChanged(boolean isNext) {
        // There is no range check here: callers must not step below 0 or above 2, since the new
        // step indexes fragments directly. The StepView moves one step the same way so it stays
        // aligned with the fragment.
        int step = currentStep;
        if (isNext) {
            step++;
            stepView.nextStep();
        } else {
            step--;
            stepView.previousStep();
        }

        showFragment(step);
    }

    @Override
    public void onBackPressed() {
        // For example, with startStep 1 and currentStep 2, back returns to step 1 and a second
        // back closes the activity.
        if (currentStep <= 0 || currentStep <= startStep)
            super.onBackPressed();
        else
            onStepChanged(false);
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void showLoading() {
        finish();
    }

    @Override
    public void hideLoading() {
        if (currentFragment instanceof StepFirstFragment)
            currentFragment.showErrors();
    }

    @Override
    public void showEmpty() {
        if (currentFragment instanceof StepSecondFragment)
            currentFragment.showStepErrors();
    }

    @Override
    public void showRetry() {
        if (currentFragment instanceof StepThirdFragment)
            currentFragment.onStepStop();
    }

    @Override
    public void showBusinessList(List<BusinessItemBean> businessItems, int serviceType) {
        // Each presenter result is forwarded only when the current fragment is of the named class;
        // otherwise it is dropped, for instance if the user changed step while the request was
        // pending.
        if (currentFragment instanceof StepFirstFragment)
            currentFragment.onBusinessListLoaded(businessItems, serviceType);
    }

    @Override
    public void showSubmitResult(BaseEntity entity) {
        if (currentFragment instanceof StepFirstFragment)
            currentFragment.onVerifyResult(entity);
    }

    @Override
    public void showCityError(BaseEntity baseEntity) {
        if (currentFragment instanceof StepSecondFragment)
            currentFragment.onVerifyError(baseEntity);
    }

    @Override
    public void showCityResult(BaseEntity entity) {
        if (currentFragment instanceof StepThirdFragment)
            currentFragment.onSubmitResult(entity);
    }

    @Override
    public void showCityList(List<CityItemBean> cityItems) {
        if (currentFragment instanceof StepFirstFragment)
            currentFragment.onCityListLoaded(cityItems);
    }

    @Override
    public void onNextStep() {
        Intent intent = new Intent(this, HomeActivity.class);
        // NEW_TASK with CLEAR_TOP lets HomeActivity start on top of its task and clear any
        // activities above an existing instance; finishing here removes the step flow from the
        // back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

}
