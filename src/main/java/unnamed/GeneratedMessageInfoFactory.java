/*
 * Supplies MessageInfo for GeneratedMessageLite subclasses through one shared instance, deciding
 * support purely by assignability and building the info from the class's default instance.
 */
package unnamed;

public class GeneratedMessageInfoFactory implements MessageInfoFactory {
    public static final GeneratedMessageInfoFactory INSTANCE;

    static {
        INSTANCE = new GeneratedMessageInfoFactory();
    }

    public static GeneratedMessageInfoFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isSupported(Class<?> clazz) {
        return GeneratedMessageLite.class.isAssignableFrom(clazz);
    }

    @Override
    public MessageInfo messageInfoFor(Class<?> clazz) {
        if (!GeneratedMessageLite.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException("Unsupported message type: " + clazz.getName());
        }
        try {
            // Asks the default instance of the class to build its own info; any exception raised
            // along the way is rewrapped as a RuntimeException that names the class and keeps the
            // cause.
            return (MessageInfo) GeneratedMessageLite.getDefaultInstance(clazz.asSubclass(GeneratedMessageLite.class)).buildMessageInfo();
        } catch (Exception e) {
            throw new RuntimeException("Unable to get message info for " + clazz.getName(), e);
        }
    }
}
