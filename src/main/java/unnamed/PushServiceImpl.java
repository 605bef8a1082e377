package unnamed;

/** The push service. */
public class PushServiceImpl implements IPushService {
}
