package com.autonavi.aps.protocol.aps.request.model.fields.wifi;

/**
 * The request's current Wi-Fi network.
 */
public class WifiCells extends CurrentWifi {

}
