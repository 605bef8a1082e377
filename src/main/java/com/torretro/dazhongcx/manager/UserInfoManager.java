/*
 * Keeps the signed-in user's session and small app settings as string entries in
 * SharePreferencesManager, with the token and phone also held in BaseDataManager. saveLoginInfo
 * writes the session after a login, isLoggedIn reads the flag it sets, and logout wipes the stored
 * entries but carries the server host over. Two volatile flags record which push identifiers the
 * server has accepted. uploadPushId skips its work once both are set, uploadPushIdToServer sets
 * them from the server's reply, and logout resets them so the next session uploads again. The
 * address history is kept as one JSON string under a single key.
 */
package com.torretro.dazhongcx.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixdevan.module.base.LogTagUtils;
import com.ixdevan.module.base.app.AppContext;
import com.ixdevan.module.business.manager.BaseDataManager;
import com.ixdevan.module.business.manager.HttpRequestManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrofen.push.DZPush;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.model.BaseEntity;
import com.torretro.dazhongcx.model.LoginBean;
import com.torretro.dazhongcx.model.PoiSearchItemBean;
import com.torretro.dazhongcx.newApi.LoginApi;
import com.torretro.dazhongcx.newApi.PushApi;
import com.torretro.dazhongcx.utils.ChuZuLogTagUtils;
import com.torretro.dazhongcx.utils.DLog;
import com.ixdevan.module.business.helper.HttpHostHelper;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 用户信息管理类
 *
 */
public class UserInfoManager {

    /**
     * Created lazily by getInstance under the lock; every call takes the lock, even after the
     * instance exists.
     */
    private static UserInfoManager instance;
    private static ReentrantLock lock = new ReentrantLock();

    /**
     * Set true only after the server accepts a non-empty MQTT client id, or through
     * setClientIdSubmitSuccess; logout resets it.
     */
    private volatile boolean clientIdSubmitSuccess = false;
    /**
     * Set true only after the server accepts a non-empty Ali push device id; logout resets it.
     */
    private volatile boolean aliPushIdUploaded = false;

    private UserInfoManager() {
    }


    public void setClientIdSubmitSuccess(boolean clientIdSubmitSuccess) {
        this.clientIdSubmitSuccess = clientIdSubmitSuccess;
    }

    public static UserInfoManager getInstance() {
        try {
            lock.lock();
            if (instance == null) {
                instance = new UserInfoManager();
            }
        } finally {
            lock.unlock();
        }

        return instance;
    }

    public void setUpgradeCachePath(String upgradeFile) {
        putPreference("upgrade_cache_file", upgradeFile);
    }

    public String getUpgradeCachePath() {
        return getPreference("upgrade_cache_file");
    }

    public void setServerTime(long serverTime) {
        // Stored as decimal text, so 12345 is saved as "12345" and getServerTime hands back that
        // string, not a number.
        putPreference("server_time", serverTime + "");
    }

    public String getServerTime() {
        return getPreference("server_time");
    }

    /**
     * 是否登陆(返回为true时，代表已经登陆成功)
     */
    public static boolean isLoggedIn() {
        String isLogin = SharePreferencesManager.getInstance().readString("islogin");
        // Only the exact text "true", as written by saveLoginInfo, counts; a missing key or any
        // other value means not logged in.
        return !TextUtils.isEmpty(isLogin)
                && isLogin.equals("true");

    }

    /**
     * 获取cityId
     */
    public String getCityId() {
        return getPreference("cityId");
    }

    /**
     * 获取业务权限
     */
    public String getBusinessAuthority() {
        return getPreference("businessAuthority");
    }


    public String getToken() {
        return BaseDataManager.getInstance().getToken();
    }

    /**
     * 获取登录手机号
     */
    public String getUserPhone() {
        return BaseDataManager.getInstance().getPhone();
    }

    /**
     * 获取cid
     */
    public String getUserId() {
        return SharePreferencesManager.getInstance().readString("cid");
    }

    /**
     * 保存对应的 preference 信息
     */
    public void putPreference(String key, String value) {
        SharePreferencesManager.getInstance().saveString(key, value);
    }

    /**
     * 获取对应的 preference 信息
     */
    public String getPreference(String key) {
        return SharePreferencesManager.getInstance().readString(key);
    }

    /**
     * 保存登录信息
     */
    public void saveLoginInfo(LoginBean bean, String password) {
        // Token and phone go both to BaseDataManager, which getToken and getUserPhone read, and to
        // the preference store below.
        BaseDataManager.getInstance().setToken(bean.getToken());
        BaseDataManager.getInstance().setPhone(bean.getAppPhone());

        SharePreferencesManager.getInstance().remove("password"); // the password is not kept on the device
        SharePreferencesManager.getInstance().saveString("Only_T", bean.getToken());
        SharePreferencesManager.getInstance().saveString("phone", bean.getAppPhone());
        SharePreferencesManager.getInstance().saveString("city", bean.getCity());
        SharePreferencesManager.getInstance().saveString("cityId", bean.getCityId());
        SharePreferencesManager.getInstance().saveString("signType", bean.getSignType());
        SharePreferencesManager.getInstance().saveString("cid", bean.getCid());
        SharePreferencesManager.getInstance().saveString("islogin", "true"); // 登录成功
        // listenStatus is saved in its text form, so readers get a string back.
        SharePreferencesManager.getInstance().saveString("listenStatus", bean.getListenStatus() + "");
        SharePreferencesManager.getInstance().saveString("serviceTel", bean.getServiceTel()); // 服务电话
        SharePreferencesManager.getInstance().saveString("businessAuthority", bean.getBusinessAuthority());
    }


