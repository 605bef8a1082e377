package unnamed;

/** The share service. */
public class SecurityServiceImpl implements SecurityService {
}
