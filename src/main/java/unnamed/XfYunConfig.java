package unnamed;

/** The "xfYun" speech engine. */
public class XfYunConfig implements XfYunEngine {
}
