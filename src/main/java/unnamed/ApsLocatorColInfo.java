/*
 * Collection settings extending ColInfo with a protocol version, source tag, license string and a
 * 20,000 ms interval; toString prints these plus the inherited type and size.
 */
package unnamed;

/**
 * APS Locator 收集配置信息
 */
public class ApsLocatorColInfo extends ColInfo {
    // 协议版本
    public String protocolVer = "5.5";
    // APS 来源
    public String apsSrc = "LocGather";
    // 授权
    public String license = "YOUR_APS_LICENSE";
    // 间隔时间
    public int intervalTime = 20 * 1000;

    @Override
    public String toString() {
        return "ApsLocatorColInfo{" + "type=" + type + ", size=" + size + ", protocalVer='" + protocolVer + '\''
                + ", apsSrc='" + apsSrc + '\'' + ", license='" + license + '\'' + ", intervalTime='" + intervalTime + '\''
                + '}';
    }
}
