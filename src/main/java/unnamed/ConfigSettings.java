package unnamed;

/** The Megvii guide page's settings: whether the agreement row shows, the credit agreement's URL, the licence key. */
public class ConfigSettings {
    /**
     * By default the agreement row shows. creditUrl stays null until a caller sets it.
     */
    public boolean showAgreement = true;
    public String creditUrl;
    public String licenseKey = "";
}
