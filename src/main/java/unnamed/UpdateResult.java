package unnamed;

/** The answer of a bundle update check: how many bundles need fetching (code) and its timings. */
public class UpdateResult {
    public int code;
    public long elapsedFirst;
    public long elapsedSecond;

    /**
     * code stays 0 here, which means nothing to fetch; UpgradeChecker acts only above zero.
     */
    public UpdateResult() {
    }

    /**
     * elapsedSecond stays 0 with this constructor.
     */
    public UpdateResult(int code, long elapsedFirst) {
        this.code = code;
        this.elapsedFirst = elapsedFirst;
    }
}
