package unnamed;

/** The navigation view's controller slot of NaviSession (viewController); nothing reads it. */
public class NaviViewController {
}
