// Stand-in for the driver app's backend (part of backend.DriverBackend): settings, notices, messages,
// profile and statistics. Password change, feedback, the notices and messages the server publishes
// (and who has read them), the SMS check before a profile change, profile change requests, and the
// operation statistics computed from the trips the driver has done.
package backend;

import backend.DriverBackend.Call;
import backend.DriverBackend.Reply;
import backend.Store.Driver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static backend.DriverBackend.data;
import static backend.DriverBackend.fail;
import static backend.DriverBackend.ok;

public class SettingsEndpoints {

    /** A notice the server publishes, in force from its start to its end date. */
    public static class Notice {
        public String id, title, description;
        public long startDate, endDate;
        public final Set<String> readBy = ConcurrentHashMap.newKeySet();
    }

    /** A message ("报文") the server sends to drivers; status 2 is an important one. */
    public static class Message {
        public String id, title, content;
        public long createTime;
        public int status = 1, showTimes = 1;
        public final Set<String> readBy = ConcurrentHashMap.newKeySet();
    }

    private static final Map<Store, Data> DATA = new WeakHashMap<>();

    /** What this group keeps for one server's store. */
    public static class Data {
        public final List<Notice> notices = new CopyOnWriteArrayList<>();
        public final List<Message> messages = new CopyOnWriteArrayList<>();
        /** Feedback texts in the order they came in, each "phone: text". */
        public final List<String> feedback = new CopyOnWriteArrayList<>();
        /** The last profile change request of each driver, by phone, as the app sent it. */
        public final Map<String, Map<String, String>> changeRequests = new ConcurrentHashMap<>();
    }

    public static void register(DriverBackend b) {
        b.on("dzcx_cz/nm/regist/updatepassword", SettingsEndpoints::updatePassword);
        b.on("dzcx_cz/m/user/feedBack", SettingsEndpoints::feedback);
        b.on("dzcx_cz/nm/sys/notice/data2", SettingsEndpoints::noticeList);
        b.on("dzcx_cz/nm/sys/notice/confirm", SettingsEndpoints::confirmNotice);
        b.on("dzcx_cz/nm/sys/msg/pushData", SettingsEndpoints::messageList);
        b.on("dzcx_cz/nm/sys/msg/updateMessageSendRecord", SettingsEndpoints::readMessages);
        b.on("dzcx_cz/m/czapp/getValidateCode", SettingsEndpoints::validateCode);
        b.on("dzcx_cz/m/czapp/validate", SettingsEndpoints::validate);
        b.on("dzcx_cz/m/czapp/accept_change", SettingsEndpoints::acceptChange);
        b.on("dzcx_cz/nm/user/checkPic", SettingsEndpoints::checkPic);
        b.on("dzcx_cz/nm/sys/company/list", SettingsEndpoints::companies);
        b.on("dzcx_cz/nm/order/getOrderCompleteRankInfo", SettingsEndpoints::rankInfo);
        b.on("dzcx_cz/nm/order/getWorkTimeList", SettingsEndpoints::workTimes);
        b.on("dzcx_cz/nm/order/getCompleteOrderCountList", SettingsEndpoints::completeCounts);
        b.on("dzcx_cz/nm/order/getAcceptOrderRankList", SettingsEndpoints::acceptRates);
        b.on("dzcx_cz/nm/order/getCarUserOrderRateRank", SettingsEndpoints::monthRanks);
        // The H5 pages the settings, the side menu and the registration open, served here and named in the dictionary.
        page(b.store(), "协议", "关于我们", "h5/about.html", "关于我们", "大众出行出租车司机端");
        page(b.store(), "协议", "出租车_服务协议", "h5/agreement.html", "服务协议", "司机服务协议");
        page(b.store(), "agreement", "用户协议", "h5/user_agreement.html", "用户协议", "司机注册用户协议");
        page(b.store(), "H5_LINK", "STC_TAXI_LINK", "h5/recommend.html", "推荐奖励", "推荐司机加入，完成首单后得奖励");
    }

