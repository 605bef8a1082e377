package unnamed;

/** The settings part of the speech engine's PageComponents: string values kept by key. */
public interface SecondPart {
    /**
     * defValue is the answer for a key that has no stored value.
     */
    String getString(String key, String defValue);

    void putString(String key, String value);
}
