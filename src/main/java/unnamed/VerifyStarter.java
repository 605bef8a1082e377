/*
 * Starts verification through init with a context, parameters and a login listener; setCallback
 * sets the result callback.
 */
package unnamed;

import android.content.Context;

public interface VerifyStarter {

    void init(Context pContext, VerifyParams pVerifyParams, LoginListener pLoginListener);

    void setCallback(ResultCallback pResultCallback);

}
