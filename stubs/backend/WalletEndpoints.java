// Stand-in for the driver app's backend (part of backend.DriverBackend): each driver's wallet.
// Balance, frozen and incoming amounts, bills and flows are computed from what the server has seen:
// trip fares (set with czInitFare, paid with orderFinish or paid()), passenger rewards (reward()),
// withdrawals to the bound bank card (SMS code), and deductions. Also the bank card and the
// Alipay account bound to the wallet.
package backend;

import backend.DriverBackend.Call;
import backend.DriverBackend.Reply;
import backend.Store.Driver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import static backend.DriverBackend.data;
import static backend.DriverBackend.fail;
import static backend.DriverBackend.ok;

public class WalletEndpoints {

    /** Most one withdrawal may take, in yuan. */
    public static final double ONCE_QUOTA = 500;

    /** Bank of a card, by the card's leading digits: {prefix, bank name, bank code}. */
    private static final String[][] BANKS = {
            {"622202", "中国工商银行", "102100099996"}, {"621226", "中国工商银行", "102100099996"},
            {"621700", "中国建设银行", "105100000017"}, {"436742", "中国建设银行", "105100000017"},
            {"622848", "中国农业银行", "103100000026"}, {"621661", "中国银行", "104100000004"},
            {"622262", "交通银行", "301290000007"}, {"622588", "招商银行", "308584000013"},
            {"621098", "中国邮政储蓄银行", "403100000004"}, {"622908", "兴业银行", "309391000011"},
    };

    /** One money movement of a wallet; a bill of the app's bill list. */
    public static class Entry {
        public final String id;
        /** InCome, Reward, Withdrawal or Reduce */
        public final String category;
        public final String name;
        public final double amount;
        /** TRADING (in progress), SUCCESS or FAILURE */
        public String tradeStatus;
        public long time;
        public String orderId;
        public String withdrawalId;
        public String remark;

        public Entry(String id, String category, String name, double amount, String tradeStatus, long time) {
            this.id = id;
            this.category = category;
            this.name = name;
            this.amount = amount;
            this.tradeStatus = tradeStatus;
            this.time = time;
        }

        boolean in() {
            return "InCome".equals(category) || "Reward".equals(category);
        }
    }

    /** A driver's wallet. */
    public static class Wallet {
        public final List<Entry> entries = Collections.synchronizedList(new ArrayList<Entry>());
        public String cardNumber, bankName, bankCode, aliPay;

        /** Income and rewards received, less withdrawals (in progress or done) and deductions. */
        public synchronized double balance() {
            BigDecimal sum = BigDecimal.ZERO;
            for (Entry e : entries) {
                if (e.in() && "SUCCESS".equals(e.tradeStatus)) {
                    sum = sum.add(BigDecimal.valueOf(e.amount));
                } else if (!e.in() && !"FAILURE".equals(e.tradeStatus)) {
                    sum = sum.subtract(BigDecimal.valueOf(e.amount));
                }
            }
            return sum.setScale(2, RoundingMode.HALF_UP).doubleValue();
        }

        /** Withdrawals on their way to the bank: gone from the balance, not yet paid out. */
        public synchronized double frozen() {
            return total("Withdrawal", "TRADING");
        }

        /** Fares set for trips whose payment is not confirmed yet (入账中). */
        public synchronized double coming() {
            return total("InCome", "TRADING");
        }

        public double withdrawable() {
            return Math.max(0, Math.min(balance(), ONCE_QUOTA));
        }

        private double total(String category, String status) {
            BigDecimal sum = BigDecimal.ZERO;
            for (Entry e : entries) {
                if (category.equals(e.category) && status.equals(e.tradeStatus)) {
                    sum = sum.add(BigDecimal.valueOf(e.amount));
                }
            }
            return sum.setScale(2, RoundingMode.HALF_UP).doubleValue();
        }

        synchronized Entry trip(String orderId) {
            for (Entry e : entries) {
                if ("InCome".equals(e.category) && orderId.equals(e.orderId)) {
                    return e;
                }
            }
            return null;
        }
    }

    private static final Map<Store, Map<String, Wallet>> WALLETS =
            Collections.synchronizedMap(new WeakHashMap<Store, Map<String, Wallet>>());

