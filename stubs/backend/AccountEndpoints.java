// Stand-in for the driver app's backend (part of backend.DriverBackend): accounts. Login and
// auto-login, logout, login notices, SMS codes, the registration steps, activation, password reset,
// the city and business lists the registration picks from, route cities, the system dictionary and
// the file upload.
package backend;

import backend.DriverBackend.Call;
import backend.DriverBackend.Reply;
import backend.Store.City;
import backend.Store.Company;
import backend.Store.Driver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.DriverBackend.data;
import static backend.DriverBackend.fail;
import static backend.DriverBackend.ok;

public class AccountEndpoints {

    public static void register(DriverBackend b) {
        b.on("dzcx_cz/nm/V4/regist/czLogon4", AccountEndpoints::login);
        b.on("dzcx_cz/nm/V4/regist/cz_Logon4_auto", AccountEndpoints::autoLogin);
        b.on("dzcx_cz/m/regist/logout", AccountEndpoints::logout);
        b.on("dzcx_cz/nm/register/v1/getSCode", AccountEndpoints::registerCode);
        b.on("dzcx_cz/nm/register/v1/taxi/stepOne", AccountEndpoints::stepOne);
        b.on("dzcx_cz/nm/register/v1/taxi/getFilledInfo", AccountEndpoints::filledInfo);
        b.on("dzcx_cz/nm/register/v1/taxi/stepTwo", AccountEndpoints::stepTwo);
        b.on("dzcx_cz/nm/register/v1/taxi/stepThree", AccountEndpoints::stepThree);
        b.on("dzcx_cz/nm/register/v1/taxi/stepFour", AccountEndpoints::stepFour);
        b.on("dzcx_cz/nm/regist/active", AccountEndpoints::activate);
        b.on("dzcx_cz/nm/regist/forgetCode", AccountEndpoints::forgetCode);
        b.on("dzcx_cz/nm/regist/forget", AccountEndpoints::forget);
        b.on("dzcx_cz/nm/sys/city/list", AccountEndpoints::cityList);
        b.on("dzcx_cz/nm/sys/business/list", AccountEndpoints::businessList);
        b.on("dzcx_cz/nm/sys/Advertisement/getAdvertisementInfo", AccountEndpoints::advertisement);
        b.on("dzcx_cz/m/czapp/getloginnotice", AccountEndpoints::loginNotices);
        b.on("dzcx_cz/m/czapp/confirm/login/notice", AccountEndpoints::confirmLoginNotice);
        b.on("dzcx_cz/m/user/workSetting/routeCity", AccountEndpoints::routeCities);
        b.on("dzcx_cz/nm/sys/getSysData", AccountEndpoints::sysData);
        b.on("dzcx_cz/m/v1/gps/offline", AccountEndpoints::gpsOffline);
        b.on("dzcx_cz/m/file/upload", AccountEndpoints::upload);
    }

    /** The login answer LoginBean reads: the account, with success 0 when it may go on. */
    static Reply account(Reply reply, Driver d) {
        return reply.with("token", d.token).with("cid", d.cid).with("appPhone", d.phone)
                .with("city", d.city).with("cityId", d.cityId).with("registerStep", d.registerStep)
                .with("signType", "0").with("listenStatus", 0).with("businessAuthority", "0");
    }

    /** A login that doesn't go through: success 1, the reason in resStatus (2, 4, 6). */
    static Reply refused(int resStatus, String msg) {
        return fail(1, msg).with("resStatus", resStatus);
    }

    static Object login(Call c) {
        Driver d = c.store.drivers.get(String.valueOf(c.str("phone")));
        if (d == null) {
            return refused(4, "该手机号未注册");
        }
        if (!d.active) {
            return refused(2, "账号未激活，请先激活").with("cid", d.cid);
        }
        if (d.password == null || !c.store.loginForm.apply(d.password).equals(c.str("password"))) {
            return refused(4, "密码错误");
        }
        if (d.registerStep != 0) {
            return account(refused(6, "注册信息未填写完成"), d);
        }
        d.token = c.store.newToken();
        d.sessionImei = c.str("imei") == null ? "" : c.str("imei");
        return account(ok("登录成功"), d);
    }

    static Object autoLogin(Call c) {
        Driver d = c.driver();
        if (d == null || d.sessionImei == null) {
            return fail(-1, "登录已失效，请重新登录");
        }
        String imei = c.str("imei") == null ? "" : c.str("imei");
        if (!imei.equals(d.sessionImei)) {
            return fail(-4, "您的账号已在其他设备登录");
        }
        return account(ok("登录成功"), d);
    }

