package unnamed;

/** The page class that handles an action string (ActionPageRegistry). */
public interface PageAction {
    Class<?> findPageClass(String key);
}
