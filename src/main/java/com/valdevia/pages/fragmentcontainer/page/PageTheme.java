package com.valdevia.pages.fragmentcontainer.page;

/** How the page container shows a page. */
public interface PageTheme {
    /** A page drawn over the page below it, which stays visible behind its transparent parts. */
    interface Transparent {
    }
}