    static Object logout(Call c) {
        Driver d = c.store.drivers.get(c.headStr("phone"));
        d.sessionImei = null;
        d.token = null;
        return ok("已退出登录");
    }

    /** SMS code to register, or to activate an account a company made. */
    static Object registerCode(Call c) {
        String phone = c.str("phone");
        if (!isMobile(phone)) {
            return fail(1, "手机号码格式有误");
        }
        Driver d = c.store.drivers.get(phone);
        if (d != null && d.active && d.registerStep == 0) {
            return fail(1, "该手机号已注册，请直接登录");
        }
        c.store.issueCode(phone);
        return ok("验证码已发送");
    }

    static Object stepOne(Call c) {
        String phone = c.str("phone");
        Driver d = c.store.drivers.get(String.valueOf(phone));
        if (d != null && (!d.active || d.registerStep == 0)) {
            return fail(1, d.active ? "该手机号已注册，请直接登录" : "账号未激活，请先激活");
        }
        if (!c.store.useCode(phone, c.str("code"))) {
            return fail(1, "验证码错误");
        }
        if (d == null) {
            d = new Driver();
            d.phone = phone;
            d.cid = String.valueOf(c.store.nextId());
            c.store.drivers.put(phone, d);
        }
        d.password = c.str("password");
        d.registerStep = Math.max(d.registerStep, 2);
        return data(new Reply().with("cid", d.cid).with("phone", phone));
    }

    /** The driver a registration step is for: by cid, else by phone. */
    static Driver registering(Call c) {
        String cid = c.str("cid");
        for (Driver d : c.store.drivers.values()) {
            if (d.cid.equals(cid) || d.phone.equals(cid)) {
                return d;
            }
        }
        return c.driver();
    }

    static Object filledInfo(Call c) {
        Driver d = registering(c);
        if (d == null) {
            return fail(1, "未找到注册信息");
        }
        Reply user = new Reply().with("name", d.name).with("city", d.city).with("cityId", d.cityId)
                .with("driverLicense", d.driverLicense).with("bankCardNumber", d.bankCardNumber)
                .with("superCompanyName", d.superCompanyName).with("companyName", d.companyName)
                .with("companyId", d.companyId);
        Reply car = new Reply().with("carNumber", d.carNumber).with("runLicense", d.runLicense)
                .with("permissionLicense", d.permissionLicense);
        Reply card = new Reply().with("drivingPath", d.driverLicenseUrl).with("runRoadPath", d.runLicenseUrl)
                .with("permissionLicensePath", d.permissionLicenseUrl).with("otherFilePath", d.otherFileUrl);
        return data(new Reply().with("registerStep", d.registerStep).with("userInfo", user)
                .with("carInfo", car).with("authInfoRET", card));
    }

    static Object stepTwo(Call c) {
        Driver d = registering(c);
        if (d == null || d.registerStep == 1) {
            return fail(1, "请先完成手机号注册");
        }
        City city = c.store.city(c.str("cityId"));
        Company company = null;
        for (Company co : city == null ? new ArrayList<Company>() : city.companies) {
            if (String.valueOf(co.id).equals(c.str("companyId"))) {
                company = co;
            }
        }
        if (company == null || isBlank(c.str("name"))) {
            return fail(1, "请填写完整的信息");
        }
        if (!isIdNumber(c.str("driverLicense"))) {
            return fail(4, "身份证号码有误");
        }
        if (!luhn(c.str("bankCardNumber"))) {
            return fail(3, "银行卡号有误");
        }
        d.name = c.str("name");
        d.driverLicense = c.str("driverLicense").toUpperCase();
        d.bankCardNumber = c.str("bankCardNumber");
        d.cityId = String.valueOf(city.id);
        d.city = city.area;
        d.companyId = String.valueOf(company.id);
        d.companyName = company.name;
        d.superCompanyName = company.superName;
        d.registerStep = Math.max(d.registerStep, 3);
        return ok("提交成功");
    }

