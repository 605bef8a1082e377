package unnamed;

/** The stack entry that NewMapActivity's page container makes for each pushed page. */
public class PageStackEntry extends PageEntry {
}
