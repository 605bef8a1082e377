package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Cloud config of the order-state monitor ("orderStateMonitorSwitch", JSON). */
public class RemoteConfig {
    public boolean androidV1;
    /**
     * The list starts empty, so the getter returns null only if the field is set to null.
     */
    public List<String> orderIdKeyWords = new ArrayList<>();

    public boolean isAndroidV1() {
        return androidV1;
    }

    public List<String> getOrderIdKeyWords() {
        return orderIdKeyWords;
    }
}
