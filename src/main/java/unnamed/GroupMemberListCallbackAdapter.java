/*
 * Adapts the IM SDK's group-member listing listener to a GroupMemberCallback, converting the
 * cached and refreshed member lists with MemberConverter and wrapping SDK errors as ImException
 * with code -5.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupListAllMemberListener;
import com.alibaba.android.ark.AIMGroupMember;

import java.util.ArrayList;

public class GroupMemberListCallbackAdapter extends AIMGroupListAllMemberListener {
    public GroupMemberCallback callback;

    /**
     * The callback is stored as given and used in every SDK event.
     */
    public GroupMemberListCallbackAdapter(GroupMemberCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnFailure(AIMError error) {
        callback.onFailure(new ImException(-5, "list group members server error:" + error.toString()));
    }

    @Override
    public void OnLocal(ArrayList<AIMGroupMember> arrayList) {
        callback.onLocal(MemberConverter.convertMembers(arrayList));
    }

    @Override
    public void OnRefresh(ArrayList<AIMGroupMember> arrayList) {
        callback.onRefresh(MemberConverter.convertMembers(arrayList));
    }

}
