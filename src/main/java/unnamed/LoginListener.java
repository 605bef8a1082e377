package unnamed;

import androidx.annotation.NonNull;

/**
 * Outcome of a login attempt; exactly one method is expected per attempt.
 */
public interface LoginListener {
    void onLoginSuccess();

    void onLoginFailed(@NonNull LoginResult result);
}
