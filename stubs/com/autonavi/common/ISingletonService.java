// Stand-in for the map app's service marker (com.autonavi.common, not served): a service
// interface whose implementation is made once and shared.
package com.autonavi.common;

public interface ISingletonService {
}
