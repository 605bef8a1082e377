package unnamed;

/** One page on the container's stack, with the arguments it was pushed with. */
public class PageEntry {
    public Page2 page;
    public PageParams params;
    /** The page that launched this one for a result, and its request code. */
    public Page2 launcher;
    /**
     * Stays -1 until a request code is given along with launcher.
     */
    public int requestCode = -1;

    public Page2 getPage() {
        return page;
    }

    public void onBackPressed() {
        page.onBackPressed();
    }
}
