package unnamed;

/** Logs a scene event that a page reports (type, level, key, reason, extra, code). */
public interface SceneLogService {
    void logScene(int type, int level, String key, String reason, String extra, int code);
}
