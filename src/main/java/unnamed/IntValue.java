package unnamed;

/**
 * Mutable int holder, so a value can be changed by reference.
 */
public class IntValue {
    public int value;

    /**
     * Constructs a new, initialized to 0, Value;
     */
    public IntValue() {
    }

    /**
     * Constructs a new Value with a specific value;
     */
    public IntValue(int value) {
        this.value = value;
    }
}
