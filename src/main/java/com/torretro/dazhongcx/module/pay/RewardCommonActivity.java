/*
 * Shows a reward popup. It reads the "rewardMoney" string from the intent extras, shows it with a
 * "+" prefix, and animates the amount text, the piggy bank and the coin image together. initData
 * must run before initViews, because initViews writes rewardMoney into the text, and
 * startAnimations needs the views to be bound first. The coin is hidden when its animation ends,
 * while the text keeps its final animated state through fillAfter. The "know" button only finishes
 * the page.
 */
package com.torretro.dazhongcx.module.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.dazhongcx.chuz.R;

public class RewardCommonActivity extends Activity {

    private TextView moneyText;          //奖励金额
    private ImageView moneyImage;        //金币
    private ImageView pigImage;          //存钱罐
    private Button knowButton;           //知道了

    private String rewardMoney;          //奖励金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogAutoHelper.onActivityCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_context_reward);
        initData();
        initViews();
        startAnimations();
    }

    @Override
    protected void onDestroy() {
        LogAutoHelper.onActivityDestroy(this);
        super.onDestroy();
    }

    private void initData() {
        // If the "rewardMoney" key is missing, this yields null, which concatenates into the text
        // "+null".
        rewardMoney = getIntent().getExtras().getString("rewardMoney");
    }

    private void initViews() {
        moneyText = findViewById(R.id.tv_reward_money);
        moneyImage = findViewById(R.id.iv_reward_money);
        pigImage = findViewById(R.id.iv_reward_pig);
        knowButton = findViewById(R.id.bt_iKnow);

        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                finish();
            }
        });

        moneyText.setText("+" + rewardMoney);
    }

    private void startAnimations() {
        Animation textAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_reward_text);
        textAnimation.setFillAfter(true);
        // setAnimation only attaches the animation, so it begins when the view is next drawn
        // rather than being started explicitly.
        moneyText.setAnimation(textAnimation);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.animation_reward_pig);
        pigImage.setAnimation(animation);

        Animation gold_animation = AnimationUtils.loadAnimation(this, R.anim.animation_reward_money);
        moneyImage.setAnimation(gold_animation);

        gold_animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the coin when its animation ends stops it from showing again at its
                // layout position, because this animation doesn't set fillAfter.
                moneyImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
