package unnamed;

/** What a page sets for the title bar's right button of a web page. */
public interface ActionConfigurable {
    String getRightBtnText();

    String getRightBtnColor();

    /**
     * Called on a tap of the right button; the boolean goes back to the caller.
     */
    boolean onRightBtnClick();
}
