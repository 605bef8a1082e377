package unnamed;

/** The PayService registered when the class its key names is not in the app. */
public class DefaultPayService implements PayService {
}
