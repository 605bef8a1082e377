/*
 * Supplies the device OAID through OaidHelper, returning null for a null context or when support
 * is reported absent; each call logs the support check.
 */
package unnamed;

import android.content.Context;

public class OaidProvider implements DeviceIdProvider {
    @Override
    public String getId(Context context) {
        if (context == null) {
            return null;
        }
        boolean b = OaidHelper.isSupported(context);
        LogHelper.log("getOAID", "isSupported", b);
        if (!b) {
            return null;
        } else{
            return OaidHelper.getOaid(context);
        }
    }
}
