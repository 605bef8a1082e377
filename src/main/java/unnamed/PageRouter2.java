package unnamed;

/** Something pages can be pushed onto: the page container, or a page (onto its container). */
public interface PageRouter2 {
    /**
     * Pushes a new page of pageClass, with params, onto the stack.
     */
    void addPage(Class<?> pageClass, PageParams params);
}
