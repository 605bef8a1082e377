/*
 * Read-only view of a city's codes, names and validity.
 */
package unnamed;

public interface CityInfo {

    String getAdCode();

    String getCityCode();

    String getCityName();

    String getDisplayName();

    boolean isValid();
}
