package unnamed;

@SuppressWarnings("WeakerAccess")
public final class AppRuntimeException extends RuntimeException {

    private static final long serialVersionUID = -6298857009889503852L;

    /**
     * Constructs a new {@code AppRuntimeException} that includes the current stack trace.
     */
    public AppRuntimeException() {
    }

}
