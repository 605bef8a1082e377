/*
 * Serializable value object for one group member, keyed by the group's cid and the member's uid,
 * with a role, a creation time and a per-group nickname. It can render itself as JSON or as a
 * one-line string.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * IMGroupMember.
 */
public class GroupMember implements Serializable {

    /**
     * 群id.
     */
    public String cid;

    public String uid;

    public int role;

    public long createTime;

    /**
     * 群成员的群昵称.
     */
    public String groupNick;

    public GroupMember(String cid, String uid, int role, long createTime, String groupNick) {
        this.cid = cid;
        this.uid = uid;
        this.role = role;
        this.createTime = createTime;
        this.groupNick = groupNick;
    }


    /**
     * On a JSONException the error is logged and the object is returned with whatever keys were
     * already put.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("cid", cid);
            json.put("uid", uid);
            json.put("role", role);
            json.put("createTime", createTime);
            json.put("groupNick", groupNick);
        } catch (JSONException e) {
            ImLogger.error("IMGroupMember", "toJSONObject,msg:"  + e.getMessage());
        }
        return json;
    }

    @NonNull
    @Override
    public String toString() {
        // Produces a label followed by comma-separated key:value pairs, e.g.
        // cid:g1,uid:u1,role:0,createTime:5,groupNick:null when no nickname is set.
        return "【IMGroupMember】" +
                "cid:" + cid + "," +
                "uid:" + uid + "," +
                "role:" + role + "," +
                "createTime:" + createTime + "," +
                "groupNick:" + groupNick;
    }

}
