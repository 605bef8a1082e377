package unnamed;

/** A page of the page container, as a web tab (BrowserTab) is one. */
public interface BasePage extends Page2 {
}
