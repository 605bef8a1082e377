/*
 * An immutable record of one H5 package release: a name, a numeric id, a version, two URLs, a
 * check code, an action code and a creation time. Identity rests on h5Id alone, so records of
 * different versions of the same package compare equal, and toJson writes every field under its
 * own name.
 */
package unnamed;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class H5Version {
    public final String h5Name;
    public final int h5Id;
    public final String version;
    public final String url;
    public final String sourceUrl;
    public final String checkCode;
    public final int actionCode;
    public final long createTime;


    public H5Version(String h5Name, int h5Id, String version, String url, String sourceUrl, String checkCode, int actionCode, long createTime) {
        this.h5Name = h5Name;
        this.h5Id = h5Id;
        this.version = version;
        this.url = url;
        this.sourceUrl = sourceUrl;
        this.checkCode = checkCode;
        this.actionCode = actionCode;
        this.createTime = createTime;
    }

    public int getActionCode() {
        return actionCode;
    }

    public String getCheckCode() {
        return checkCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getH5Id() {
        return h5Id;
    }

    public String getH5Name() {
        return h5Name;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means an instance of a subclass never equals an H5Version.
        if (o == null || H5Version.class != o.getClass()) return false;
        H5Version that = (H5Version) o;
        // Only h5Id counts: in a HashSet, a second record with the same id but a newer version is
        // treated as a duplicate and not added.
        return h5Id == that.h5Id;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps the two consistent.
        return Objects.hash(h5Id);
    }

    public JSONObject toJson() {
        try {
            // org.json drops a key whose value is null, so a null URL or version is absent from
            // the output rather than written as null.
            JSONObject json = new JSONObject();
            json.put("h5Name", getH5Name());
            json.put("h5Id", getH5Id());
            json.put("sourceUrl", getSourceUrl());
            json.put("checkCode", getCheckCode());
            json.put("createTime", getCreateTime());
            json.put("url", getUrl());
            json.put("actionCode", getActionCode());
            json.put("version", getVersion());
            return json;
        } catch (JSONException e) {
            // Callers must handle a null result when building fails.
            Logger2.logException(e);
            return null;
        }
    }

    @Override
    public String toString() {
        return "SourceData{" +
                "h5Name='" + h5Name + '\'' +
                ", h5Id=" + h5Id +
                ", version='" + version + '\'' +
                ", url='" + url + '\'' +
                ", sourceUrl='" + sourceUrl + '\'' +
                ", checkCode='" + checkCode + '\'' +
                ", actionCode=" + actionCode +
                ", createTime=" + createTime +
                '}';
    }
}
