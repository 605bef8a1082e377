/*
 * Reports success with response text, or failure with an error code and message.
 */
package unnamed;

public interface ResultCallback4 {
    void onSuccess(String responseData);

    void onFailure(String errorCode,String errorMsg);
}
