package unnamed;

import com.valdevia.widget.ui.AlertViewNew;

/** A click on an alert view's button or list item (its index or button id), or its cancel. */
public interface AlertClickListener {
    /**
     * index is a list position or a button id, depending on what was tapped.
     */
    void onClick(AlertViewNew alertView, int index);
}
