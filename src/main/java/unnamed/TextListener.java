package unnamed;

/** Gets a text result of one task (its type and text) to hand to the others. */
public interface TextListener {
    void onText(String type, String text);
}
