// Stand-in for the driver app's backend (part of backend.DriverBackend): orders. Going on and off
// work, the home screen's data, the passenger's side (its own HTTP input "passenger/order": a
// passenger places an order, which is published over MQTT to every driver at work, cancels it or
// pays the fare), grabbing and rejecting, the reminder before a booked order, picking up, the trip,
// its end and fare, the order lists and details.
package backend;

import backend.DriverBackend.Call;
import backend.DriverBackend.Reply;
import backend.Store.Driver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static backend.DriverBackend.data;
import static backend.DriverBackend.fail;
import static backend.DriverBackend.ok;

public class OrderEndpoints {

    /** Order states as the app reads them. */
    static final int PENDING = 0, TO_PASSENGER = 1, FINISHED = 2, CANCELLED = 3, ON_TRIP = 11, TRIP_ENDED = 15;

    /** One order, from the passenger's request to its fare. */
    public static class Order {
        public String orderId, passengerPhone, passengerName;
        public String startPlace, endPlace, startGps, endGps;
        /** "existActualOrder" (now) or "existBookOrder" (booked for bookDate). */
        public String orderStyle;
        public long createTime, bookDate, endTime;
        public int dispatchMode = 5;
        /** 8 a site order; forPeopleCallCar 1: called for a rider, payMethod 0 the caller pays, 1 the rider. */
        public int orderSource, forPeopleCallCar, payMethod;
        public String rideManName, rideManPhone;
        public int status = PENDING;
        public String driverPhone;
        public final List<String> rejectedBy = new ArrayList<>();
        public double fare;
        public String cancelMsg;
        /** The note shown to the driver on the way to the passenger (the detail's arriveTips). */
        public String arriveTips;
    }

    public static void register(DriverBackend b) {
        b.on("passenger/order", OrderEndpoints::placeOrder);
        b.on("passenger/cancel", OrderEndpoints::cancelOrder);
        b.on("passenger/pay", OrderEndpoints::payOrder);
        b.on("dzcx_cz/nm/regist/sub_channel_id", OrderEndpoints::subChannel);
        b.on("server/requestLog", OrderEndpoints::requestLog);
        b.on("dzcx_cz/m/file/startUpload", OrderEndpoints::logUploadStarted);
        b.on("dzcx_cz/m/file/uploadCacheFile", OrderEndpoints::logUploaded);
        b.on("dzcx_cz/nm/sys/mqtt/config", OrderEndpoints::mqttConfig);
        b.on("dzcx_cz/m/user/order/toWork", OrderEndpoints::toWork);
        b.on("dzcx_cz/m/v1/gps/uploadGpsInfoV1", OrderEndpoints::gps);
        b.on("dzcx_cz/m/v1/regist/check_workSeting", OrderEndpoints::workSetting);
        b.on("dzcx_cz/m/user/rangeSetting", OrderEndpoints::rangeSetting);
        b.on("dzcx_cz/m/v1/regist/workSeting", OrderEndpoints::saveWorkSetting);
        b.on("dzcx_cz/m/user/routeSetting", OrderEndpoints::routeSetting);
        b.on("dzcx_cz/m/user/order/checkCanStartOrder", OrderEndpoints::canStart);
        b.on("dzcx_cz/m/czapp/index", OrderEndpoints::home);
        b.on("dzcx_cz/m/czapp/checkInfo", c -> ok("ok"));
        b.on("dzcx_cz/m/user/order/list", OrderEndpoints::orderList);
        b.on("dzcx_cz/m/user/order/getPendingInfo", OrderEndpoints::pendingInfo);
        b.on("dzcx_cz/m/user/order/grab", OrderEndpoints::grab);
        b.on("dzcx_cz/m/user/order/reject", OrderEndpoints::reject);
        b.on("dzcx_cz/m/user/order/checkedGrapOrderResult", OrderEndpoints::grabResult);
        b.on("dzcx_cz/m/v1/user/order/submitDistance", c -> ok("ok"));
        b.on("dzcx_cz/m/user/order/appointlist", OrderEndpoints::detail);
        b.on("dzcx_cz/m/user/order/to_pick_customer", OrderEndpoints::pickUp);
        b.on("dzcx_cz/m/user/order/directionDriving", OrderEndpoints::direction);
        b.on("dzcx_cz/m/user/order/czEndStroke", OrderEndpoints::endTrip);
        // after WalletEndpoints: the order's state goes with the wallet's fare and cash payment
        b.on("dzcx_cz/m/user/order/czInitFare", OrderEndpoints::fare);
        b.on("dzcx_cz/m/user/order/orderFinish", OrderEndpoints::cashPaid);
        b.on("dzcx_cz/m/regist/tagCancel", c -> ok("ok"));
        b.on("dzcx_cz/m/user/order/releaseOverPayOrder", OrderEndpoints::release);
    }

