/*
 * Forwards every RecordStore2 call unchanged to a DefaultRecordStore created in the constructor.
 * getInstance returns one shared instance held by a nested class, built when that class is first
 * used; JVM class initialization makes this thread-safe without locking. The constructor is
 * public, so other instances with their own delegates can still be made.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordStore implements RecordStore2 {
  public final RecordStore2 delegate;

  public RecordStore() {
    this.delegate = new DefaultRecordStore();
  }

  public static RecordStore getInstance() {
    return SingletonHolder.get();
  }

  @Override
  public void removeById(String id) {
    delegate.removeById(id);
  }

  @Override
  public List<H5Version> getAllRecords() {
    return delegate.getAllRecords();
  }

  @Override
  public H5Version getRecord(String id) {
    return delegate.getRecord(id);
  }

  @Override
  public void putRecord(H5Version info) {
    delegate.putRecord(info);
  }

  @Override
  public List<Integer> getStatusCodes() {
    return delegate.getStatusCodes();
  }

  @Override
  public void loadFromJson(JSONObject json) {
    delegate.loadFromJson(json);
  }

  @Override
  public JSONArray getParams() {
    return delegate.getParams();
  }

  public static class SingletonHolder {
    public static final RecordStore instance = new RecordStore();
    public static RecordStore get() {
      return instance;
    }
  }
}
