// Stand-in for the driver app's backend (part of backend.DriverBackend): the server's in-memory data,
// shared by every endpoint group. Only requests change it (plus the reference tables a server holds:
// cities, businesses); endpoint groups may add their own fields here.
package backend;

import java.io.PrintStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.UnaryOperator;

public class Store {

    /** A driver account, keyed by phone. */
    public static class Driver {
        public String phone;
        /** The password as the driver set it (register, activate, reset); login sends {@link Store#loginForm}. */
        public String password;
        public String cid;
        public String token;
        /** The device holding the live session; null when logged out. */
        public String sessionImei;
        /** Cities the driver set route orders in, latest first (city ids). */
        public final List<String> recentRouteCities = new ArrayList<>();
        /** false for an account a company created that the driver has not activated yet. */
        public boolean active = true;
        /** 1..4 while registering (the page to go on with), 0 once all steps are in. */
        public int registerStep = 1;
        public String name, driverLicense, bankCardNumber;
        public String cityId, city, companyId, companyName, superCompanyName;
        public String carNumber, runLicense, permissionLicense;
        public String driverLicenseUrl, runLicenseUrl, permissionLicenseUrl, otherFileUrl;
        /** The profile photo and the payment QR codes (URLs of uploads here). */
        public String headPic, alipayQrCode, wxQrCode;
        /** 1 while at work, taking orders (backend.OrderEndpoints). */
        public int isWork;
        /** The MQTT client id the app reported (sub_channel_id); its pushes go to this topic. */
        public String clientId;
        /** Order settings (check_workSeting). */
        public int rangeSwitch, rangeMeter = 3000, onCallType = 1, onBookType = 1, offBookType = 1, routeSwitch;
        public String routeAddress, routeAddressGps, routeCity, routeCityId;
        /** The car's last position the app uploaded (GPS upload). */
        public double lat, lng;
    }

    /** A taxi company (a branch of a business), in one city. */
    public static class Company {
        public final int id;
        public final String name, superName;

        Company(int id, String name, String superName) {
            this.id = id;
            this.name = name;
            this.superName = superName;
        }
    }

    /** A city the service runs in, with its companies. */
    public static class City {
        public final int id;
        public final String area, index;
        public final List<Company> companies = new ArrayList<>();

        City(int id, String area, String index) {
            this.id = id;
            this.area = area;
            this.index = index;
        }
    }

    public final Map<String, Driver> drivers = new ConcurrentHashMap<>();
    /** SMS codes issued and not yet used, by phone. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Uploaded files by their path on this server. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Log uploads the server asked for, by task id: requested, uploading, done. */
    public final Map<String, String> logTasks = new ConcurrentHashMap<>();
    public final List<City> cities = new ArrayList<>();
    /** Orders by id (backend.OrderEndpoints). */
    public final Map<String, OrderEndpoints.Order> orders = new ConcurrentHashMap<>();
    /** host:port of the MQTT broker the apps are told to use (null: no push channel). */
    public volatile String mqttBroker;
    /** The server's own connection to the broker, made on the first push. */
    public org.eclipse.paho.client.mqttv3.MqttClient mqttPublisher;
    /** Splash advertisements by city id: {picture URL, link}. */
    public final Map<String, String[]> ads = new ConcurrentHashMap<>();
    /** Notices shown once after login ({id, title, content, buttonCopy}), and who has confirmed which. */
    public final List<String[]> loginNotices = new ArrayList<>();
    public final Map<String, java.util.Set<String>> confirmedNotices = new ConcurrentHashMap<>();
    /** The system dictionary: {type, name, value} entries (company contact details, H5 links). */
    public final List<String[]> sysData = new ArrayList<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final SecureRandom random = new SecureRandom();
    /** Where issued SMS codes are "sent"; null sends them nowhere. */
    public volatile PrintStream log;
    /** How the app sends a password at login (its salted digest), from the password as set. */
    public UnaryOperator<String> loginForm = p -> com.torretro.dazhongcx.utils.PasswordUtil.encryptPassword(p, true);

    public Store() {
        companies(city("北京市", "B"), "首汽出租", "首汽出租一分公司", "首汽出租二分公司");
        companies(city("福州市", "F"), "福州出租集团", "鼓楼分公司", "台江分公司");
        companies(city("上海市", "S"), "大众出租", "大众浦东公司");
        sysData.add(new String[]{"设置", "公司名称", "大众出行"});
        sysData.add(new String[]{"设置", "地址", "福州市鼓楼区"});
        sysData.add(new String[]{"设置", "电话", "55500"});
        sysData.add(new String[]{"设置", "邮箱", "service@example.com"});
    }

    private City city(String area, String index) {
        City c = new City(cities.size() + 1, area, index);
        cities.add(c);
        return c;
    }

    private void companies(City city, String superName, String... names) {
        for (String name : names) {
            city.companies.add(new Company(nextId(), name, superName));
        }
    }

    public int nextId() {
        return ids.incrementAndGet();
    }

    public City city(String id) {
        for (City c : cities) {
            if (String.valueOf(c.id).equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Issues a fresh 4-digit SMS code (the length of the app's PinView) for the phone and "sends" it. */
    public String issueCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        if (log != null) {
            log.println("SMS to " + phone + ": " + code);
        }
        return code;
    }

    /** True (and the code is used up) when it is the one last issued to the phone. */
    public boolean useCode(String phone, String code) {
        return code != null && smsCodes.remove(phone, code);
    }

    /** A company creates an account for a driver, who activates it in the app (ActiveActivity). */
    public Driver precreate(String phone, String cityId) {
        Driver d = new Driver();
        d.phone = phone;
        d.cid = String.valueOf(nextId());
        d.active = false;
        d.registerStep = 0;
        City c = city(cityId);
        d.cityId = cityId;
        d.city = c == null ? null : c.area;
        drivers.put(phone, d);
        return d;
    }

    public String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }
}
