/*
 * Contract for an H5Version record store: get, put and remove by id, list all, status codes, JSON
 * load, params.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface RecordStore2 {
    H5Version getRecord(String id);

    void putRecord(H5Version record);

    void removeById(String id);

    List<H5Version> getAllRecords();

    List<Integer> getStatusCodes();

    void loadFromJson(JSONObject json);

    JSONArray getParams();
}
