/*
 * Holds an ordered list of model-class, data-class and factory entries and turns matching
 * factories into loaders. build and getAllModelLoaders walk the entries in list order and pass the
 * registry itself to each factory, so factories can build nested loaders. inProgress lets those
 * walks skip an entry that is already being built higher up the same recursion. Public entry
 * points are synchronized, and on any throwable inProgress is cleared before the throwable is
 * rethrown.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the registered {@link ModelLoaderFactory}s and builds {@link ModelLoader}s from them.
 */
public class ModelLoaderRegistry {
    /**
     * Shared loader that handles nothing; build returns it when recursion hid every candidate.
     */
    @SuppressWarnings("rawtypes")
    public static final ModelLoader<Object, Object> EMPTY_MODEL_LOADER = new EmptyModelLoader();
    public static final MultiModelLoaderFactory DEFAULT_FACTORY = new MultiModelLoaderFactory();

    public final List<Entry<?, ?>> entries = new ArrayList<>();

    /**
     * Entries whose factory is currently building; an entry found here is skipped, so a factory
     * that asks the registry for its own types cannot recurse into itself.
     */
    public final Set<Entry<?, ?>> inProgress = new HashSet<>();
    public final Pools.Pool<List<Throwable>> throwableListPool;

    public final MultiModelLoaderFactory factory;

