/*
 * Pushes a driver's identity and vehicle details into the SCTX driver service, then logs the
 * vehicle type and user type as an analytics event. A null result, profile or vehicle falls back
 * to empty strings, vehicle type 0 and user type 2.
 */
package unnamed;

import android.text.TextUtils;

import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.ISCTXDriverService;
import com.amap.sctx.service.interfaces.attribute.SCTXDriverInfo;

import org.json.JSONObject;

public class DriverStateReporter {

    public static void applyDriverInfo(DriverInfo result) {
        String id = "";
        String name = "";
        String vehicleId = "";
        int vehicleType = 0;
        int userType = 2;
        if (result != null) {
            DriverInfo.DriverProfile profile = result.profile;
            if (profile != null) {
                id = TextUtils.isEmpty(profile.driverId) ? "" : result.profile.driverId;
                name = TextUtils.isEmpty(result.profile.driverName) ? "" : result.profile.driverName;
                userType = result.profile.userType;
            }
            DriverInfo.VehicleInfo vehicle = result.vehicle;
            if (vehicle != null) {
                vehicleId = vehicle.vehicleId;
                vehicleType = vehicle.vehicleType;
            }
        }

        // The service always receives a driver id, so a null result still passes an empty string
        // to it.
        ISCTXDriverService driverService = SCTXServiceManager.getService(ISCTXDriverService.class);
        driverService.setDriverId(id);
        SCTXDriverInfo driverInfo = new SCTXDriverInfo(name, vehicleId);
        driverInfo.setVehicleType(vehicleType);
        driverInfo.setUsertype(userType);
        driverService.setDriverInfo(driverInfo);
        reportDriverState(vehicleType, userType);
    }

    public static void reportDriverState(int vehicleType, int userType) {
        // Failures while building or logging the JSON are only logged, so this method does not
        // throw to its caller.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("vehicleType", vehicleType);
            jsonObject.put("userType", userType);
            Analytics.logEvent("sdk", "setDriverState", jsonObject.toString());
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }
}
