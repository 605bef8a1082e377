/*
 * Mutable holder for a kind number, tag list and label, with no behaviour.
 */
package unnamed;

import java.util.List;

public class PayloadInfo {
    public int kind;
    public List<String> tags;
    public String label;
    public PayloadInfo(){};
}
