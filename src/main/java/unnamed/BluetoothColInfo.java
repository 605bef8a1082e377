/*
 * Collection settings for a Bluetooth source, adding a sub-device type and a timeout to the
 * inherited type and size.
 */
package unnamed;

public class BluetoothColInfo extends ColInfo {

  public int subDeviceType = -1;
  public int timeoutMillis = 3000;

  @Override public String toString() {
    return "AmapBluetoothColInfo{" +
            "type=" + type +
            ", size=" + size +
            ", subDeviceType=" + subDeviceType +
            '}';
  }
}
