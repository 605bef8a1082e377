package unnamed;

import com.dalberen.securitydefence.bean.IMUInfo;

import java.util.LinkedList;

/** Gets the inertial frames that came in since the last call. */
public interface ImuListener {
    /**
     * Each call brings only new frames; earlier ones are not repeated.
     */
    void onFrames(LinkedList<IMUInfo> frames);
}
