package unnamed;

/** The "aliYun" speech engine. */
public class AliYunEngine implements XfYunEngine {
}
