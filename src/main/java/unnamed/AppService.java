package unnamed;

/** An app-level service (PageRouter, ...), found through ServiceLocator4. */
public interface AppService extends BaseService {
}
