/*
 * Callback that receives a load status and a loaded message list marked as remote or not.
 */
package unnamed;

import java.util.List;

public interface ListLoadListener {
    void onStatus(ImException status);
    void onListLoaded(List<ImMessage> messageList, boolean isRemote);
}
