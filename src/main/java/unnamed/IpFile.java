/*
 * Holds the path of ip.txt at the external storage root, built once when the class loads.
 */
package unnamed;

import com.autonavi.minimap.ajx3.util.FileUtil;

public class IpFile {
    public static final String path = FileUtil.getExternalStorageDirectory()+"/ip.txt";

    public boolean check(String domain){
        throw null;
    }
}
