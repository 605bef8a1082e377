/*
 * Shows the end-of-trip screen, where the driver enters the fare and then either sends it to the
 * passenger for online payment or opens the offline-payment dialog. The static launcher packs the
 * order id, VIP flag, hint, notice, voice text and enterprise fields into intent extras. onCreate
 * then runs initData, bindViews and setupListeners, which read those extras and the fields set
 * before them. A TextWatcher swaps the hint and text size as input appears or disappears, and
 * enables the online button only while there is input. Push messages and a sticky EventBus finish
 * event close the screen or move on to payment or order details.
 */
package com.torretro.dazhongcx.module.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.base.app.AppContext;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.speech.IFlytekManager;
import com.torretro.dazhongcx.base.BaseActivity;
import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.components.DFragment;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.AppActivityManager;
import com.torretro.dazhongcx.manager.CZTDManager;
import com.torretro.dazhongcx.manager.ChuZuPushMessageManager;
import com.torretro.dazhongcx.manager.IntentManager;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.manager.ToastManager;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.eventBusEntity.EventFinishEntity;
import com.torretro.dazhongcx.module.common.IsGetMoneyDialogFragment;
import com.torretro.dazhongcx.module.pay.NewPayedDialogActivity;
import com.torretro.dazhongcx.newApi.TourEndApi;
import com.torretro.dazhongcx.push.CZPushModel;
import com.torretro.dazhongcx.utils.CommonUtils;
import com.torretro.dazhongcx.utils.ViewHelper;
import com.torretro.dazhongcx.widget.ShadowButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TourEndActivity extends BaseActivity implements View.OnClickListener {

    private EditText etMoney;
    private ShadowButton btnOnline;
    private Button btnOffline;
    private RelativeLayout layoutOnline, layoutOffline, layoutVip;
    private String orderId;
    private boolean isVip;
    /**
     * Text as it was before the latest edit, passed to CommonUtils.limitDecimalInput;
     * beforeTextChanged updates it only when the dot sits at index 5 or earlier, or is absent.
     */
    private String lastInput; //编辑框上一次输入

    /**
     * The extra keys written here must match those read in initData, bindViews and setupListeners;
     * the two int extras default to 0 when read.
     */
    public static void launch(Context context, String orderId, boolean isVip,
                              String hintText, String noticeText, String voice_content, int isEnterprise, int entPayMethod) {
        Intent intent = new Intent(context, TourEndActivity.class);
        intent.putExtra("is_vip", isVip);
        intent.putExtra("order_id", orderId);
        intent.putExtra("place_holder", hintText);
        intent.putExtra("vip_notice", noticeText);
        intent.putExtra("voice_msg", voice_content);
        intent.putExtra("isEnterprise", isEnterprise);
        intent.putExtra("entPayMethod", entPayMethod);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourend);

        // initData must run before bindViews, because bindViews reads isVip and the extras.
        initData();
        //绑定控件
        bindViews();
        //设置监听
        setupListeners();
    }

    @Override
    protected void onPushMessage(CZPushModel czPushModel) {
        super.onPushMessage(czPushModel);
        String messageType = czPushModel.getDataType();
        // Reassignment or cancellation closes the screen only when the push names this order,
        // after clearing the stored wait-pay order key; pushes for other orders are ignored.
        if ("reassignment".equals(messageType) || "cancel".equals(messageType)) {//重新指派或取消
            if (orderId.equals(czPushModel.getOrderId())) {//如果是当前订单
                SharePreferencesManager.getInstance().saveString("key_wait_pay_order_time_id", "");

                finish();
            }
        } else if ("paySuccess".equals(messageType)) {// 支付成功
            // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set;
            // the push's total price is formatted into the success text.
            Intent intent = new Intent(AppContext.getAppContext(), NewPayedDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("rgorderId", orderId);
            intent.putExtra("desc", String.format(getResources().getString(R.string.ride_pay_success), czPushModel.getTotalPrice()));
            AppContext.getAppContext().startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
        // Undoes the registration made in initData, so the sticky finish subscriber stops
        // receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 读取参数并注册事件总线
     */
    private void initData() {
        // 获取orderId
        orderId = getIntent().getStringExtra("order_id");
        isVip = getIntent().getBooleanExtra("is_vip", false);
        EventBus.getDefault().register(this);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        layoutOnline = (RelativeLayout) findViewById(R.id.in_tour_online);
        etMoney = (EditText) layoutOnline.findViewById(R.id.et_tourMoney);
        btnOnline = (ShadowButton) layoutOnline.findViewById(R.id.bt_onlineMoney);
        layoutVip = (RelativeLayout) layoutOnline.findViewById(R.id.rl_tour_vip);
        layoutOffline = (RelativeLayout) findViewById(R.id.in_tour_offline);
        btnOffline = (Button) layoutOffline.findViewById(R.id.bt_offlineMoney);
        // Offline payment is hidden for any enterprise trip and for VIP trips; entPayMethod only
        // matters for relabelling the online button. Example: isEnterprise 1 with entPayMethod 2
        // hides offline but keeps the default button text.
        int isEnterprise = getIntent().getIntExtra("isEnterprise", 0);
        int entPayMethod = getIntent().getIntExtra("entPayMethod", 0);
        //如果是企业行程
        if (isEnterprise == 1) {
            if (entPayMethod == 0) {
                layoutOffline.setVisibility(View.GONE);
                btnOnline.setBtnText(getString(R.string.bt_tour_online));
            }
        }
        if (isEnterprise == 1) {
            layoutOffline.setVisibility(View.GONE);
        }
        String hintText = getIntent().getStringExtra("place_holder");

        if (isVip) {
            layoutOffline.setVisibility(View.GONE);
        }

        // A non-empty place_holder extra is used as the hint unchanged. Otherwise the hint is
        // built at 18 dp: the taximeter prompt for VIP, which also shows the VIP panel, or the
        // car-fee prompt for everyone else.
        if (TextUtils.isEmpty(hintText)) {
            if (isVip) {
                layoutVip.setVisibility(View.VISIBLE);
                etMoney.setHint(buildHintText(getString(R.string.new_please_input_taximeter_value)));
            } else {
                etMoney.setHint(buildHintText(getString(R.string.new_please_input_car_fee)));
            }
        } else {
            etMoney.setHint(hintText);
        }
        String noticeText = getIntent().getStringExtra("vip_notice");
        // A non-empty notice shows the VIP panel even for non-VIP orders.
        if (!TextUtils.isEmpty(noticeText)) {
            layoutVip.setVisibility(View.VISIBLE);
            ((TextView) ViewHelper.findView(this, R.id.tv_tour_tips)).setText(noticeText);
        }

        etMoney.addTextChangedListener(new getEditText());

        // Runs once, because the listener removes itself on the first pre-draw. It pins the
        // measured height so that the later switch to 36 sp in afterTextChanged does not resize
        // the box. Returning true lets the frame draw.
        etMoney.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        etMoney.getViewTreeObserver().removeOnPreDrawListener(this);
                        // 固定编辑框高度，避免字号变化时高度跳动
                        etMoney.getLayoutParams().height=etMoney.getHeight();
                        etMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                        return true;
                    }
                });
    }

    /**
     * 设置监听器
     */
    private void setupListeners() {

        btnOnline.setOnClickListener(this);
        btnOffline.setOnClickListener(this);
        //开启语音播报
        String voice_content = getIntent().getStringExtra("voice_msg");
        // Speaks the voice_msg extra as the screen opens, interrupting any current speech.
        IFlytekManager.getInstance().speakInterrupting(voice_content);
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        switch (v.getId()) {
            case R.id.bt_onlineMoney://在线支付
                // Empty input and the literal "0" each get their own toast. Other text must parse
                // as a double, or the catch shows the invalid-amount toast. Only a parsed value
                // reaches the confirm dialog, whose confirm action submits it and dismisses the
                // dialog.
                final String money = etMoney.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    ToastManager.getInstance().showShort(getString(R.string.tour_moneyNull));
                } else if (money.equals("0")) {
                    ToastManager.getInstance().showShort(getString(R.string.tour_money_zero));
                } else {
                    try {
                        final double value = Double.parseDouble(money);

                        DFragment.newInstance(0, null, 0, "请确认收款金额", getString(R.string.quxiao), getString(R.string.sure), false, new DFragment.DialogEvent() {
                            @Override
                            public void setEvent(DFragment fragment) {
                                submitTourMoney(value);
                                fragment.dismiss();
                            }
                        }).show(getFragmentManager(), "tour_end");


                    } catch (Exception e) {
                        ToastManager.getInstance().showShort(getString(R.string.input_right_money));
                    }
                }
                break;
            case R.id.bt_offlineMoney://线下支付
                // Hands the order id to IsGetMoneyDialogFragment through its arguments, then
                // records the offline-payment event.
                IsGetMoneyDialogFragment fragment = new IsGetMoneyDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                fragment.setArguments(bundle);
                fragment.show(getFragmentManager(), "isGetMoney_dialog");
                CZTDManager.onEvent("线下支付");
                break;
        }
    }

    /**
     * 提交车费金额
     */
    private void submitTourMoney(final double money) {

        // On success the input stops taking focus, so no further edits can re-enable the button.
        // The button is disabled and relabelled, and the current server time is saved under the
        // wait-pay key.
        new TourEndApi().submitInitFare(orderId, money, new RxJavaSubscribeHelper<BaseEntity>(this, true) {
            @Override
            public void onResult(BaseEntity result) {
                etMoney.setFocusable(false);
                btnOnline.setEnabled(false);
                SharePreferencesManager.getInstance().saveString("key_wait_pay_order_time", UserInfoManager.getInstance().getServerTime());
                btnOnline.setBtnText("等待乘客支付");
                ToastManager.getInstance().showShort("发起成功，等待乘客支付");
                CZTDManager.onEvent("线上支付");
            }
        });
    }
    
    private SpannableString buildHintText(String hint) {
        SpannableString ss = new SpannableString(hint);//定义hint的值
        // The span covers the whole hint at 18 dp, so the hint stays small while typed text grows
        // to 36 sp.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(18, true);//设置字体大小 true表示单位是dp
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return new SpannableString(ss);
    }

    /**
     * Watches the fare box: it keeps the hint and text size in step with whether the box is empty,
     * and trims decimal input after each change.
     */
    class getEditText implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            String str = s.toString();
            // indexOf returns -1 when there is no dot, so dot-free text is always recorded. For
            // "123456.7" the dot is at index 6, so lastInput keeps its older value.
            if (str.indexOf(".") <= 5) {
                lastInput = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                // The tag stashes the hint on the first non-empty change only; the null check
                // stops a later change from overwriting it with the cleared hint.
                if (etMoney.getTag() == null) {//没有设置 记录hint 置空hint
                    etMoney.setTag(etMoney.getHint().toString());
                    etMoney.setHint(null);
                }
                etMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36.0f);
                btnOnline.setEnabled(true);
            } else {
                // Restores the stashed hint when the box empties, and clears the tag so the next
                // typing stashes it again.
                if (etMoney.getTag() != null) {
                    String text = (String) etMoney.getTag();//取出tag值
                    etMoney.setHint(text);//设置hint
                    etMoney.setTag(null);//清空
                }
                etMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                btnOnline.setEnabled(false);
            }
            // Runs after every change, including the empty case, with the last recorded text.
            CommonUtils.limitDecimalInput(etMoney, lastInput);
        }
    }

    /**
     * Sticky, so an EventFinishEntity posted before registration is still delivered on register.
     * Delivery happens on the main thread, with priority 100 among subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void FinishReceive(EventFinishEntity entity) {
        String orderVoiceMsg = entity.getVoiceMsg();
        // Falls back to a fixed completion phrase when the event has no voice message; polling is
        // switched on before speaking.
        String voice_content = TextUtils.isEmpty(orderVoiceMsg) ? "订单已完成" : orderVoiceMsg;
        ChuZuPushMessageManager.getInstance().setPollMessage(true);
        IFlytekManager.getInstance().speakInterrupting(voice_content);
        // With no finish name, the order-detail screen opens for this order and the top activity
        // finishes. The name "TourEndActivity" only finishes the top activity. Any other name does
        // nothing here.
        if (TextUtils.isEmpty(entity.getFinishName())) {
            IntentManager.getInstance().startActivityWithExtra(this, OrderDetailActivity.class, "rgorderId", orderId);
            AppActivityManager.getAppManager().finishTopActivity();
        } else {
            if (entity.getFinishName().equals("TourEndActivity")) {
                AppActivityManager.getAppManager().finishTopActivity();
            }
        }

    }
}