    public ModelLoaderRegistry(@NonNull Pools.Pool<List<Throwable>> throwableListPool) {
        this(throwableListPool, DEFAULT_FACTORY);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static <Model, Data> ModelLoader<Model, Data> emptyModelLoader() {
        return (ModelLoader<Model, Data>) EMPTY_MODEL_LOADER;
    }

    @VisibleForTesting
    public ModelLoaderRegistry(
            @NonNull Pools.Pool<List<Throwable>> throwableListPool, @NonNull MultiModelLoaderFactory factory) {
        this.throwableListPool = throwableListPool;
        this.factory = factory;
    }

    /**
     * append true adds at the end and false inserts at index 0, so a prepended entry is tried
     * before all earlier ones; duplicates are not checked.
     */
    public final <Model, Data> void addEntry(
            @NonNull Class<Model> modelClass,
            @NonNull Class<Data> dataClass,
            @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory,
            boolean append) {
        Entry<Model, Data> entry = new Entry<>(modelClass, dataClass, factory);
        entries.add(append ? entries.size() : 0, entry);
    }

    /**
     * Add a new {@link ModelLoaderFactory} that will be appended to the existing set of
     * {@link ModelLoaderFactory}s.
     *
     * @param modelClass       The model class.
     * @param dataClass        The data class that the loader will service.
     * @param factory          The factory to use to construct a load for the new model/data pair.
     * @param <Model> The type of model that will be provided to the factory to build the new
     *                         {@link ModelLoader}.
     * @param <Data>  The type of data that will be returned by the new
     *                         {@link ModelLoader}.
     */
    public synchronized <Model, Data> void append(
            @NonNull Class<Model> modelClass,
            @NonNull Class<Data> dataClass,
            @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
        addEntry(modelClass, dataClass, factory, /*append=*/ true);
    }

    @NonNull
    public final <Model, Data> ModelLoader<Model, Data> buildModelLoader(
            @NonNull Entry<?, ?> entry) {
        // The factory receives this registry and may call build again; a null loader fails
        // checkNotNull.
        ModelLoader<?, ?> loader = entry.factory.build(this);
        Preconditions.checkNotNull(loader);
        //noinspection unchecked
        return (ModelLoader<Model, Data>) loader;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <Model, Data> ModelLoader<Model, Data> build(
            @NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass) {
        try {
            List<ModelLoader<Model, Data>> loaders = new ArrayList<>();
            boolean ignoredAnyModelLoaders = false;
            // Example: entries A (Object to InputStream) then B (String to InputStream), and
            // build(String, InputStream). A matches and is marked; if A's factory calls
            // build(String, InputStream), A is skipped there and only B is built, so the nested
            // call returns B alone. Back in the outer loop B is built as well, and the two loaders
            // are combined.
            for (Entry<?, ?> entry : entries) {

                if (inProgress.contains(entry)) {
                    ignoredAnyModelLoaders = true;
                    continue;
                }
                if (entry.handles(modelClass, dataClass)) {
                    // Marking and unmarking around each build limits the mark to the nested calls
                    // made by that factory.
                    inProgress.add(entry);
                    loaders.add(this.<Model, Data>buildModelLoader(entry));
                    inProgress.remove(entry);
                }
            }

            // Several matches become one multi-loader in entry order; a single match is returned
            // as it is.
            if (loaders.size() > 1) {
                return factory.createMultiLoader(loaders, throwableListPool);
            } else if (loaders.size() == 1) {
                return loaders.get(0);
            } else {
                // Avoid crashing if recursion results in no loaders available. The assertion is supposed to
                // catch completely unhandled types, recursion may mean we intentionally wait for loaders to
                // be registered if they are available.
                if (ignoredAnyModelLoaders) {
                    return emptyModelLoader();
                } else {
                    // With nothing skipped, no entry handles the pair at all, so the failure is
                    // raised.
                    throw new Registry.NoModelLoaderAvailableException(modelClass, dataClass);
                }
            }
        } catch (Throwable t) {
            // A throw inside a nested build bypasses the remove calls, so every mark is cleared;
            // marks left behind would make all later builds skip those entries.
            inProgress.clear();
            throw t;
        }
    }

    @NonNull
    public synchronized <Model> List<ModelLoader<Model, ?>> getAllModelLoaders(
            @NonNull Class<Model> modelClass) {
        // Matches on model class alone and skips in-progress entries silently; unlike build, it
        // returns an empty list rather than throwing when nothing matches.
        try {
            List<ModelLoader<Model, ?>> result = new ArrayList<>();
            for (Entry<?, ?> entry : entries) {

                if (inProgress.contains(entry)) {
                    continue;
                }
                if (entry.handles(modelClass)) {
                    inProgress.add(entry);
                    //noinspection unchecked
                    result.add((ModelLoader<Model, ?>) this.buildModelLoader(entry));
                    inProgress.remove(entry);
                }
            }

            return result;
        } catch (Throwable t) {
            inProgress.clear();
            throw t;
        }
    }

    @NonNull
    public synchronized List<Class<?>> getDataClasses(@NonNull Class<?> modelClass) {
        // Lists each matching entry's data class once, in registration order, without building any
        // loader.
        List<Class<?>> result = new ArrayList<>();
        for (Entry<?, ?> entry : entries) {
            if (!result.contains(entry.dataClass) && entry.handles(modelClass)) {
                result.add(entry.dataClass);
            }
        }
        return result;
    }

    public static class EmptyModelLoader implements ModelLoader<Object, Object> {
        @Nullable
        @Override
        public ModelLoader.LoadData<Object> buildLoadData(
                @NonNull Object o, int width, int height, @NonNull Options options) {
            return null;
        }

        @Override
        public boolean handles(@NonNull Object o) {
            return false;
        }
    }

    public static class Entry<Model, Data> {
        public final Class<Model> modelClass;
        public final Class<Data> dataClass;
        public final ModelLoaderFactory<? extends Model, ? extends Data> factory;

        public Entry(
                @NonNull Class<Model> modelClass,
                @NonNull Class<Data> dataClass,
                @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.factory = factory;
        }

        /**
         * isAssignableFrom makes an entry registered for Object handle every model class, and one
         * for CharSequence handle String.
         */
        public boolean handles(@NonNull Class<?> modelClass) {
            return this.modelClass.isAssignableFrom(modelClass);
        }

        /**
         * The requested data class must be the entry's data class or a subtype: an InputStream
         * entry matches a FileInputStream request but not an Object request.
         */
        public boolean handles(@NonNull Class<?> modelClass, @NonNull Class<?> dataClass) {
            return handles(modelClass) && this.dataClass.isAssignableFrom(dataClass);
        }
    }

    /**
     * Replaceable through the two-argument constructor; it decides how several loaders are
     * combined.
     */
    public static class MultiModelLoaderFactory {
        @NonNull
        public <Model, Data> MultiModelLoader<Model, Data> createMultiLoader(
                @NonNull List<ModelLoader<Model, Data>> factories,
                @NonNull Pools.Pool<List<Throwable>> throwableListPool) {
            return new MultiModelLoader<>(factories, throwableListPool);
        }
    }
}
