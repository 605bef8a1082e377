package com.torretro.dazhongcx.module.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.module.common.BusinessActivity;
import com.torretro.dazhongcx.module.common.ChildBusinessActivity;
import com.torretro.dazhongcx.module.common.SupportBankActivity;
import com.torretro.dazhongcx.module.common.WebActivity;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.module.login.fragment.StepSecondFragment;
import com.torretro.dazhongcx.module.login.fragment.StepThirdFragment;
import com.torretro.dazhongcx.service.UploadPhotoService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Shared by all tests here; each test gets a new backend from the rule, so the phone never
     * clashes.
     */
    private static final String PHONE = "13900000041";

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Phone, SMS code and password on the first page; returns the intent of the step screen. */
    private Intent firstPage() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.et_mobile, PHONE);
        activity.findViewById(R.id.tv_code).performClick();
        BackendRule.await(() -> server.backend.store().smsCodes.containsKey(PHONE));
        type(activity, R.id.et_code, server.backend.store().smsCodes.get(PHONE));
        type(activity, R.id.et_pwd, "secret1");
        BackendRule.tap(activity.findViewById(R.id.tv_next));
        return LoginTest.nextScreen();
    }

    private static void pickFirstRow(Activity picker) throws InterruptedException {
        pickFirstRow(picker.findViewById(android.R.id.content));
    }

    /**
     * Rows come from the server, so the list is awaited before it is measured and laid out;
     * without layout there is no view holder at position 0.
     */
    private static void pickFirstRow(android.view.View picker) throws InterruptedException {
        RecyclerView list = picker.findViewById(R.id.rv_list);
        BackendRule.await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void registerThroughEveryStepThenLogInAgain() throws Exception {
        Intent steps = firstPage();
        assertEquals(RegisterStepActivity.class.getName(), steps.getComponent().getClassName());
        Store.Driver driver = server.backend.store().drivers.get(PHONE);
        // The step screen must carry the cid the backend gave the new driver.
        assertEquals(driver.cid, steps.getStringExtra("param_cid"));

        // Robolectric does not start services, so this instance is registered to answer the step
        // screen's bindService call with its binder.
        UploadPhotoService service = Robolectric.buildService(UploadPhotoService.class).create().get();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), UploadPhotoService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(RuntimeEnvironment.getApplication(), UploadPhotoService.class), service.onBind(bind));
        ActivityController<RegisterStepActivity> controller = Robolectric.buildActivity(RegisterStepActivity.class, steps).setup();
        RegisterStepActivity activity = controller.get();

        // Step 1: city (from the server's list), its first business, a company of it, name, ID and bank card.
        activity.findViewById(R.id.tv_city).performClick();
        // The city list opens in a popup window, not a screen.
        BackendRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        pickFirstRow(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // The business field fills only after a city is picked, so it is awaited before tapping.
        BackendRule.await(() -> ((android.widget.TextView) activity.findViewById(R.id.tv_business)).length() > 0);
        BackendRule.tap(activity.findViewById(R.id.tv_business));
        // The same intent also sits in the general started-activity queue; reading it there keeps
        // later nextScreen() calls from returning it.
        Intent business = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(business, LoginTest.nextScreen());
        BusinessActivity businessPicker = Robolectric.buildActivity(BusinessActivity.class, business).setup().get();
        pickFirstRow(businessPicker);
        // Robolectric does not pass results back by itself; the picker's result intent is
        // delivered to the step screen by hand.
        shadowOf(activity).receiveResult(business, Activity.RESULT_OK, shadowOf(businessPicker).getResultIntent());
        activity.findViewById(R.id.tv_child_business).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(pick, LoginTest.nextScreen());
        ChildBusinessActivity picker = Robolectric.buildActivity(ChildBusinessActivity.class, pick).setup().get();
        pickFirstRow(picker);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        activity.findViewById(R.id.tv_support_bank).performClick();
        // The bank list is only opened and counted: 10 entries, none picked.
        SupportBankActivity banks = Robolectric.buildActivity(SupportBankActivity.class, LoginTest.nextScreen()).setup().get();
        assertEquals(10, ((RecyclerView) banks.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        type(activity, R.id.et_name, "张三");
        type(activity, R.id.et_id_card, "11010519491231002X");
        type(activity, R.id.et_bank_card, "6222020200112233446");
        BackendRule.tap(activity.findViewById(R.id.tv_next));
        BackendRule.await(() -> activity.getSupportFragmentManager().findFragmentByTag("step_second") != null);
        // The backend stores the ID number in driverLicense; the company name comes from the rows
        // picked first.
        assertEquals("11010519491231002X", driver.driverLicense);
        assertEquals("首汽出租一分公司", driver.companyName);

        // Step 2: the vehicle.
        Fragment second = activity.getSupportFragmentManager().findFragmentByTag("step_second");
        // The fragment's view is created later than the fragment, so it is awaited before typing.
        BackendRule.await(() -> second.getView() != null);
        type(activity, R.id.et_car_number, "京B12345");
        type(activity, R.id.et_running, "R123456");
        type(activity, R.id.et_permit, "P654321");
        // The button is looked up in the second step's view, since the activity may still hold the
        // first step's tv_next with the same id.
        BackendRule.tap(second.getView().findViewById(R.id.tv_next));
        BackendRule.await(() -> activity.getSupportFragmentManager().findFragmentByTag("step_third") != null);
        assertEquals("P654321", driver.permissionLicense);

        // Step 3: three document photos from the album, uploaded to the server, then finish.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StepThirdFragment third = (StepThirdFragment) activity.getSupportFragmentManager().findFragmentByTag("step_third");
        BackendRule.await(() -> third.getView() != null);
        int[] slots = {R.id.img_driving, R.id.img_running, R.id.img_permit};
        // Counted before uploading; each photo must add one file, e.g. with 5 files before, the
        // waits expect 6, 7, then 8.
        int files = server.backend.store().files.size();
        for (int i = 0; i < slots.length; i++) {
            // Only the bytes "photo N" are written; the file is not a real image.
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(("photo " + i).getBytes());
            }
            third.getView().findViewById(slots[i]).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_album).performClick();
            Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(album, LoginTest.nextScreen());
            // The album's answer is handed back by hand as a file URI of the photo.
            shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            int uploads = files + i + 1;
            BackendRule.await(() -> server.backend.store().files.size() == uploads);
        }
        // The finish button is awaited until it is enabled after the three uploads.
        BackendRule.await(() -> third.getView().findViewById(R.id.tv_finish_register).isEnabled());
        BackendRule.tap(third.getView().findViewById(R.id.tv_finish_register));
        assertEquals(HomeActivity.class.getName(), LoginTest.nextScreen().getComponent().getClassName());
        assertEquals(0, driver.registerStep);
        // driverLicenseUrl holds the full URL; removing the backend's base leaves the key the file
        // is stored under.
        assertTrue(server.backend.store().files.containsKey(driver.driverLicenseUrl.replace(server.backend.url(), "")));

        // Log out, then in again with the password set on the first page.
        UserInfoManager.getInstance().requestLogout(activity);
        BackendRule.await(() -> driver.sessionImei == null);
        LoginTest.login(PHONE, "secret1");
        assertEquals(HomeActivity.class.getName(), LoginTest.nextScreen().getComponent().getClassName());
    }

    @Test
    public void theAgreementLinkShowsTheDictionarysAgreementPage() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        android.widget.TextView proto = activity.findViewById(R.id.tv_proto);
        assertEquals("我已阅读并同意《用户协议》", proto.getText().toString());
        proto.performClick();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        android.webkit.WebView web = page.findViewById(R.id.wb_content);
        BackendRule.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The agreement URL is the backend's base plus the page path, and the backend serves that
        // page from its files.
        assertEquals(server.backend.url() + "h5/user_agreement.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(new String(server.backend.store().files.get("h5/user_agreement.html"), "UTF-8").contains("用户协议"));
    }

    @Test
    public void aCodeThatWasNotSentIsRefused() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.et_mobile, PHONE);
        // The code was never requested, so it is refused and no driver record is made.
        type(activity, R.id.et_code, "1234");
        type(activity, R.id.et_pwd, "secret1");
        BackendRule.tap(activity.findViewById(R.id.tv_next));
        BackendRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.backend.store().drivers.get(PHONE));
    }

    @Test
    public void aWrongIdNumberIsMarkedOnItsField() throws Exception {
        // A driver who got past the first page and had picked city and company before.
        Store.Driver d = LoginTest.driver(server.backend.store(), PHONE, "secret1", 2);
        d.cityId = "1";
        d.city = "北京市";
        d.superCompanyName = "首汽出租";
        d.companyId = String.valueOf(server.backend.store().city("1").companies.get(0).id);
        d.companyName = "首汽出租一分公司";
        Intent steps = new Intent(RuntimeEnvironment.getApplication(), RegisterStepActivity.class)
                .putExtra("param_cid", d.cid).putExtra("param_phone", PHONE).putExtra("param_password", "secret1");
        RegisterStepActivity activity = Robolectric.buildActivity(RegisterStepActivity.class, steps).setup().get();
        // The city is filled from the backend, so it is awaited before typing.
        BackendRule.await(() -> ((android.widget.TextView) activity.findViewById(R.id.tv_city)).length() > 0);
        type(activity, R.id.et_name, "张三");
        // Differs from the number accepted in the full registration only in the last character.
        type(activity, R.id.et_id_card, "110105194912310021");
        type(activity, R.id.et_bank_card, "6222020200112233446");
        BackendRule.tap(activity.findViewById(R.id.tv_next));
        android.widget.TextView error = activity.findViewById(R.id.tv_driving_error);
        BackendRule.await(() -> error.getVisibility() == android.view.View.VISIBLE);
        assertEquals("身份证号码有误", error.getText().toString());
        // The error shows on the field and the stored registerStep stays at 2.
        assertEquals(2, d.registerStep);
    }
}