    /**
     * 退出登录
     */
    public void logout() {
        // Resetting both flags lets uploadPushId submit the ids again for the next user.
        clientIdSubmitSuccess = false;
        aliPushIdUploaded = false;

        DZPush.stop();
        HttpRequestManager.clearCache();
        // The host is read before clear() because clearing wipes every preference; it is written
        // back afterwards, so later requests still go to the same server.
        String hostUrl = HttpHostHelper.getServerHost();
        SharePreferencesManager.getInstance().clear();
        BaseDataManager.getInstance().clearUserData();
        // 清除后保留服务器地址
        SharePreferencesManager.getInstance().saveString(SharePreferencesManager.URL_KEY, hostUrl);
    }

    /**
     * 解析沿途下单历史记录
     */
    public ArrayList<PoiSearchItemBean> getAlongAddressHistory() {
        String jsonString = getPreference("param_along_address_history");
        // A missing key, or JSON that Gson cannot parse, yields a new empty list instead of an
        // exception, so callers can append to the result directly.
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                Gson gson = new Gson();
                TypeToken<ArrayList<PoiSearchItemBean>> typeToken = new TypeToken<ArrayList<PoiSearchItemBean>>() {
                };
                return gson.fromJson(jsonString, typeToken.getType());
            } catch (Exception e) {
                DLog.log("获取历史记录失败：" + e.getMessage());
            }
        }
        return new ArrayList<>();
    }

    public void saveAlongAddressHistory(ArrayList<PoiSearchItemBean> list) {
        try {
            Gson gson = new Gson();
            // The whole list replaces the stored history; saving an empty list stores "[]".
            String jsonStr = gson.toJson(list);
            putPreference("param_along_address_history", jsonStr);
        } catch (Exception e) {
            DLog.log("保存历史记录失败:" + e.getMessage());
        }
    }

    //获取广告图片
    public String getAdvertiseImagePath() {
        return SharePreferencesManager.getInstance().readString("advertisement_image");
    }

    //保存广告图片
    public void setAdvertiseImagePath(String imagePath) {
        SharePreferencesManager.getInstance().saveString("advertisement_image", imagePath);
    }


    /**
     * 请求服务端退出登录，并清除本地登录信息
     */
    public void requestLogout(Context context) {
        LoginApi loginApi = new LoginApi();
        loginApi.logout(new RxJavaSubscribeHelper<BaseEntity>(context, false) {
            @Override
            public void onResult(BaseEntity result) {
            }
        });
        // Local data is cleared as soon as the request is issued, without waiting for the server's
        // answer.
        logout();
    }

    /**
     * 上传设备 id
     */
    public synchronized void uploadPushId() {
        // Returns early only when both ids were accepted; if the push device id was empty on the
        // last successful upload, its flag is still false and the next call uploads again.
        if (aliPushIdUploaded && clientIdSubmitSuccess) {
            LogTagUtils.logPush(" 阿里云设备Id已经推送 && clientId 已经发送");
            return;
        }

        String phone = UserInfoManager.getInstance().getUserPhone();
        // Concatenation turns a null stored cid into the text "null", so the check below stops
        // only on an empty stored value.
        String cid = "" + UserInfoManager.getInstance().getUserId();

        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(cid)) {
            LogTagUtils.logPush("提交Push id 发现 phone 或者 cid 没有，返回.....");
            return;
        }

        String pushId = DZPush.getAliPushDeviceId();
        // A missing MQTT config sends an empty client id, which leaves clientIdSubmitSuccess
        // false.
        String clientId = DZPush.getDZMqttConfig() == null ? "" : DZPush.getDZMqttConfig().getClientId();

        uploadPushIdToServer(phone, cid, pushId, clientId);
    }

    private void uploadPushIdToServer(String phone, String cid, String pushId, String clientId) {
        PushApi mPushApi = new PushApi();
        // Phone, cid, an empty third argument and both ids go in one request; the flags change
        // only when the result reports isSuccess().
        mPushApi.subscribeChannelId(phone, cid, "", pushId, clientId, new RxJavaSubscribeHelper<BaseEntity>(AppContext.getAppContext(), false) {
            @Override
            public void onResult(BaseEntity result) {
                if (result.isSuccess()) {
                    // Each flag is set only for an id that was sent non-empty, so an empty id is
                    // retried on a later call.
                    if (!TextUtils.isEmpty(pushId)) aliPushIdUploaded = true;
                    if (!TextUtils.isEmpty(clientId)) clientIdSubmitSuccess = true;
                    ChuZuLogTagUtils.logError("-- upload push id success ----");
                }
            }
        });
    }
}
