package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ProtocolVersionTest {

    @Test
    public void versionsCompareByNameAndNumbersAndRejectBadParts() {
        assertEquals(HttpVersion.HTTP_1_1, new ProtocolVersion("HTTP", 1, 1));
        assertNotEquals(HttpVersion.HTTP_1_1, new HttpVersion(1, 0));
        assertThrows(IllegalArgumentException.class, () -> new HttpVersion(1, -1));
        assertThrows(IllegalArgumentException.class, () -> new ProtocolVersion(null, 1, 1));
        assertThrows(IllegalArgumentException.class, () -> new CharArrayBuffer(0));
    }
}
