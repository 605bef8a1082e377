package unnamed;

/** The ApmService registered when the class its key names is not in the app. */
public class ServiceProvider implements ApmService {
}