    static Object stepThree(Call c) {
        Driver d = registering(c);
        if (d == null || d.registerStep == 1 || d.registerStep == 2) {
            return fail(1, "请先完成上一步");
        }
        String permit = c.str("permissionLicense");
        if (isBlank(c.str("carNumber")) || isBlank(c.str("runLicense"))) {
            return fail(1, "请填写完整的车辆信息");
        }
        for (Driver other : c.store.drivers.values()) {
            if (other != d && permit != null && permit.equalsIgnoreCase(other.permissionLicense)) {
                return fail(3, "该资格证号已被使用");
            }
        }
        if (isBlank(permit)) {
            return fail(3, "请填写资格证号");
        }
        d.carNumber = c.str("carNumber").toUpperCase();
        d.runLicense = c.str("runLicense");
        d.permissionLicense = permit.toUpperCase();
        d.registerStep = Math.max(d.registerStep, 4);
        return ok("提交成功");
    }

    static Object stepFour(Call c) {
        Driver d = registering(c);
        if (d == null || (d.registerStep != 4 && d.registerStep != 0)) {
            return fail(1, "请先完成上一步");
        }
        String[] urls = {c.str("driverLicenseUrl"), c.str("runLicenseUrl"), c.str("permissionLicenseUrl"), c.str("otherFileUrl")};
        for (int i = 0; i < urls.length; i++) {
            // The fourth ("other") photo may be left out; the others must be files uploaded here.
            boolean uploaded = urls[i] != null && c.store.files.containsKey(urls[i].replaceFirst("^https?://[^/]+/", ""));
            if (!uploaded && (i < 3 || urls[i] != null)) {
                return fail(1, "请上传全部证件照片");
            }
        }
        d.driverLicenseUrl = urls[0];
        d.runLicenseUrl = urls[1];
        d.permissionLicenseUrl = urls[2];
        d.otherFileUrl = urls[3];
        d.registerStep = 0;
        return ok("注册资料已提交");
    }

    static Object activate(Call c) {
        Driver d = c.driver();
        if (d == null || d.active) {
            return fail(1, d == null ? "该手机号未注册" : "账号已激活，请直接登录");
        }
        if (isBlank(c.str("password"))) {
            return fail(1, "请输入密码");
        }
        if (!c.store.useCode(d.phone, c.str("code"))) {
            return fail(1, "验证码错误");
        }
        d.password = c.str("password");
        d.active = true;
        return ok("激活成功");
    }

    static Object forgetCode(Call c) {
        Driver d = c.driver();
        if (d == null) {
            return fail(1, "该手机号未注册");
        }
        c.store.issueCode(d.phone);
        return ok("验证码已发送");
    }

    static Object forget(Call c) {
        Driver d = c.driver();
        if (d == null) {
            return fail(1, "该手机号未注册");
        }
        if (isBlank(c.str("password"))) {
            return fail(1, "请输入新密码");
        }
        if (!c.store.useCode(d.phone, c.str("code"))) {
            return fail(1, "验证码错误");
        }
        d.password = c.str("password");
        return ok("密码重置成功");
    }

    static Object cityList(Call c) {
        List<Reply> list = new ArrayList<>();
        for (City city : c.store.cities) {
            list.add(new Reply().with("id", city.id).with("area", city.area).with("index", city.index));
        }
        return data(list);
    }

    /** The businesses of a city (key = city id), each with its companies. */
    static Object businessList(Call c) {
        City city = c.store.city(c.str("key"));
        Map<String, List<Reply>> bySuper = new LinkedHashMap<>();
        for (Company co : city == null ? new ArrayList<Company>() : city.companies) {
            bySuper.computeIfAbsent(co.superName, k -> new ArrayList<>())
                    .add(new Reply().with("companyId", co.id).with("companyName", co.name));
        }
        List<Reply> list = new ArrayList<>();
        int i = 0;
        for (Map.Entry<String, List<Reply>> e : bySuper.entrySet()) {
            list.add(new Reply().with("superCompanyId", String.valueOf(++i)).with("superCompanyName", e.getKey())
                    .with("subCompany", e.getValue()));
        }
        return data(list);
    }

    /** The splash advertisement of the driver's city, when there is one. */
    static Object advertisement(Call c) {
        String[] ad = c.store.ads.get(String.valueOf(c.str("cityId")));
        return ad == null ? ok("无广告") : ok("ok").with("path", ad[0]).with("href", ad[1]);
    }

