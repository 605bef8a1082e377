/*
 * Collection mode settings fixed to the CONTINUOUS kind, adding nothing else.
 */
package unnamed;

/**
 * 定位持续收集模式
 */
public class ContinuousCollectInfo extends CollectionModeBase {
    public ContinuousCollectInfo() {
        super(CollectionMode.Kind.CONTINUOUS);
    }
}