    public static void register(DriverBackend b) {
        b.on("dzcx_cz/m/user/order/czInitFare", WalletEndpoints::initFare);
        b.on("dzcx_cz/m/user/order/orderFinish", WalletEndpoints::orderFinish);
        b.on("dzcx_cz/m/user/account/taxiAccountInfo/v1", WalletEndpoints::accountInfo);
        b.on("dzcx_cz/m/user/account/bills", WalletEndpoints::bills);
        b.on("dzcx_cz/m/user/account/taxiBalanceFlowList", WalletEndpoints::balanceFlow);
        b.on("dzcx_cz/m/user/account/freezeFlowList", WalletEndpoints::freezeFlow);
        b.on("dzcx_cz/m/v1/user/account/queryWithdrawableAmount", WalletEndpoints::withdrawable);
        b.on("dzcx_cz/m/v1/user/account/cash_code", WalletEndpoints::cashCode);
        b.on("dzcx_cz/m/user/account/bankCardWithdrawal", WalletEndpoints::withdraw);
        b.on("dzcx_cz/m/user/account/bindBankCard", WalletEndpoints::bindCard);
        b.on("dzcx_cz/m/user/account/unBindBankCard", WalletEndpoints::unbindCard);
        b.on("dzcx_cz/nm/sCode/get", WalletEndpoints::unbindingCode);
        b.on("dzcx_cz/m/user/account/unbinding", WalletEndpoints::unbindAliPay);
    }

    /** The wallet of the driver with this phone in this server's store. */
    public static Wallet wallet(Store store, String phone) {
        Map<String, Wallet> wallets;
        synchronized (WALLETS) {
            wallets = WALLETS.get(store);
            if (wallets == null) {
                wallets = new ConcurrentHashMap<>();
                WALLETS.put(store, wallets);
            }
        }
        Wallet w = wallets.get(phone);
        if (w == null) {
            w = new Wallet();
            Wallet had = ((ConcurrentHashMap<String, Wallet>) wallets).putIfAbsent(phone, w);
            w = had == null ? w : had;
        }
        return w;
    }

    /** The fare of a trip is set: it is income on its way in until the trip is paid. */
    public static void fare(Store store, String phone, String orderId, double fare) {
        Wallet w = wallet(store, phone);
        synchronized (w) {
            Entry e = w.trip(orderId);
            if (e != null && "SUCCESS".equals(e.tradeStatus)) {
                return;
            }
            if (e != null) {
                w.entries.remove(e);
            }
            e = new Entry("B" + store.nextId(), "InCome", "行程收入", money(fare), "TRADING", System.currentTimeMillis());
            e.orderId = orderId;
            e.remark = "订单" + orderId + "的车费";
            w.entries.add(e);
        }
    }

    /** A trip is paid: its fare (set before, or given here) is received. False if no fare is known. */
    public static boolean paid(Store store, String phone, String orderId, Double fare) {
        Wallet w = wallet(store, phone);
        synchronized (w) {
            if (fare != null) {
                fare(store, phone, orderId, fare);
            }
            Entry e = w.trip(orderId);
            if (e == null) {
                return false;
            }
            e.tradeStatus = "SUCCESS";
            return true;
        }
    }

    /** A passenger rewards the driver for a trip; the driver is told over MQTT (tipSuccess). */
    public static void reward(Store store, String phone, String orderId, double amount) throws Exception {
        Entry e = new Entry("B" + store.nextId(), "Reward", "乘客打赏", money(amount), "SUCCESS", System.currentTimeMillis());
        e.orderId = orderId;
        wallet(store, phone).entries.add(e);
        Driver d = store.drivers.get(phone);
        if (d != null && d.clientId != null) {
            String tips = BigDecimal.valueOf(e.amount).stripTrailingZeros().toPlainString();
            Map<String, Object> biz = new LinkedHashMap<>();
            biz.put("orderId", orderId);
            biz.put("dataType", "tipSuccess");
            biz.put("tips", tips);
            biz.put("pushDescripetion", "乘客打赏您" + tips + "元");
            OrderEndpoints.publish(store, d, "tipSuccess", biz);
        }
    }

    /** The company deducts money from the wallet (a fine, a fee), with the reason as remark. */
    public static void deduct(Store store, String phone, double amount, String reason) {
        Entry e = new Entry("B" + store.nextId(), "Reduce", "扣款", money(amount), "SUCCESS", System.currentTimeMillis());
        e.remark = reason;
        wallet(store, phone).entries.add(e);
    }

    static Object initFare(Call c) {
        Driver d = c.driver();
        String orderId = c.str("orderId");
        double fare = dbl(c.str("manualInitFee"));
        if (d == null || isBlank(orderId)) {
            return fail(1, "订单不存在");
        }
        if (fare <= 0) {
            return fail(1, "车费必须大于0");
        }
        fare(c.store, d.phone, orderId, fare);
        return ok("车费已提交");
    }

