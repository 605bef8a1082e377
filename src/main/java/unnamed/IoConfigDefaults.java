package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.internal.IoConfig;

import java.util.concurrent.Executor;

public final class IoConfigDefaults {

    /**
     * Returns the executor to use for IO purposes.
     *
     * @return The executor to use, or the given default if none is set.
     */
    @Nullable
    public static Executor getIoExecutor(IoConfig io, Executor valueRetrieve) {
        // Returns valueRetrieve when the option is not set.
        return io.retrieveOption(IoConfig.OPTION_IO_EXECUTOR, valueRetrieve);
    }

    /**
     * Returns the executor to use for IO purposes.
     *
     * @return The executor to use.
     */
    @NonNull
    public static Executor getIoExecutor(IoConfig io) {
        // There is no fallback here. Use this only when the executor option is known to be set.
        return io.retrieveOption(IoConfig.OPTION_IO_EXECUTOR);
    }
}