    /** The login notices this driver hasn't confirmed yet. */
    static Object loginNotices(Call c) {
        java.util.Set<String> seen = c.store.confirmedNotices.getOrDefault(c.headStr("phone"), new java.util.HashSet<>());
        List<Reply> list = new ArrayList<>();
        for (String[] n : c.store.loginNotices) {
            if (!seen.contains(n[0])) {
                list.add(new Reply().with("id", n[0]).with("title", n[1]).with("content", n[2]).with("buttonCopy", n[3]));
            }
        }
        return data(list);
    }

    static Object confirmLoginNotice(Call c) {
        c.store.confirmedNotices.computeIfAbsent(c.headStr("phone"), k -> java.util.concurrent.ConcurrentHashMap.newKeySet())
                .add(String.valueOf(c.str("noticeId")));
        return ok("ok");
    }

    /** Cities a route can be set in, by index letter, and the driver's recent ones. */
    static Object routeCities(Call c) {
        List<Reply> all = new ArrayList<>();
        List<Reply> recent = new ArrayList<>();
        List<City> sorted = new ArrayList<>(c.store.cities);
        sorted.sort((a, b) -> a.index.compareTo(b.index));
        for (City city : sorted) {
            all.add(new Reply().with("city", city.area).with("cityId", String.valueOf(city.id)).with("index", city.index));
        }
        for (String id : c.store.drivers.get(c.headStr("phone")).recentRouteCities) {
            City city = c.store.city(id);
            if (city != null) {
                recent.add(new Reply().with("city", city.area).with("cityId", id).with("index", city.index));
            }
        }
        return data(new Reply().with("recent", recent).with("all", all));
    }

    /** The dictionary entries; a key names one type, none gives them all. */
    static Object sysData(Call c) {
        List<Reply> list = new ArrayList<>();
        for (String[] e : c.store.sysData) {
            if (isBlank(c.str("key")) || c.store.city(c.str("key")) != null || e[0].equals(c.str("key"))) {
                // A value starting with "/" is a page this server holds: its full address here.
                String value = e[2].startsWith("/") ? c.backend.url() + e[2].substring(1) : e[2];
                list.add(new Reply().with("dictType", e[0]).with("dictName", e[1]).with("dictValue", value));
            }
        }
        return data(list);
    }

    /** The driver stops sending positions (before logging out), so no more orders are sent. */
    static Object gpsOffline(Call c) {
        c.store.drivers.get(c.headStr("phone")).isWork = 0;
        return ok("已停止上报位置");
    }

    /**
     * Stores the upload (a multipart form's file part, or the raw body) and answers with its URL.
     */
    static Object upload(Call c) {
        String name = c.query.getOrDefault("fileName", "file" + c.store.nextId());
        String path = "files/" + c.query.getOrDefault("busName", "file") + "/" + c.store.nextId() + "_" + name;
        byte[] bytes = multipartFile(c.raw);
        if (bytes.length == 0) {
            return fail(1, "文件为空");
        }
        c.store.files.put(path, bytes);
        String url = c.backend.url() + path;
        // The profile's own pictures are set on the driver the query names.
        Store.Driver d = c.store.drivers.get(c.query.getOrDefault("phone", ""));
        String bus = c.query.getOrDefault("busName", "");
        if (d != null && bus.equals("czheadpic")) {
            d.headPic = url;
        } else if (d != null && bus.equals("alipayqrcode")) {
            d.alipayQrCode = url;
        } else if (d != null && bus.equals("wxpayqrcode")) {
            d.wxQrCode = url;
        }
        return data(url).with("filePath", url);
    }

    /** The first part's content of a multipart body; the body itself when it isn't framed. */
    static byte[] multipartFile(byte[] raw) {
        String s = new String(raw, StandardCharsets.ISO_8859_1);
        if (!s.startsWith("--")) {
            return raw;
        }
        String boundary = s.substring(0, s.indexOf("\r\n"));
        int start = s.indexOf("\r\n\r\n") + 4;
        int end = s.indexOf("\r\n" + boundary, start);
        return s.substring(start, end < 0 ? s.length() : end).getBytes(StandardCharsets.ISO_8859_1);
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static boolean isMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** A resident ID number: 17 digits and the ISO 7064 MOD 11-2 check character. */
    static boolean isIdNumber(String s) {
        if (s == null || !s.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(s.charAt(17));
    }

    /** A bank card number: 12 to 19 digits passing the Luhn check. */
    static boolean luhn(String s) {
        if (s == null || !s.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < s.length(); i++) {
            int digit = s.charAt(s.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