    /** The driver confirms the money for the trip is received (status 2): the fare is paid. */
    static Object orderFinish(Call c) {
        Driver d = c.driver();
        String orderId = c.str("orderId");
        if (d == null || isBlank(orderId) || c.num("status", 0) != 2) {
            return fail(1, "订单状态有误");
        }
        if (!paid(c.store, d.phone, orderId, null)) {
            return fail(1, "订单车费未确认");
        }
        Entry e = wallet(c.store, d.phone).trip(orderId);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("voiceMsg", "订单已完成，收入" + fmt(e.amount) + "元");
        return data(bean);
    }

    static Object accountInfo(Call c) {
        Driver d = c.driver();
        Wallet w = wallet(c.store, d.phone);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("aliPay", w.aliPay);
        info.put("balance", w.balance());
        info.put("bonus", 0);
        info.put("freezeMoney", w.frozen());
        info.put("comingAmount", w.coming());
        info.put("onceQuota", ONCE_QUOTA);
        info.put("canWithdrawal", w.cardNumber != null && w.balance() > 0 ? 1 : 0);
        info.put("withdrawalDay", 1);
        info.put("withdrawalTimeNote", null);
        info.put("bankAccountInfo", card(d, w));
        return data(info);
    }

    private static Map<String, Object> card(Driver d, Wallet w) {
        if (w.cardNumber == null) {
            return null;
        }
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("accountName", d.name);
        card.put("bankName", w.bankName);
        card.put("cardNumber", w.cardNumber);
        card.put("bankNumber", w.bankCode);
        card.put("brokerage", 0);
        card.put("brokerageNote", "免手续费，预计1个工作日内到账");
        card.put("cardType", 0);
        return card;
    }

