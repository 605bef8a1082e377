package com.valdevia.pages;

/**
 * View ids inside the alert dialog layout and page container. These constants mirror generated
 * ids, so changing a value breaks every lookup that uses it.
 */
public final class R$id {
    public static final int alertTitle = 2131296384;
    public static final int btDriver_left = 2131296460;
    public static final int btDriver_right = 2131296461;
    public static final int button1 = 2131296476;
    public static final int button2 = 2131296477;
    public static final int button3 = 2131296478;
    public static final int buttonPanel = 2131296479;
    public static final int contentPanel = 2131296558;
    public static final int custom = 2131296573;
    public static final int customPanel = 2131296574;
    public static final int icon = 2131296701;
    public static final int leftSpacer = 2131296788;
    public static final int message = 2131296861;
    public static final int messageDivider = 2131296862;
    public static final int page_container_id = 2131297147;
    public static final int parentPanel = 2131297155;
    public static final int rightSpacer = 2131297230;
    public static final int scrollView = 2131297276;
    public static final int title_template = 2131297488;
    public static final int topPanel = 2131297499;
    private R$id() {}
}
