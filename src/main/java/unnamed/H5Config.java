/*
 * A mutable holder keyed by a string that is required at construction and has no setter, with an
 * optional label and hint and a ToggleableView listener that may be null.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class H5Config {

    public String label;
    public String hint;
    public ToggleableView listener;
    public String key;

    public H5Config(@NonNull String key) {
        this.key = key;
    }


    public String getLabel() {
        return label;
    }

    public String getHint() {
        return hint;
    }

    public String getKey() {
        return key;
    }

    @Nullable
    public ToggleableView getListener() {
        return listener;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }


    public void setListener(@Nullable ToggleableView listener) {
        this.listener = listener;
    }

}
