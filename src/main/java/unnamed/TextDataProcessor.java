package unnamed;

/** Hands a task's text result to the tasks. */
public class TextDataProcessor {
    public TextListener listener;

    public void setListener(TextListener listener) {
        this.listener = listener;
    }

    public void handleText(String type, String text) {
        if (listener != null) {
            listener.onText(type, text);
        }
    }
}