    /** Bills newest first, filtered by categories, year, month and trade status, one page at a time. */
    static Object bills(Call c) {
        Driver d = c.driver();
        List<String> categories = new ArrayList<>();
        JsonElement cats = c.body.get("categories");
        if (cats instanceof JsonArray) {
            for (JsonElement e : (JsonArray) cats) {
                categories.add(e.getAsString());
            }
        }
        int year = c.num("year", -1);
        int month = c.num("month", -1);
        String status = c.str("tradeStatus");
        List<Entry> matched = new ArrayList<>();
        for (Entry e : newestFirst(wallet(c.store, d.phone))) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(e.time);
            if ((categories.isEmpty() || categories.contains(e.category))
                    && (year < 0 || cal.get(Calendar.YEAR) == year)
                    && (month < 0 || cal.get(Calendar.MONTH) + 1 == month)
                    && (isBlank(status) || status.equals(e.tradeStatus))) {
                matched.add(e);
            }
        }
        int offset = Math.max(0, c.num("offset", 0));
        int limit = Math.max(1, c.num("limit", 10));
        List<Map<String, Object>> page = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (int i = offset; i < Math.min(matched.size(), offset + limit); i++) {
            Entry e = matched.get(i);
            Map<String, Object> bill = new LinkedHashMap<>();
            bill.put("name", e.name);
            bill.put("category", e.category);
            bill.put("type", e.category);
            bill.put("inOutStatus", e.in() ? "IN" : "OUT");
            bill.put("tradeStatus", e.tradeStatus);
            bill.put("amount", e.amount);
            bill.put("createTime", format.format(new Date(e.time)));
            bill.put("orderId", e.orderId);
            bill.put("withdrawalId", e.withdrawalId);
            bill.put("remark", e.remark);
            page.add(bill);
        }
        int next = offset + page.size();
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("bills", page);
        list.put("nextOffset", next);
        list.put("left", Math.max(0, matched.size() - next));
        return data(list);
    }

    /** Balance flow: money received and money taken out, ten a page. */
    static Object balanceFlow(Call c) {
        Wallet w = wallet(c.store, c.driver().phone);
        List<Entry> flow = new ArrayList<>();
        for (Entry e : newestFirst(w)) {
            if (!"TRADING".equals(e.tradeStatus) || !e.in()) {
                flow.add(e);
            }
        }
        return data(page(flow, c, false));
    }

    /** Frozen flow: withdrawals held until the bank pays them out. */
    static Object freezeFlow(Call c) {
        Wallet w = wallet(c.store, c.driver().phone);
        List<Entry> flow = new ArrayList<>();
        for (Entry e : newestFirst(w)) {
            if ("Withdrawal".equals(e.category)) {
                flow.add(e);
            }
        }
        return data(page(flow, c, true));
    }

    private static List<Map<String, Object>> page(List<Entry> flow, Call c, boolean frozen) {
        int size = Math.max(1, c.num("pageSize", 10));
        int from = (Math.max(1, c.num("pageNum", 1)) - 1) * size;
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = from; i < Math.min(flow.size(), from + size); i++) {
            Entry e = flow.get(i);
            boolean in = frozen ? "TRADING".equals(e.tradeStatus) : e.in();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("moneyStr", (in ? "+" : "-") + fmt(e.amount));
            item.put("typeStr", frozen ? (in ? "提现冻结" : "提现解冻") : e.name);
            item.put("createDate", e.time);
            item.put("outInStatus", in ? 1 : 0);
            int type = "InCome".equals(e.category) ? 1 : "Reward".equals(e.category) ? 2 : "Reduce".equals(e.category) ? 3 : 4;
            item.put("type", type);
            item.put("withdrawalStatus", "SUCCESS".equals(e.tradeStatus) ? 2 : "FAILURE".equals(e.tradeStatus) ? 3 : 0);
            items.add(item);
        }
        return items;
    }

    static Object withdrawable(Call c) {
        Wallet w = wallet(c.store, c.driver().phone);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("timeAvailable", true);
        bean.put("withdrawableAmount", w.withdrawable());
        return data(bean);
    }

    static Object cashCode(Call c) {
        Driver d = c.driver();
        if (wallet(c.store, d.phone).cardNumber == null) {
            return fail(1, "请先绑定本人银行卡");
        }
        c.store.issueCode(d.phone);
        return ok("验证码已发送");
    }

    /** Withdraws money to the bound card with the SMS code: refused beyond what may be withdrawn. */
    static Object withdraw(Call c) {
        Driver d = c.driver();
        Wallet w = wallet(c.store, d.phone);
        double money = dbl(c.str("money"));
        if (w.cardNumber == null) {
            return fail(1, "请先绑定本人银行卡");
        }
        if (!c.store.useCode(d.phone, c.str("code"))) {
            return fail(1, "验证码错误，请重新输入");
        }
        if (money <= 0) {
            return fail(1, "提现金额必须大于0");
        }
        synchronized (w) {
            if (money > w.balance()) {
                return fail(1, "提现金额超出账户余额");
            }
            if (money > ONCE_QUOTA) {
                return fail(1, "单次提现不能超过" + fmt(ONCE_QUOTA) + "元");
            }
            Entry e = new Entry("B" + c.store.nextId(), "Withdrawal", "提现到" + w.bankName, money(money), "TRADING", System.currentTimeMillis());
            e.withdrawalId = "W" + c.store.nextId();
            e.remark = "尾号" + w.cardNumber.substring(w.cardNumber.length() - 4);
            w.entries.add(e);
        }
        return ok("提现申请已提交");
    }

    /** Binds (or replaces) the card: it must be a valid card number of a known bank. */
    static Object bindCard(Call c) {
        Driver d = c.driver();
        String number = c.str("bankCardNumber");
        if (number == null || !number.matches("[0-9]{16,19}") || !luhn(number)) {
            return fail(3, "银行卡号有误，请核对后重新输入");
        }
        String[] bank = null;
        for (String[] b : BANKS) {
            if (number.startsWith(b[0])) {
                bank = b;
            }
        }
        if (bank == null) {
            return fail(3, "暂不支持该银行的银行卡");
        }
        Wallet w = wallet(c.store, d.phone);
        w.cardNumber = number;
        w.bankName = bank[1];
        w.bankCode = bank[2];
        d.bankCardNumber = number;
        return ok("绑定成功");
    }

    /** Unbinds the card, unless a withdrawal to it is still under way. */
    static Object unbindCard(Call c) {
        Driver d = c.driver();
        Wallet w = wallet(c.store, d.phone);
        if (w.cardNumber == null) {
            return fail(1, "未绑定银行卡");
        }
        if (w.frozen() > 0) {
            return fail(1, "有提现正在处理，暂不能解绑银行卡");
        }
        w.cardNumber = null;
        w.bankName = null;
        w.bankCode = null;
        d.bankCardNumber = null;
        return ok("解绑成功");
    }

    static Object unbindingCode(Call c) {
        Driver d = c.driver();
        if (d == null) {
            return fail(1, "该手机号未注册");
        }
        c.store.issueCode(d.phone);
        return ok("验证码已发送");
    }

    /** Unbinds the Alipay account with the SMS code and the login password. */
    static Object unbindAliPay(Call c) {
        Driver d = c.driver();
        Wallet w = wallet(c.store, d.phone);
        if (!c.store.useCode(d.phone, c.str("code"))) {
            return fail(1, "验证码错误，请重新输入");
        }
        if (d.password == null || !c.store.loginForm.apply(d.password).equals(c.str("password"))) {
            return fail(1, "登录密码错误");
        }
        w.aliPay = null;
        return ok("解绑成功");
    }

    private static List<Entry> newestFirst(Wallet w) {
        List<Entry> list;
        synchronized (w.entries) {
            list = new ArrayList<>(w.entries);
        }
        Collections.reverse(list);
        return list;
    }

    static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    private static double money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String fmt(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static double dbl(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
