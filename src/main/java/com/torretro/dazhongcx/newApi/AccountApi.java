/*
 * Wraps the server's account, password, bank card, withdrawal and bill endpoints as calls that
 * send at once and report back through a callback. A public method builds a fastjson JSONObject,
 * wraps it in BaseRequestBody, turns that into an OkHttp RequestBody and passes it to the matching
 * method of the private Retrofit interface. getBills instead sends a caller-built Map, and
 * getAccountCenterData sends an empty BaseRequestBody. The returned Flowable goes through
 * SubscribeHelper's ioToMain and then handleResponse, and is subscribed with the caller's
 * RxJavaSubscribeHelper, so the result reaches the caller only through that helper. Many methods
 * read the current phone and cid from the UserInfoManager singleton each time they run, so they
 * send whatever user is stored there at that moment.
 */
package com.torretro.dazhongcx.newApi;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rxjava.SubscribeHelper;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.model.AccountCenterDataBean;
import com.torretro.dazhongcx.model.AccountDetailItemBean;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.BillListBean;
import com.torretro.dazhongcx.model.HomeEntity;
import com.torretro.dazhongcx.model.WithDrawBalanceBean;
import com.torretro.dazhongcx.model.body.BaseRequestBody;
import com.ixdevan.module.business.helper.HttpHostHelper;
import com.torretro.dazhongcx.utils.PasswordUtil;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class AccountApi {

    /**
     * Retrofit proxy for the private Api interface; it is created once in the constructor and
     * shared by all the public methods below.
     */
    private Api accountApi;

    public AccountApi() {
        // The server host is read only here, when the instance is built, and not again on each
        // request.
        accountApi = HttpRequestManager.getService(Api.class, HttpHostHelper.getServerHost());
    }


    private interface Api {
        /**
         * 获取出租车 返佣金流
         */
        @POST("dzcx_cz/m/user/account/freezeFlowList")
        Flowable<BaseResponse<List<AccountDetailItemBean>>> freezeFlowList(@Body RequestBody body);

        /**
         * 出租车余额流水
         */

        @POST("dzcx_cz/m/user/account/taxiBalanceFlowList")
        Flowable<BaseResponse<List<AccountDetailItemBean>>> taxiBalanceFlowList(@Body RequestBody body);

        /**
         * 收银台余额
         */
        @POST("dzcx_cz/m/v1/user/account/queryWithdrawableAmount")
        Flowable<BaseResponse<WithDrawBalanceBean>> queryWithdrawableAmount(@Body RequestBody body);


        /**
         * 获取验证码
         */
        @POST("dzcx_cz/m/v1/user/account/cash_code")
        Flowable<BaseEntity> cashCode(@Body RequestBody body);

        /**
         * 银行卡提现
         */

        @POST("dzcx_cz/m/user/account/bankCardWithdrawal")
        Flowable<BaseEntity> bankCardWithdrawal(@Body RequestBody body);


        /**
         * 修改密码
         */
        @POST("dzcx_cz/m/czapp/validate")
        Flowable<BaseEntity> validate(@Body RequestBody body);

        /**
         * 获取验证码
         */
        @POST("dzcx_cz/m/czapp/getValidateCode")
        Flowable<BaseEntity> getValidateCode(@Body RequestBody body);


        /**
         * 获取账户信息
         */
        @POST("dzcx_cz/m/czapp/index")
        Flowable<HomeEntity> index(@Body RequestBody body);

        /**
         * 出租车账户中心信息主接口 v1
         */
        @POST("dzcx_cz/m/user/account/taxiAccountInfo/v1")
        Flowable<BaseResponse<AccountCenterDataBean>> taxiAccountInfo(@Body RequestBody body);

        /**
         * 发送忘记密码获取验证码
         */
        @POST("dzcx_cz/nm/regist/forgetCode")
        Flowable<BaseResponse> forgetCode(@Body RequestBody body);

        /**
         * 忘记密码、重新设置密码
         */
        @POST("dzcx_cz/nm/regist/forget")
        Flowable<BaseResponse> forget(@Body RequestBody body);

        /**
         * 获取sCode
         */
        @POST("dzcx_cz/nm/register/v1/getSCode")
        Flowable<BaseEntity> getSCode(@Body RequestBody body);


        /**
         * 激活账户
         */
        @POST("dzcx_cz/nm/regist/active")
        Flowable<BaseEntity> active(@Body RequestBody body);


        /**
         * 修改密码
         */
        @POST("dzcx_cz/nm/regist/updatepassword")
        Flowable<BaseEntity> updatePassword(@Body RequestBody body);


        /**
         * 解绑银行卡
         */
        @POST("dzcx_cz/m/user/account/unBindBankCard")
        Flowable<BaseEntity> unBindBankCard(@Body RequestBody body);


        /**
         * 获取sCode
         */
        @POST("dzcx_cz/nm/sCode/get")
        Flowable<BaseEntity> fetchSCode(@Body RequestBody body);


        /**
         *解除账号
         */
        @POST("dzcx_cz/m/user/account/unbinding")
        Flowable<BaseEntity> unbinding(@Body RequestBody body);


        /**
         * 绑定银行卡
         */
        @POST("dzcx_cz/m/user/account/bindBankCard")
        Flowable<BaseEntity> bindBankCard(@Body RequestBody body);

        /**
         * 账单列表
         */
        @POST("dzcx_cz/m/user/account/bills")
        Flowable<BaseResponse<BillListBean>> bills(@Body RequestBody body);

    }


    /**
     * Requests one page of the commission flow list. pageSize is fixed at ten and sent as the
     * string "10", while pageNum is sent as the int the caller passes, so the caller keeps the
     * paging state. For example, pageNum 3 gives a body with pageNum 3 and pageSize "10".
     */
    public void getFreezeFlowList(int pageNum, RxJavaSubscribeHelper<BaseResponse<List<AccountDetailItemBean>>> subscribeHelper) {
        JSONObject jsonObject = new JSONObject();
        // phone and cid are read from UserInfoManager each time the method runs, not stored in
        // this class, so a change of the stored user is picked up by the next call.
        jsonObject.put("phone", UserInfoManager.getInstance().getUserPhone());
        jsonObject.put("pageSize", "10");
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        // The order of steps matters here. ioToMain is composed before handleResponse, and the
        // final subscribe is what sends the request, because a Retrofit Flowable does nothing
        // until it is subscribed.
        accountApi.freezeFlowList(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseResponse<List<AccountDetailItemBean>>>ioToMain())
                .compose(SubscribeHelper.<BaseResponse<List<AccountDetailItemBean>>>handleResponse())
                .subscribe(subscribeHelper);
    }


    /**
     * Builds the same body as getFreezeFlowList, field for field; only the endpoint differs. A
     * change to the paging fields has to be made in both methods to keep them matching.
     */
    public void getTaxiBalanceFlowList(int pageNum, RxJavaSubscribeHelper<BaseResponse<List<AccountDetailItemBean>>> subscribeHelper) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", UserInfoManager.getInstance().getUserPhone());
        jsonObject.put("pageSize", "10");
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        accountApi.taxiBalanceFlowList(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseResponse<List<AccountDetailItemBean>>>ioToMain())
                .compose(SubscribeHelper.<BaseResponse<List<AccountDetailItemBean>>>handleResponse())
                .subscribe(subscribeHelper);
    }


    /**
     * Only cid identifies the account here; unlike the flow list calls, no phone is sent.
     */
    public void getWithdrawableAmount(RxJavaSubscribeHelper<BaseResponse<WithDrawBalanceBean>> subscribeHelper) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        accountApi.queryWithdrawableAmount(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseResponse<WithDrawBalanceBean>>ioToMain())
                .compose(SubscribeHelper.<BaseResponse<WithDrawBalanceBean>>handleResponse())
                .subscribe(subscribeHelper);
    }


    /**
     * validateCode is sent under the key code. money is sent as the caller's string without any
     * parsing, so amount formatting and range checks are left to the caller.
     */
    public void bankCardWithdrawal(String validateCode, String money, RxJavaSubscribeHelper<BaseEntity> subscribeHelper) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", UserInfoManager.getInstance().getUserPhone());
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        jsonObject.put("code", validateCode);
        jsonObject.put("money", money);
        accountApi.bankCardWithdrawal(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(subscribeHelper);
    }


    /**
     * businessType is fixed at 0 here, whereas getForgetCode lets the caller choose it. Both
     * identifiers come from UserInfoManager.
     */
    public void requestCashCode(RxJavaSubscribeHelper<BaseEntity> subscribeHelper) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", UserInfoManager.getInstance().getUserPhone());
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        jsonObject.put("businessType", 0);
        accountApi.cashCode(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(subscribeHelper);
    }


    /**
     * 修改密码
     */
    public void validateAndSetPassword(String phone, String code, String password, RxJavaSubscribeHelper<BaseEntity> subscribeHelper) {
        // phone comes from the argument, but cid is read from UserInfoManager, so the body mixes
        // caller data with the stored user.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        jsonObject.put("code", code);
        // The password is passed through PasswordUtil.encryptPassword with the flag true before it
        // is sent. unbindAccount does the same, whereas forgetPassword, activateAccount and
        // updatePassword put passwords into the body exactly as they receive them.
        jsonObject.put("password", PasswordUtil.encryptPassword(password, true));

        accountApi.validate(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * 获取验证码
     */
    public void getValidateCode(String phone, RxJavaSubscribeHelper<BaseEntity> subscribeHelper) {
        // Asks the server for a code for the phone the caller gives; cid is still read from
        // UserInfoManager.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());

        accountApi.getValidateCode(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * 账户中心
     */
    public void loadHome(String phone, String cid, RxJavaSubscribeHelper<HomeEntity> subscribeHelper) {
        // Unlike most methods here, both phone and cid come from the caller rather than
        // UserInfoManager, so the caller decides which account is loaded. The result is a plain
        // HomeEntity, not wrapped in BaseResponse.
        JSONObject object = new JSONObject();
        object.put("phone", phone);
        object.put("cid", cid);
        accountApi.index(new BaseRequestBody<>(object).toRequestBody())
                .compose(SubscribeHelper.<HomeEntity>ioToMain())
                .compose(SubscribeHelper.<HomeEntity>handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * 出租车账户中心信息主接口 v1
     */
    public void getAccountCenterData(RxJavaSubscribeHelper<BaseResponse<AccountCenterDataBean>> subscribeHelper) {
        // No JSON payload is set: the body is whatever the no-argument BaseRequestBody produces,
        // so this method adds neither phone nor cid.
        BaseRequestBody<Object> objectBaseRequestBody = new BaseRequestBody<>();
        accountApi.taxiAccountInfo(objectBaseRequestBody.toRequestBody())
                .compose(SubscribeHelper.<BaseResponse<AccountCenterDataBean>>ioToMain())
                .compose(SubscribeHelper.<BaseResponse<AccountCenterDataBean>>handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * 发送忘记密码获取验证码
     */
    public void getForgetCode(String phone, int businessType, RxJavaSubscribeHelper<BaseResponse> subscribeHelper) {
        // businessType comes from the caller. forgetPassword takes the same phone and
        // businessType, plus the code.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        jsonObject.put("businessType", businessType);
        accountApi.forgetCode(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseResponse>ioToMain())
                .compose(SubscribeHelper.<BaseResponse>handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * 忘记密码、重新设置密码
     */
    public void forgetPassword(String phone, String password, String code, int businessType, RxJavaSubscribeHelper<BaseResponse> subscribeHelper) {
        // The body holds only caller values and reads nothing from UserInfoManager. The password
        // is placed in it as passed, with no PasswordUtil step in this method.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        jsonObject.put("password", password);
        jsonObject.put("code", code);
        jsonObject.put("businessType", businessType);

        accountApi.forget(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseResponse>ioToMain())
                .compose(SubscribeHelper.<BaseResponse>handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * 获取sCode
     */
    public void getSCode(String phone, RxJavaSubscribeHelper<BaseEntity> subscribeHelper) {
        // Sends only the given phone. fetchSCode calls a different endpoint and reads the phone
        // from UserInfoManager instead.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        accountApi.getSCode(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(subscribeHelper);

    }

    /**
     * 激活账户
     */
    public void activateAccount(String phone, String password, String sCode, String cityId, RxJavaSubscribeHelper<BaseEntity> subscribeHelper) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        jsonObject.put("password", password);
        // The sCode argument goes under the key code, not sCode. password is sent as passed, and
        // cityId is the caller's string.
        jsonObject.put("code", sCode);
        jsonObject.put("cityId", cityId);
        accountApi.active(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(subscribeHelper);
    }

    /**
     * 修改密码
     */
    public void updatePassword(String phone, String cid,
                               String oldPsw, String password,
                               String repassword, RxJavaSubscribeHelper<BaseEntity> subscribeHelper) {
        // All three password values are sent exactly as given. This method does not compare
        // password with repassword, so any matching check happens outside it.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", phone);
        jsonObject.put("cid", cid);
        jsonObject.put("oldPassword", oldPsw);
        jsonObject.put("password", password);
        jsonObject.put("repassword", repassword);
        accountApi.updatePassword(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(subscribeHelper);

    }

    /**
     * 解绑银行卡
     */
    public void unBindBankCard(RxJavaSubscribeHelper<BaseEntity> subscribeHelper) {
        // Takes no card details: the card to unbind is identified only by the stored user's cid
        // and phone.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        jsonObject.put("phone", UserInfoManager.getInstance().getUserPhone());
        accountApi.unBindBankCard(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(subscribeHelper);

    }


    /**
     * 获取sCode
     */
    public void fetchSCode(RxJavaSubscribeHelper<BaseEntity> subscribeHelper){
        // Phone comes from UserInfoManager here; getSCode is the variant that takes the phone as
        // an argument.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", UserInfoManager.getInstance().getUserPhone());
        accountApi.fetchSCode(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(subscribeHelper);
    }


    /**
     * type is fixed at the string "1", and code is sent as given. The password is run through
     * PasswordUtil.encryptPassword with true, as in validateAndSetPassword.
     */
    public void unbindAccount(String code,String pwd,RxJavaSubscribeHelper<BaseEntity> subscribeHelper){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        jsonObject.put("type", "1");
        jsonObject.put("phone", UserInfoManager.getInstance().getUserPhone());
        jsonObject.put("code",code);
        jsonObject.put("password",PasswordUtil.encryptPassword(pwd,true));
        accountApi.unbinding(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(subscribeHelper);
    }


    /**
     * 绑定银行卡
     */
    public void bindBankCard(String bankCardNumber,RxJavaSubscribeHelper<BaseEntity> subscribeHelper){
        // bankCardNumber is sent as the caller's string; there is no format check in this method.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", UserInfoManager.getInstance().getUserPhone());
        jsonObject.put("cid", UserInfoManager.getInstance().getUserId());
        jsonObject.put("bankCardNumber", bankCardNumber);
        accountApi.bindBankCard(new BaseRequestBody<>(jsonObject).toRequestBody())
                .compose(SubscribeHelper.<BaseEntity>ioToMain())
                .compose(SubscribeHelper.<BaseEntity>handleResponse())
                .subscribe(subscribeHelper);
    }


    /**
     * The caller's Map becomes the body unchanged. Because it is a raw Map, its keys and value
     * types are not checked, and unlike the other methods no phone or cid is added.
     */
    public void getBills(Map params,RxJavaSubscribeHelper<BaseResponse<BillListBean>> subscribeHelper){
        accountApi.bills(new BaseRequestBody<>(params).toRequestBody())
                .compose(SubscribeHelper.<BaseResponse<BillListBean>>ioToMain())
                .compose(SubscribeHelper.<BaseResponse<BillListBean>>handleResponse())
                .subscribe(subscribeHelper);
    }



}
