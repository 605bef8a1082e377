package unnamed;

/** Cloud config "mockLocationConfig" (JSON); no setting of it is read in the app. */
public class MockLocationConfig {
}