    // ---- the passenger's side -------------------------------------------------------------

    /**
     * body: phone, name, startPlace, startGps "lng,lat", endPlace, endGps, bookDate (ms, optional),
     * dispatchMode (optional: how the platform hands the order out, 5 grab, 6 recommend, 8 assign),
     * orderSource (8 a site order), forPeopleCallCar (1 for a rider: rideManName, rideManPhone) and
     * payMethod (0 the caller pays, 1 the rider), all optional.
     */
    static synchronized Object placeOrder(Call c) throws Exception {
        Order o = new Order();
        o.orderId = "CZ" + c.store.nextId();
        o.passengerPhone = c.str("phone");
        o.passengerName = c.str("name");
        o.startPlace = c.str("startPlace");
        o.startGps = c.str("startGps");
        o.endPlace = c.str("endPlace");
        o.endGps = c.str("endGps");
        if (o.startPlace == null || parseGps(o.startGps) == null) {
            return fail(1, "出发地不能为空");
        }
        o.createTime = System.currentTimeMillis();
        String book = c.str("bookDate");
        o.bookDate = book == null ? 0 : Long.parseLong(book);
        o.orderStyle = o.bookDate > 0 ? "existBookOrder" : "existActualOrder";
        o.dispatchMode = c.num("dispatchMode", o.dispatchMode);
        o.orderSource = c.num("orderSource", 0);
        o.forPeopleCallCar = c.num("forPeopleCallCar", 0);
        o.payMethod = c.num("payMethod", 0);
        o.rideManName = c.str("rideManName");
        o.rideManPhone = c.str("rideManPhone");
        c.store.orders.put(o.orderId, o);
        int sent = 0;
        for (Driver d : c.store.drivers.values()) {
            if (d.isWork == 1 && d.clientId != null) {
                Map<String, Object> biz = new LinkedHashMap<>();
                biz.put("orderId", o.orderId);
                biz.put("dataType", o.orderStyle);
                biz.put("dispatchMode", o.dispatchMode);
                biz.put("round", 1);
                biz.put("startGps", o.startGps);
                biz.put("pushDescripetion", description(o));
                publish(c.store, d, o.orderStyle, biz);
                sent++;
            }
        }
        return data(o.orderId).with("drivers", sent);
    }

    /** body: orderId, cancelMsg. The driver who has the order is told over MQTT. */
    static synchronized Object cancelOrder(Call c) throws Exception {
        Order o = c.store.orders.get(String.valueOf(c.str("orderId")));
        if (o == null || o.status == FINISHED || o.status == CANCELLED) {
            return fail(1, "订单不可取消");
        }
        o.status = CANCELLED;
        o.cancelMsg = c.str("cancelMsg") == null ? "乘客已取消订单" : c.str("cancelMsg");
        Driver d = o.driverPhone == null ? null : c.store.drivers.get(o.driverPhone);
        if (d != null && d.clientId != null) {
            Map<String, Object> biz = new LinkedHashMap<>();
            biz.put("orderId", o.orderId);
            biz.put("dataType", "cancel");
            biz.put("cancelMsg", o.cancelMsg);
            biz.put("delType", "0"); // the passenger cancelled
            publish(c.store, d, "cancel", biz);
        }
        return ok("已取消");
    }

    // ---- push channel ---------------------------------------------------------------------

