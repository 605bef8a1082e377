// Stand-in for the AJX page engine (renderer and JS runtime, not in the tree). Keeps what the host
// registers by name (views, modules) and the running pages; a module method is called by
// module and method name, as the page's JS would.
package com.autonavi.minimap.ajx3;

import android.content.Context;
import android.view.View;

import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.context.IJsPage;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Ajx {
    private static final Ajx INSTANCE = new Ajx();

    private final Map<String, Class<?>> views = new LinkedHashMap<>();
    private final Map<String, Class<? extends AbstractModule>> modules = new LinkedHashMap<>();
    private final Map<Long, AjxContext> contexts = new LinkedHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private final Map<String, MemoryStorage> memoryStorages = new LinkedHashMap<>();
    private Object baseAjx;

    /** Hands the engine a new base bundle (the listener makes its file info), or none (null). */
    public interface OnBaseAjxChangeListener {
        com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo getBaseAjx();

        void onAjxChanged();
    }

    /** A named key-value store that the pages share while the process lives. */
    public static class MemoryStorage {
        private final Map<String, String> items = new LinkedHashMap<>();

        public synchronized void setItem(String key, String value) {
            items.put(key, value);
        }
    }

    private final Map<String, String> typefaces = new LinkedHashMap<>();
    private final Map<String, com.autonavi.minimap.ajx3.loader.AjxLoadExecutor> imageLoaders = new LinkedHashMap<>();
    private final java.util.List<AjxActionListener> actionListeners = new java.util.ArrayList<>();
    private boolean eagleEyeEnabled;
    private boolean performanceLogEnabled;

    /** How native code posts a message to the running pages (see postModuleMessageToAjx). */
    public interface ModuleMessageInterface {
        void postMessage(String name, String data);
    }

    public static Ajx getInstance() {
        return INSTANCE;
    }

    /** A font that pages may name, read from the app's assets at this path. */
    public void registerCustomTypeface(String name, String assetPath) {
        typefaces.put(name, assetPath);
    }

    private com.autonavi.minimap.ajx3.platform.impl.TextMeasurement.CreateTypefaceFromSdCard typefaceListener;

    /** A font that pages may name, read from a file on storage. */
    public void registerCustomTypefaceFromSdCard(String name, String filePath) {
        typefaces.put(name, filePath);
    }

    public boolean checkHasRegisterFontName(String name) {
        return typefaces.containsKey(name);
    }

    /** Told when a page names a font family that isn't registered. */
    public void registerCustomTypefaceListener(com.autonavi.minimap.ajx3.platform.impl.TextMeasurement.CreateTypefaceFromSdCard listener) {
        typefaceListener = listener;
    }

    /** Loads the images of urls with this scheme prefix (e.g. "im_http"). */
    public void registerImageLoader(String scheme, com.autonavi.minimap.ajx3.loader.AjxLoadExecutor loader) {
        imageLoaders.put(scheme, loader);
    }

    public void registerActionListener(AjxActionListener listener) {
        actionListeners.add(listener);
    }

    public void setEagleEyeEnable(boolean enable) {
        eagleEyeEnabled = enable;
    }

    public void setPerformanceLogEnabled(boolean enable) {
        performanceLogEnabled = enable;
    }

    public ModuleMessageInterface getAjx3ModuleMessageInterfaceInstance() {
        return this::postModuleMessageToAjx;
    }

    public void registerView(String name, Class<?> viewClass) {
        views.put(name, viewClass);
    }

    public Class<?> getViewClass(String name) {
        return views.get(name);
    }

    /** Registers a native module under its @AjxModule name. */
    public void registerModule(Class<? extends AbstractModule> moduleClass) {
        AjxModule annotation = moduleClass.getAnnotation(AjxModule.class);
        if (annotation == null) {
            throw new IllegalArgumentException(moduleClass.getName() + " has no @AjxModule");
        }
        modules.put(annotation.value(), moduleClass);
    }

    public Class<? extends AbstractModule> getModuleClass(String name) {
        return modules.get(name);
    }

    public boolean hasModule(String name) {
        return modules.containsKey(name);
    }

    public AjxContext createContext(Context nativeContext, String url, Object data, IJsPage page, AjxDomTree domTree) {
        AjxContext context = new AjxContext(nextId.getAndIncrement(), nativeContext, url, data, page, domTree);
        contexts.put(context.getId(), context);
        return context;
    }

    public void destroyContext(AjxContext context) {
        contexts.remove(context.getId());
        for (AbstractModule module : context.modules.values()) {
            module.onModuleDestroy();
        }
        context.modules.clear();
    }

    public IAjxContext getAjxContext(long id) {
        return contexts.get(id);
    }

    /** The module of this page with this name, made on first use; null when none is registered. */
    public AbstractModule getModuleIns(IAjxContext context, String name) {
        AjxContext ajxContext = (AjxContext) context;
        AbstractModule module = ajxContext.modules.get(name);
        if (module == null) {
            Class<? extends AbstractModule> moduleClass = modules.get(name);
            if (moduleClass == null) {
                return null;
            }
            try {
                module = moduleClass.getConstructor(IAjxContext.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make module " + name, e);
            }
            ajxContext.modules.put(name, module);
        }
        return module;
    }

    /** Calls the module's @AjxMethod with this name, as the page's JS does; gives its result. */
    public Object invokeModuleMethod(IAjxContext context, String moduleName, String methodName, Object... args) {
        AbstractModule module = getModuleIns(context, moduleName);
        if (module == null) {
            throw new IllegalArgumentException("no module " + moduleName);
        }
        for (Method method : module.getClass().getMethods()) {
            AjxMethod annotation = method.getAnnotation(AjxMethod.class);
            if (annotation != null && annotation.value().equals(methodName)
                    && method.getParameterTypes().length == args.length) {
                try {
                    return method.invoke(module, args);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    throw new IllegalStateException(cause);
                }
            }
        }
        throw new IllegalArgumentException("no method " + moduleName + "." + methodName + " with " + args.length + " arguments");
    }

    /** Makes the view registered under this name for a page; its constructor takes the page's context. */
    public View createView(IAjxContext context, String name) {
        Class<?> viewClass = views.get(name);
        if (viewClass == null) {
            throw new IllegalArgumentException("no view " + name);
        }
        try {
            return (View) viewClass.getConstructor(IAjxContext.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make view " + name, e);
        }
    }

    /** A message from native code to every running page: each gets it as an event of that name. */
    public void postModuleMessageToAjx(String name, String data) {
        for (AjxContext context : contexts.values()) {
            context.invokeJsEvent(new EventInfo.Builder().setEventName(name).setContent("data", data).build());
        }
    }

    /** Starts a background JS service page (its url) with this data: a page context without a view. */
    public IAjxContext startService(String url, Object data) {
        return createContext(com.valdevia.global.AMapAppGlobal.getApplication(), url, data, null, null);
    }

    /** Ends a background JS service page (its url); it stops like any running page. */
    public void stopService(String url) {
        for (AjxContext context : new java.util.ArrayList<>(contexts.values())) {
            if (url != null && url.equals(context.getJsPath())) {
                destroyContext(context);
            }
        }
    }

    public synchronized MemoryStorage getMemoryStorage(String name) {
        MemoryStorage storage = memoryStorages.get(name);
        if (storage == null) {
            storage = new MemoryStorage();
            memoryStorages.put(name, storage);
        }
        return storage;
    }

    /** Switches the base bundle: the listener's file info becomes the base and is told so; null drops it. */
    public void changeBaseAjx(OnBaseAjxChangeListener listener) {
        if (listener == null) {
            baseAjx = null;
            return;
        }
        baseAjx = listener.getBaseAjx();
        listener.onAjxChanged();
    }
}
