package unnamed;

import com.dalberen.securitydefence.bean.GpsInfo;

import java.util.LinkedList;

/** Gets the GPS fixes that came in since the last call. */
public interface GpsInfoListener {
    void onGpsInfosUpdated(LinkedList<GpsInfo> gpsInfos);
}
