/*
 * Carries the fields of an authentication check reply on top of ServerResult, with a default
 * version and a numeric outcome derived from them.
 */
package unnamed;

public class AuthCheckResult extends ServerResult {
    public String appKey;
    public String sign;
    public String enabledFlag;
    public String version;
    public String timestamp;
    public String token;
    public String nonce;
    public String remark;
    public String message = "";

    public AuthCheckResult() {
    }

    public String getVersion() {
        return this.version == null ? "0" : this.version;
    }

    public boolean isEnabled() {
        return "1".equals(this.enabledFlag);
    }

    /**
     * Success with an appKey that StringUtil finds non-empty gives 1, success without one gives 2;
     * a failure gives 3 only for APPKEY_ERROR, otherwise 2.
     */
    public int getResultCode() {
        if (this.success) {
            return StringUtil.isEmpty(this.appKey) ? 2 : 1;
        } else {
            return "APPKEY_ERROR".equals(this.errorCode) ? 3 : 2;
        }
    }
}
