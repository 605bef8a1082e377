/*
 * A Toast that, on API level 25 only, changes the toast's internal objects by reflection before
 * showing, so exceptions raised while the toast is displayed are logged instead of propagating.
 * show calls hookToastHandler, which reads the private mTN object and replaces its mShow runnable
 * with a logging wrapper. If that does not work, it falls back to setting a logging callback on
 * mTN's handler. The static helpers find a field up the class chain, read it, and write it,
 * clearing the final modifier when needed.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class CompatToast extends Toast {

    /**
     * Handler consults mCallback before its own handleMessage, and returning true stops further
     * handling, so each message runs once inside this wrapper's try.
     */
    public class HandlerCallbackWrapper implements Handler.Callback {
        public final Handler handler;

        public HandlerCallbackWrapper(Handler handler) {
            this.handler = handler;
        }

        @Override // android.os.Handler.Callback
        public boolean handleMessage(Message msg) {
            try {
                this.handler.handleMessage(msg);
            } catch (Exception e) {
                Logger2.logException(e);
            }
            return true;
        }
    }

    /**
     * Logs and swallows any Exception from the wrapped runnable; Errors still propagate.
     */
    public class RunnableWrapper implements Runnable {
        public final Runnable runnable;

        public RunnableWrapper(Runnable base) {
            this.runnable = base;
        }

        @Override // java.lang.Runnable
        public void run() {
            try {
                this.runnable.run();
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
    }

    public CompatToast(Context context) {
        super(context);
    }

    /**
     * Walks up the superclasses until Object, so fields declared in a parent are found. Each miss
     * is logged, and null is returned if no class declares the name.
     */
    public static Field findField(Object instance, String name) {
        Class<?> targetClass = instance.getClass();
        while (targetClass != Object.class) {
            try {
                return targetClass.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                Logger2.logException(e);
                targetClass = targetClass.getSuperclass();
            }
        }
        return null;
    }

    public static Object readFieldValue(Object instance, Field field) {
        if (field != null) {
            try {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field.get(instance);
            } catch (Exception e) {
                Logger2.logException(e);
                return null;
            }
        }
        return null;
    }

    public static Object getFieldValue(Object instance, String name) {
        return readFieldValue(instance, findField(instance, name));
    }

    /**
     * Returns true only when the value was set. For a final field it edits the accessFlags field
     * of Field; -17 equals ~16, which clears the bit Modifier.isFinal tests.
     */
    public static boolean writeField(Object instance, String name, Object replacement) {
        Field field = findField(instance, name);
        if (field != null) {
            try {
                if (Modifier.isFinal(field.getModifiers())) {
                    Field accessFlags = Field.class.getDeclaredField("accessFlags");
                    accessFlags.setAccessible(true);
                    accessFlags.setInt(field, field.getModifiers() & (-17));
                }
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                field.set(instance, replacement);
                return true;
            } catch (Exception e) {
                Logger2.logException(e);
                return false;
            }
        }
        return false;
    }

    public boolean requiresWorkaround() {
        return Build.VERSION.SDK_INT == 25;
    }

    public final void hookToastHandler() {
        boolean shouldHookHandler;
        try {
            Object tn = getFieldValue(this, "mTN");
            if (tn != null) {
                Object show = getFieldValue(tn, "mShow");
                if (show instanceof Runnable) {
                    // Wrapping mShow is tried first; the handler hook is used only when mShow is
                    // not a Runnable or could not be replaced.
                    shouldHookHandler = !writeField(tn, "mShow", new RunnableWrapper((Runnable) show));
                } else {
                    shouldHookHandler = true;
                }
                if (shouldHookHandler) {
                    Object oriHandler = getFieldValue(tn, "mHandler");
                    if (oriHandler instanceof Handler) {
                        writeField(oriHandler, "mCallback", new HandlerCallbackWrapper((Handler) oriHandler));
                    }
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override // android.widget.Toast
    public void show() {
        if (requiresWorkaround()) {
            hookToastHandler();
        }
        super.show();
    }
}
