package com.valdevia.pages;

/**
 * Resource id for the confirm label; must match the generated table.
 */
public final class R$string {
    public static final int sure = 2131690242;
    private R$string() {}
}