    /** The MQTT connection each driver's app opens: the broker set in the store, one client id per driver. */
    static Object mqttConfig(Call c) {
        Driver d = c.driver();
        if (d == null || c.store.mqttBroker == null) {
            return fail(1, "推送服务不可用");
        }
        Map<String, Object> cfg = new LinkedHashMap<>();
        cfg.put("accessKey", "driver");
        cfg.put("clientId", "GID_TAXI@@@" + d.cid);
        cfg.put("endPoint", c.store.mqttBroker);
        cfg.put("instanceId", "local");
        cfg.put("token", d.token == null ? "" : d.token);
        cfg.put("gpsUploadTopic", "gps/" + d.cid);
        cfg.put("heartBeatTopic", "heartbeat/" + d.cid);
        return data(cfg);
    }

    static Object subChannel(Call c) {
        Driver d = c.driver();
        if (d == null) {
            return fail(1, "用户不存在");
        }
        String clientId = c.str("clientId");
        if (clientId != null && !clientId.isEmpty()) {
            d.clientId = clientId;
        }
        return ok("ok");
    }

    /** The server's own input, body: phone. Asks that driver's app for its log (an uploadCacheFile push). */
    static Object requestLog(Call c) throws Exception {
        Driver d = c.driver();
        if (d == null || d.clientId == null) {
            return fail(1, "司机不在线");
        }
        String taskId = "T" + c.store.nextId();
        c.store.logTasks.put(taskId, "requested");
        Map<String, Object> biz = new LinkedHashMap<>();
        biz.put("taskId", taskId);
        publish(c.store, d, "uploadCacheFile", biz);
        return data(taskId);
    }

    /** body: taskId (no {head, body} envelope: the app's plain HTTP client sends it). */
    static Object logUploadStarted(Call c) {
        String taskId = new Gson().fromJson(new String(c.raw, StandardCharsets.UTF_8), JsonObject.class).get("taskId").getAsString();
        return c.store.logTasks.replace(taskId, "uploading") == null ? fail(1, "任务不存在") : ok("ok");
    }

    /** query: fileName, taskId; the zipped log as the multipart part "file", kept under logs/taskId/. */
    static Object logUploaded(Call c) {
        String taskId = c.query.get("taskId");
        if (taskId == null || c.store.logTasks.replace(taskId, "done") == null) {
            return fail(1, "任务不存在");
        }
        c.store.files.put("logs/" + taskId + "/" + c.query.get("fileName"), AccountEndpoints.multipartFile(c.raw));
        return ok("ok");
    }

    /** Publishes one push, as the app's push module reads it, on the driver's own topic (its client id). */
    static void publish(Store store, Driver d, String bizType, Map<String, Object> bizData) throws Exception {
        Map<String, Object> extras = new LinkedHashMap<>();
        extras.put("msgId", UUID.randomUUID().toString());
        extras.put("type", "1");
        extras.put("pushChannel", "mqtt");
        extras.put("timeToLive", 60);
        extras.put("bizType", bizType);
        extras.put("bizData", bizData);
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("extras", extras);
        byte[] payload = new Gson().toJson(msg).getBytes(StandardCharsets.UTF_8);
        synchronized (store) {
            if (store.mqttPublisher == null || !store.mqttPublisher.isConnected()) {
                MqttClient client = new MqttClient("tcp://" + store.mqttBroker, "backend-" + UUID.randomUUID(), new MemoryPersistence());
                MqttConnectOptions options = new MqttConnectOptions();
                options.setCleanSession(true);
                client.connect(options);
                store.mqttPublisher = client;
            }
            MqttMessage m = new MqttMessage(payload);
            m.setQos(1);
            store.mqttPublisher.publish(d.clientId, m);
        }
    }

    static void closePublisher(Store store) {
        synchronized (store) {
            if (store.mqttPublisher != null) {
                try {
                    store.mqttPublisher.disconnect();
                    store.mqttPublisher.close();
                } catch (Exception ignored) {
                }
                store.mqttPublisher = null;
            }
        }
    }

    // ---- home ---------------------------------------------------------------------------------

    static Object toWork(Call c) {
        Driver d = c.driver();
        if (d == null) {
            return fail(1, "用户不存在");
        }
        d.isWork = c.num("isWork", 0) == 1 ? 1 : 0;
        return ok(d.isWork == 1 ? "出车成功" : "收车成功");
    }

