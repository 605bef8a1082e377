package unnamed;

import com.autonavi.minimap.ajx3.Ajx;

/** Native code's way to post module messages to the running pages, once the engine hands it over. */
public class ModuleMessageBridge {
    private static final ModuleMessageBridge INSTANCE = new ModuleMessageBridge();
    public Ajx.ModuleMessageInterface messageInterface;
    public boolean initialized;

    public static ModuleMessageBridge getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Only sets the flag; messageInterface stays null until setMessageInterface.
        initialized = true;
    }

    public void setMessageInterface(Ajx.ModuleMessageInterface messageInterface) {
        this.messageInterface = messageInterface;
    }
}
