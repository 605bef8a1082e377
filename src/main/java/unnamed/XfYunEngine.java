package unnamed;

/** A speech engine, by key: "xfYun" (XfYunRegistrar), "aliYun" (AliYunRegistrar) (members come with the callers that the build brings in). */
public interface XfYunEngine {
}