    static void page(Store store, String type, String name, String path, String title, String text) {
        store.files.put(path, ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><p>"
                + text + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        store.sysData.add(new String[]{type, name, "/" + path});
    }

    /** This group's data in the store. */
    public static Data of(Store store) {
        synchronized (DATA) {
            Data d = DATA.get(store);
            if (d == null) {
                d = new Data();
                DATA.put(store, d);
            }
            return d;
        }
    }

    /** Publishes a notice in force from now for the given number of days (negative: already expired). */
    public static Notice publishNotice(Store store, String title, String html, int days) {
        Notice n = new Notice();
        n.id = String.valueOf(store.nextId());
        n.title = title;
        n.description = html;
        long now = System.currentTimeMillis();
        n.startDate = Math.min(now, now + days * 24L * 3600 * 1000) - 1000;
        n.endDate = now + days * 24L * 3600 * 1000;
        of(store).notices.add(0, n);
        return n;
    }

    /** Sends a message to every driver. */
    public static Message sendMessage(Store store, String title, String content, int status) {
        Message m = new Message();
        m.id = String.valueOf(store.nextId());
        m.title = title;
        m.content = content;
        m.status = status;
        m.createTime = System.currentTimeMillis();
        of(store).messages.add(0, m);
        return m;
    }

    static Object updatePassword(Call c) {
        Driver d = c.driver();
        String password = c.str("password");
        if (d == null) {
            return fail(1, "该手机号未注册");
        }
        if (d.password == null || !d.password.equals(c.str("oldPassword"))) {
            return fail(1, "原密码错误");
        }
        if (AccountEndpoints.isBlank(password) || password.length() < 6) {
            return fail(1, "新密码不能少于6位");
        }
        if (!password.equals(c.str("repassword"))) {
            return fail(1, "两次输入的密码不一致");
        }
        d.password = password;
        // The old session ends: the driver logs in again with the new password.
        d.token = null;
        d.sessionImei = null;
        return ok("密码修改成功");
    }

    static Object feedback(Call c) {
        String text = c.str("description");
        if (AccountEndpoints.isBlank(text)) {
            return fail(1, "反馈内容不能为空");
        }
        of(c.store).feedback.add(c.str("phone") + ": " + text);
        return ok("提交成功");
    }

    /** Notices in force (status 0) or expired (status 1), newest first, one page. */
    static Object noticeList(Call c) {
        long now = System.currentTimeMillis();
        boolean expired = c.num("status", 0) == 1;
        List<Reply> rows = new ArrayList<>();
        for (Notice n : of(c.store).notices) {
            if (n.startDate <= now && (n.endDate < now) == expired) {
                rows.add(new Reply().with("id", n.id).with("title", n.title).with("description", n.description)
                        .with("startDate", n.startDate).with("endDate", n.endDate));
            }
        }
        return data(page(rows, c.num("pageNum", 1), c.num("pageSize", 10)));
    }

    static Object confirmNotice(Call c) {
        Notice n = notice(c.store, c.str("id"));
        if (n == null) {
            return fail(1, "公告不存在");
        }
        n.readBy.add(String.valueOf(c.headStr("phone")));
        return ok("ok");
    }

    /** One page of the messages, and whether any is unread by the driver. */
    static Object messageList(Call c) {
        String phone = c.str("phone");
        boolean unread = false;
        List<Reply> rows = new ArrayList<>();
        for (Message m : of(c.store).messages) {
            unread |= !m.readBy.contains(phone);
            rows.add(new Reply().with("id", m.id).with("title", m.title).with("content", m.content)
                    .with("createTime", m.createTime).with("status", m.status).with("showTimes", m.showTimes));
        }
        return data(new Reply().with("showDot", unread)
                .with("list", page(rows, c.num("pageNum", 1), c.num("pageSize", 10))));
    }

    static Object readMessages(Call c) {
        Driver d = byCid(c.store, c.str("cid"));
        if (d == null) {
            return fail(1, "用户不存在");
        }
        for (Message m : of(c.store).messages) {
            m.readBy.add(d.phone);
        }
        return ok("ok");
    }

    static Object validateCode(Call c) {
        Driver d = c.driver();
        if (d == null) {
            return fail(1, "该手机号未注册");
        }
        c.store.issueCode(d.phone);
        return ok("验证码已发送");
    }

    /** The SMS code and the login password (as the app sends it at login) before a profile change. */
    static Object validate(Call c) {
        Driver d = c.driver();
        if (d == null) {
            return fail(1, "该手机号未注册");
        }
        if (!c.store.useCode(d.phone, c.str("code"))) {
            return fail(1, "验证码错误");
        }
        if (d.password == null || !c.store.loginForm.apply(d.password).equals(c.str("password"))) {
            return fail(1, "密码错误");
        }
        return ok("验证成功");
    }

    static Object acceptChange(Call c) {
        Driver d = byCid(c.store, c.str("cid"));
        if (d == null) {
            return fail(1, "用户不存在");
        }
        Map<String, String> request = new ConcurrentHashMap<>();
        for (String key : c.body.keySet()) {
            String value = c.str(key);
            if (value != null) {
                request.put(key, value);
            }
        }
        of(c.store).changeRequests.put(d.phone, request);
        return ok("提交成功，请等待审核");
    }

    /** The companies of a city (a profile change picks one), grouped by their business. */
    static Object companies(Call c) {
        Store.City city = c.store.city(c.str("cityId"));
        Map<String, List<Reply>> byBusiness = new java.util.LinkedHashMap<>();
        for (Store.Company co : city == null ? new ArrayList<Store.Company>() : city.companies) {
            byBusiness.computeIfAbsent(co.superName, k -> new ArrayList<>())
                    .add(new Reply().with("companyId", co.id).with("companyName", co.name));
        }
        return data(byBusiness);
    }

    /** The car photos on file for the driver. */
    static Object checkPic(Call c) {
        Driver d = c.driver();
        if (d == null) {
            return fail(1, "用户不存在");
        }
        return ok("ok").with("runRoadPath", d.runLicenseUrl).with("carHeadPath", d.otherFileUrl)
                .with("carBodyPath", d.otherFileUrl);
    }

    // ---- statistics, from the trips done (backend.OrderEndpoints' orders) ----------------------

    /** The driver's finished trips, by day ("yyyy-MM-dd", newest first). */
    static TreeMap<String, List<OrderEndpoints.Order>> tripsByDay(Store store, String phone) {
        TreeMap<String, List<OrderEndpoints.Order>> days = new TreeMap<>(Collections.reverseOrder());
        for (OrderEndpoints.Order o : store.orders.values()) {
            if (phone.equals(o.driverPhone) && o.status == OrderEndpoints.FINISHED) {
                days.computeIfAbsent(day(o.endTime), k -> new ArrayList<>()).add(o);
            }
        }
        return days;
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** Hours on trips that day: from the first trip's request to the last trip's end. */
    static String hours(List<OrderEndpoints.Order> trips) {
        long from = Long.MAX_VALUE, to = 0;
        for (OrderEndpoints.Order o : trips) {
            from = Math.min(from, o.createTime);
            to = Math.max(to, o.endTime);
        }
        return String.format(Locale.US, "%.1f", Math.max(0, to - from) / 3600000.0);
    }

    /** Share of the orders put to the driver that day that the driver took, e.g. "75%". */
    static String acceptRate(Store store, String phone, String day) {
        int taken = 0, offered = 0;
        for (OrderEndpoints.Order o : store.orders.values()) {
            if (!day.equals(day(o.createTime))) {
                continue;
            }
            boolean took = phone.equals(o.driverPhone);
            if (took || o.rejectedBy.contains(phone)) {
                offered++;
                taken += took ? 1 : 0;
            }
        }
        return offered == 0 ? "0%" : (taken * 100 / offered) + "%";
    }

    /** The driver's place among all drivers by trips finished in the month ("yyyy-MM"); 0 when none. */
    static int monthRank(Store store, String phone, String month) {
        Map<String, Integer> counts = new HashMap<>();
        for (OrderEndpoints.Order o : store.orders.values()) {
            if (o.driverPhone != null && o.status == OrderEndpoints.FINISHED && day(o.endTime).startsWith(month)) {
                counts.merge(o.driverPhone, 1, Integer::sum);
            }
        }
        Integer mine = counts.get(phone);
        if (mine == null) {
            return 0;
        }
        int rank = 1;
        for (int n : counts.values()) {
            rank += n > mine ? 1 : 0;
        }
        return rank;
    }

    static String phone(Call c) {
        return String.valueOf(c.str("carUserPhone"));
    }

    static Object rankInfo(Call c) {
        String phone = phone(c), today = day(System.currentTimeMillis());
        List<OrderEndpoints.Order> trips = tripsByDay(c.store, phone).get(today);
        int rank = monthRank(c.store, phone, today.substring(0, 7));
        return ok("ok").with("date", today)
                .with("onlineTime", trips == null ? "0.0" : hours(trips))
                .with("acceptOrderRate", acceptRate(c.store, phone, today))
                .with("orderCompleteCounts", String.valueOf(trips == null ? 0 : trips.size()))
                .with("currentRank", rank == 0 ? "暂无排名" : "第" + rank + "名")
                .with("isSign", rank == 0 ? "0" : "1");
    }

    static Object workTimes(Call c) {
        List<Reply> rows = new ArrayList<>();
        for (Map.Entry<String, List<OrderEndpoints.Order>> e : tripsByDay(c.store, phone(c)).entrySet()) {
            rows.add(new Reply().with("workDate", e.getKey()).with("workTime", hours(e.getValue())));
        }
        return ok("ok").with("carUserWorkTimeDtos", page(rows, c.num("pageNo", 1), c.num("pageSize", 10)));
    }

    static Object completeCounts(Call c) {
        List<Reply> rows = new ArrayList<>();
        for (Map.Entry<String, List<OrderEndpoints.Order>> e : tripsByDay(c.store, phone(c)).entrySet()) {
            rows.add(new Reply().with("workDate", e.getKey()).with("orderCompleteCount", String.valueOf(e.getValue().size())));
        }
        return ok("ok").with("carUserCopleteOrderCountDto", page(rows, c.num("pageNo", 1), c.num("pageSize", 10)));
    }

    static Object acceptRates(Call c) {
        String phone = phone(c);
        List<Reply> rows = new ArrayList<>();
        for (String day : tripsByDay(c.store, phone).keySet()) {
            rows.add(new Reply().with("workDate", day).with("acceptOrderRank", acceptRate(c.store, phone, day)));
        }
        return ok("ok").with("carUserAcceptRankDto", page(rows, c.num("pageNo", 1), c.num("pageSize", 10)));
    }

    static Object monthRanks(Call c) {
        String phone = phone(c);
        TreeMap<String, Boolean> months = new TreeMap<>(Collections.reverseOrder());
        for (String day : tripsByDay(c.store, phone).keySet()) {
            months.put(day.substring(0, 7), true);
        }
        List<Reply> rows = new ArrayList<>();
        for (String month : months.keySet()) {
            rows.add(new Reply().with("month", month).with("orderRateRank", "第" + monthRank(c.store, phone, month) + "名"));
        }
        return ok("ok").with("carUserOrderRateRankDtos", page(rows, c.num("pageNo", 1), c.num("pageSize", 10)));
    }

    static Notice notice(Store store, String id) {
        for (Notice n : of(store).notices) {
            if (n.id.equals(id)) {
                return n;
            }
        }
        return null;
    }

    static Driver byCid(Store store, String cid) {
        for (Driver d : store.drivers.values()) {
            if (d.cid != null && d.cid.equals(cid)) {
                return d;
            }
        }
        return null;
    }

    static <T> List<T> page(List<T> rows, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        if (from >= rows.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }
}
