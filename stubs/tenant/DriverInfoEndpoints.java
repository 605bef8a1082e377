// Stand-in for the tenant's driver info service (TenantServer's group): each driver's info as a run
// puts it in, the Alipay authorisation link (a plain link to Alipay's sign-in service; nothing signs in
// here) and the data the page gets back.
package tenant;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DriverInfoEndpoints {
    private final Map<String, JSONObject> drivers = new ConcurrentHashMap<>();

    DriverInfoEndpoints(TenantServer server) {
        // the app's query: GET api/v1/driver/getDriverInfo?driverId=..
        server.on("api/v1/driver/getDriverInfo", request -> {
            JSONObject info = drivers.get(param(request.query, "driverId"));
            return TenantServer.Answer.json(info == null ? "{\"code\":0,\"msg\":\"no such driver\"}"
                    : new JSONObject().put("code", 1).put("data", info).toString());
        });
        // the server's own input: POST server/driverInfo {"driverId":..,"url":..,"jsCallData":{..}}
        server.on("server/driverInfo", request -> {
            JSONObject info = new JSONObject(request.text());
            drivers.put(info.getString("driverId"), info);
            return TenantServer.Answer.json("{\"code\":1}");
        });
    }

    private static String param(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return URLDecoder.decode(kv[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }
}
