/*
 * Two overlay modes, each paired with an int code; fromCode maps 0 and 1 back to them.
 */
package unnamed;

public enum OverlayMode {

    NORMAL(0),
    CUTOUT(1);

    public final int code;

    OverlayMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static OverlayMode fromCode(int code) {
        switch (code) {
            case 0:
                return NORMAL;
            case 1:
                return CUTOUT;
            default:
                // Any other code, such as 2 or -1, yields null.
                return null;
        }
    }
}
