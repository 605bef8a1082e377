/*
 * Contract for items that expose a text label through getLabel.
 */
package unnamed;

/**
 * 有名称的Item
 */
public interface NamedItem {
    String getLabel();
}
