package com.valdevia.pages.fragmentcontainer.page;

/** How a page shows in its container. */
public interface PageTheme {
    /** A page drawn over the page below it, which stays visible. */
    interface Transparent {
    }
}
