/*
 * Adapts the group add-members callback to a GroupMembersCallback. A failure becomes an
 * ImException with code -5 that carries the error text. A success turns each returned member into
 * a GroupMember and passes the list on in the same order.
 */
package unnamed;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMGroupAddMembersListener;
import com.alibaba.android.ark.AIMGroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员添加回调
 */
public class GroupMembersAddListener extends AIMGroupAddMembersListener {
    public GroupMembersCallback callback;

    public GroupMembersAddListener(GroupMembersCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnFailure(AIMError error) {
        callback.onError(new ImException(-5, "add members server error:"+error.toString()));
    }

    @Override
    public void OnSuccess(ArrayList<AIMGroupMember> arrayList) {
        List<GroupMember> members = new ArrayList<>();
        // A null or empty result still reports success, with an empty list.
        if (null != arrayList && arrayList.size() > 0) {
            for (AIMGroupMember aimGroupMember : arrayList) {
                // A member with no uid object gets an empty string as its uid rather than null.
                String uid = aimGroupMember.uid != null ? aimGroupMember.uid.uid : "";
                GroupMember groupMember = new GroupMember(aimGroupMember.cid, uid, aimGroupMember.role, aimGroupMember.createdAt, aimGroupMember.groupNick);
                members.add(groupMember);
            }
        }
        callback.onSuccess(members);
    }
}
