package com.valdevia.ajx3;

import com.valdevia.pages.fragmentcontainer.page.PageTheme;

/**
 * An AJX page shown over the page below it, as a dialog (opened with "isDialogPage" in its data):
 * the page below stays visible.
 */
public class Ajx3DialogPage extends Ajx3Page implements PageTheme.Transparent {
}
