/*
 * Supplies request headers as a map, with a default built from an untouched LazyHeaders builder.
 */
package unnamed;

import java.util.Map;

public interface HeadersProvider {

  Map<String, String> getHeaders();

  public static final HeadersProvider DEFAULT_HEADERS = new LazyHeaders.Builder().build();
}
