/*
 * Gives static forms of the UseCaseEventConfig lookups for the use case event callback option,
 * each delegating to the config's retrieveOption. One overload returns valueIfMissing when the
 * option is absent; the other relies on the single-argument retrieveOption.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.UseCase;
import androidx.camera.core.internal.UseCaseEventConfig;

/** Static implementations of the default methods of {@link UseCaseEventConfig}. */
public final class UseCaseEventConfigDefaults {

    @Nullable
    public static UseCase.EventCallback getUseCaseEventCallback(
            UseCaseEventConfig _this,
            UseCase.EventCallback valueIfMissing) {
        return _this.retrieveOption(
                UseCaseEventConfig.OPTION_USE_CASE_EVENT_CALLBACK,
                valueIfMissing);
    }

    @NonNull
    public static UseCase.EventCallback getUseCaseEventCallback(
            UseCaseEventConfig _this) {
        return _this.retrieveOption(UseCaseEventConfig.OPTION_USE_CASE_EVENT_CALLBACK);
    }
}