    static Object workSetting(Call c) {
        Driver d = c.driver();
        if (d == null) {
            return fail(1, "用户不存在");
        }
        return ok("ok").with("rangeSwitch", d.rangeSwitch).with("rangeMeter", d.rangeMeter)
                .with("rangeMaxMeter", 10000).with("rangeMinMeter", 1000).with("rangeStepMeter", 500)
                .with("onCallType", d.onCallType).with("onBookType", d.onBookType).with("offBookType", d.offBookType)
                .with("routeSwitch", d.routeSwitch).with("routeAddress", d.routeAddress).with("routeAddressGps", d.routeAddressGps)
                .with("routeCity", d.routeCity).with("routeCityId", d.routeCityId).with("canEditRouteAddress", 1)
                .with("canOpenRouteSwitchToday", 1);
    }

    /** body: rangeSwitch, rangeMeter: take only orders this close. */
    static Object rangeSetting(Call c) {
        Driver d = c.driver();
        if (d == null) {
            return fail(1, "用户不存在");
        }
        int meter = c.num("rangeMeter", d.rangeMeter);
        if (meter < 1000 || meter > 10000) {
            return fail(1, "接单距离超出范围");
        }
        d.rangeSwitch = c.num("rangeSwitch", 0) == 1 ? 1 : 0;
        d.rangeMeter = meter;
        return ok("保存成功");
    }

    /** body: onCallType, onBookType, offBookType, routeSwitch, ... (SaveSettingInfo). */
    static Object saveWorkSetting(Call c) {
        Driver d = c.driver();
        if (d == null) {
            return fail(1, "用户不存在");
        }
        d.onCallType = c.num("onCallType", d.onCallType);
        d.onBookType = c.num("onBookType", d.onBookType);
        d.offBookType = c.num("offBookType", d.offBookType);
        return ok("保存成功");
    }

    /** body: routeSwitch, routeAddress, routeAddressGps, routeCity, routeCityId: take orders along the way home. */
    static Object routeSetting(Call c) {
        Driver d = c.driver();
        if (d == null) {
            return fail(1, "用户不存在");
        }
        int on = c.num("routeSwitch", 0) == 1 ? 1 : 0;
        if (on == 1 && (c.str("routeAddress") == null || c.str("routeAddress").isEmpty())) {
            return fail(1, "请选择顺路目的地");
        }
        d.routeSwitch = on;
        if (on == 1) {
            d.routeAddress = c.str("routeAddress");
            d.routeAddressGps = c.str("routeAddressGps");
            d.routeCity = c.str("routeCity");
            d.routeCityId = c.str("routeCityId");
            if (d.routeCityId != null) {
                d.recentRouteCities.remove(d.routeCityId);
                d.recentRouteCities.add(0, d.routeCityId);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("canEditRouteAddress", 1);
        m.put("canOpenRouteSwitchToday", 1);
        m.put("routeSwitch", d.routeSwitch);
        return data(m);
    }

    /** body (an object, or that object as JSON text): gps {lat, lon, ...}, driver, car, device, client. */
    static Object gps(Call c) {
        JsonElement body = JsonParser.parseString(new String(c.raw, StandardCharsets.UTF_8)).getAsJsonObject().get("body");
        JsonObject gps = (body.isJsonPrimitive() ? JsonParser.parseString(body.getAsString()) : body).getAsJsonObject().getAsJsonObject("gps");
        Driver d = c.driver();
        if (d == null || gps == null) {
            return fail(1, "位置无效");
        }
        d.lat = gps.get("lat").getAsDouble();
        d.lng = gps.get("lon").getAsDouble();
        return ok("ok");
    }

    static Object canStart(Call c) {
        Driver d = c.driver();
        String orderId = c.str("orderId");
        for (Order o : c.store.orders.values()) {
            if (d != null && d.phone.equals(o.driverPhone) && !o.orderId.equals(orderId)
                    && (o.status == TO_PASSENGER || o.status == ON_TRIP)) {
                return fail(3, "您有正在进行中的订单");
            }
        }
        return ok("ok");
    }

    static Object home(Call c) {
        Driver d = c.driver();
        if (d == null) {
            return fail(1, "用户不存在");
        }
        Calendar today = Calendar.getInstance();
        double profit = 0;
        int count = 0;
        for (Order o : c.store.orders.values()) {
            if (d.phone.equals(o.driverPhone) && o.status == FINISHED && sameDay(o.endTime, today)) {
                profit += o.fare;
                count++;
            }
        }
        return ok("ok").with("name", d.name).with("gradeScore", "5.0").with("city", d.city)
                .with("carNumber", d.carNumber).with("company", d.companyName).with("jsLicenseNumber", d.driverLicense)
                .with("xhLicenseNumber", d.runLicense).with("permissionLicenseNumber", d.permissionLicense)
                .with("isValid", 1).with("authStatus", d.registerStep == 0 ? 1 : 0).with("isWork", d.isWork)
                .with("serviceStatus", "0").with("serviceTel", "")
                .with("profitToday", profit).with("orderCountToday", String.valueOf(count))
                .with("headPic", d.headPic).with("bakstr3", d.alipayQrCode).with("bakstr4", d.wxQrCode);
    }

    // ---- orders -------------------------------------------------------------------------------

    /** body: pageNum, pageSize, status (tab: 1 finished, 2 under way, 3 cancelled), year and month (1-12) of the start. */
    static Object orderList(Call c) {
        Driver d = c.driver();
        int tab = c.num("status", 2);
        int year = c.num("year", -1), month = c.num("month", -1);
        Calendar start = Calendar.getInstance();
        int page = Math.max(1, c.num("pageNum", 1));
        int size = Math.max(1, c.num("pageSize", 10));
        List<Map<String, Object>> all = new ArrayList<>();
        for (Order o : c.store.orders.values()) {
            start.setTimeInMillis(o.createTime);
            if (d == null || !d.phone.equals(o.driverPhone) || (year != -1 && start.get(Calendar.YEAR) != year)
                    || (month != -1 && start.get(Calendar.MONTH) + 1 != month)) {
                continue;
            }
            boolean in = tab == 1 ? o.status == FINISHED
                    : tab == 3 ? o.status == CANCELLED
                    : (o.status == TO_PASSENGER || o.status == ON_TRIP || o.status == TRIP_ENDED);
            if (in) {
                all.add(item(o));
            }
        }
        all.sort((a, b) -> String.valueOf(b.get("orderId")).compareTo(String.valueOf(a.get("orderId"))));
        int from = Math.min(all.size(), (page - 1) * size);
        return data(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
    }

    static Map<String, Object> item(Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.orderId);
        m.put("status", o.status);
        m.put("startPlace", o.startPlace);
        m.put("endPlace", o.endPlace);
        m.put("startGps", o.startGps);
        m.put("endGps", o.endGps);
        m.put("orderProperty", o.bookDate > 0 ? 1 : 0);
        m.put("orderStartDate", o.createTime);
        m.put("bookDate", o.bookDate);
        m.put("totalPrice", o.fare);
        m.put("actualPrice", o.fare);
        m.put("offlinePayMoney", o.fare);
        m.put("showDestination", 1);
        m.put("isCustomerGetOn", o.status == ON_TRIP || o.status == TRIP_ENDED ? 1 : 0);
        m.put("customerName", o.passengerName);
        m.put("customerPhone", o.passengerPhone);
        return m;
    }

    static Object pendingInfo(Call c) {
        Order o = c.store.orders.get(String.valueOf(c.str("orderId")));
        Driver d = c.driver();
        if (o == null || o.status != PENDING || (d != null && o.rejectedBy.contains(d.phone))) {
            return fail(1, "订单已失效");
        }
        double[] s = parseGps(o.startGps), e = parseGps(o.endGps);
        double km = s != null && e != null ? Math.round(distance(s, e) / 100) / 10.0 : 0;
        // from the position the driver's app uploaded last, when it has uploaded one
        double meters = s != null && d != null && (d.lat != 0 || d.lng != 0) ? Math.round(distance(new double[]{d.lng, d.lat}, s)) : 0;
        return ok("ok").with("orderId", o.orderId).with("orderType", "0").with("orderStyle", o.orderStyle)
                .with("dispatchMode", o.dispatchMode).with("startPlace", o.startPlace).with("endPlace", o.endPlace)
                .with("startGps", o.startGps).with("endGps", o.endGps).with("city", d == null ? null : d.city)
                .with("pendingDate", format(o.createTime)).with("bookDate", o.bookDate > 0 ? o.bookDate : null)
                .with("distance", Math.round(meters / 100) / 10.0).with("meterDistance", meters).with("expectedKm", km)
                .with("watchTime", 0).with("grabTime", 15).with("showDestination", 1)
                .with("pushDescripetion", description(o)).with("readDescription", description(o))
                .with("orderTags", new ArrayList<>());
    }

    static synchronized Object grab(Call c) {
        Order o = c.store.orders.get(String.valueOf(c.str("orderId")));
        Driver d = c.store.drivers.get(String.valueOf(c.str("carUserPhone")));
        if (d == null) {
            d = c.driver();
        }
        if (o == null || d == null) {
            return fail(1, "订单不存在");
        }
        if (o.status != PENDING) {
            return fail(2, "订单已被其他司机抢走");
        }
        o.status = TO_PASSENGER;
        o.driverPhone = d.phone;
        if (o.bookDate > 0) {
            remind(c.store, d, o);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("voiceMsg", "抢单成功，请尽快去接乘客");
        return data(m);
    }

    /** Half an hour before a booked order starts (at once when it is nearer), its driver is reminded. */
    static void remind(Store store, Driver d, Order o) {
        long delay = Math.max(0, o.bookDate - 30 * 60 * 1000L - System.currentTimeMillis());
        REMINDERS.schedule(() -> {
            if (o.status == TO_PASSENGER && d.phone.equals(o.driverPhone) && d.clientId != null) {
                Map<String, Object> biz = new LinkedHashMap<>();
                biz.put("orderId", o.orderId);
                biz.put("dataType", "bookOrderRemid");
                try {
                    publish(store, d, "bookOrderRemid", biz);
                } catch (Exception e) {
                    // the broker is gone with the server
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    private static final ScheduledExecutorService REMINDERS = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "booked-order-reminders");
        t.setDaemon(true);
        return t;
    });

    static Object reject(Call c) {
        Order o = c.store.orders.get(String.valueOf(c.str("orderId")));
        Driver d = c.driver();
        if (o != null && d != null && !o.rejectedBy.contains(d.phone)) {
            o.rejectedBy.add(d.phone);
        }
        return ok("ok");
    }

    static Object grabResult(Call c) {
        Order o = c.store.orders.get(String.valueOf(c.str("orderId")));
        Driver d = c.driver();
        if (o != null && d != null && d.phone.equals(o.driverPhone)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderId", o.orderId);
            m.put("voiceMsg", "抢单成功，请尽快去接乘客");
            return data(m);
        }
        return fail(1, "很遗憾，订单已被其他司机抢走");
    }

    static Order own(Call c) {
        Order o = c.store.orders.get(String.valueOf(c.str("orderId")));
        Driver d = c.driver();
        return o != null && d != null && d.phone.equals(o.driverPhone) ? o : null;
    }

    static Object detail(Call c) {
        Order o = own(c);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        Reply r = ok("ok");
        for (Map.Entry<String, Object> e : item(o).entrySet()) {
            r.with(e.getKey(), e.getValue());
        }
        return r.with("orderSource", o.orderSource).with("forPeopleCallCar", o.forPeopleCallCar).with("payMethod", o.payMethod)
                .with("rideManName", o.rideManName).with("rideManPhone", o.rideManPhone).with("isVip", 0)
                .with("isEnterprise", 0).with("scheduleFeeTag", 0).with("orderTags", new ArrayList<>())
                .with("voiceMsg", o.status == TO_PASSENGER ? "请前往上车地点接乘客" : null).with("arriveTips", o.arriveTips);
    }

    static Object pickUp(Call c) {
        Order o = own(c);
        if (o == null || o.status != TO_PASSENGER) {
            return fail(1, "订单状态已改变");
        }
        o.status = ON_TRIP;
        return ok("ok").with("voiceMsg", "乘客已上车，请系好安全带");
    }

    /** Remaining distance (m) and time (s) from the driver's position to where the order goes next. */
    static Object direction(Call c) {
        Order o = own(c);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        double[] to = parseGps(o.status == TO_PASSENGER ? o.startGps : o.endGps);
        String lat = c.str("latitude"), lng = c.str("longitude");
        if (to == null || lat == null || lng == null) {
            return fail(1, "位置未知");
        }
        double meters = distance(new double[]{Double.parseDouble(lng), Double.parseDouble(lat)}, to);
        return ok("ok").with("distance", meters).with("duration", meters / (30 / 3.6));
    }

    static Object endTrip(Call c) {
        Order o = own(c);
        if (o == null || o.status != ON_TRIP) {
            return fail(1, "订单状态已改变");
        }
        o.status = TRIP_ENDED;
        o.endTime = System.currentTimeMillis();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("voiceMsg", "已到达目的地，请输入车费");
        m.put("placeholder", "请输入计价器金额");
        return data(m);
    }

    /** The driver enters the fare of an ended trip; the wallet takes it as income on its way in. */
    static Object fare(Call c) throws Exception {
        Order o = own(c);
        if (o == null || o.status != TRIP_ENDED) {
            return fail(1, "订单状态已改变");
        }
        Object reply = WalletEndpoints.initFare(c);
        if (reply instanceof Reply && Integer.valueOf(0).equals(((Reply) reply).get("success"))) {
            o.fare = Double.parseDouble(c.str("manualInitFee"));
        }
        return reply;
    }

    /** The driver confirms the passenger paid in cash: the trip is finished. */
    static Object cashPaid(Call c) throws Exception {
        Order o = own(c);
        Object reply = WalletEndpoints.orderFinish(c);
        if (o != null && reply instanceof Reply && Integer.valueOf(0).equals(((Reply) reply).get("success"))) {
            o.status = FINISHED;
        }
        return reply;
    }

    /** The driver stops waiting for the passenger to pay an ended trip (it stays unpaid). */
    static Object release(Call c) {
        Order o = own(c);
        if (o == null || o.status != TRIP_ENDED) {
            return fail(1, "订单状态已改变");
        }
        return ok("ok");
    }

    /** body: orderId. The passenger pays the fare the driver entered; the driver is told over MQTT. */
    static synchronized Object payOrder(Call c) throws Exception {
        Order o = c.store.orders.get(String.valueOf(c.str("orderId")));
        if (o == null || o.status != TRIP_ENDED || o.fare <= 0) {
            return fail(1, "订单无需支付");
        }
        o.status = FINISHED;
        WalletEndpoints.paid(c.store, o.driverPhone, o.orderId, null);
        Driver d = c.store.drivers.get(o.driverPhone);
        if (d != null && d.clientId != null) {
            Map<String, Object> biz = new LinkedHashMap<>();
            biz.put("orderId", o.orderId);
            biz.put("dataType", "paySuccess");
            biz.put("totalPrice", String.valueOf(o.fare));
            biz.put("broadcast", "乘客已支付" + o.fare + "元");
            publish(c.store, d, "paySuccess", biz);
        }
        return ok("支付成功");
    }

    // ---- helpers ------------------------------------------------------------------------------

    static String description(Order o) {
        return (o.bookDate > 0 ? "预约单 " + format(o.bookDate) + " " : "实时单 ") + "从" + o.startPlace
                + (o.endPlace == null ? "" : "到" + o.endPlace);
    }

    static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    static boolean sameDay(long time, Calendar day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.YEAR) == day.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    /** "lng,lat" as {lng, lat}, or null. */
    static double[] parseGps(String gps) {
        if (gps == null) {
            return null;
        }
        String[] p = gps.split(",");
        try {
            return p.length == 2 ? new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres between two {lng, lat}. */
    static double distance(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]), lat2 = Math.toRadians(b[1]);
        double dLat = lat2 - lat1, dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6378137 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
