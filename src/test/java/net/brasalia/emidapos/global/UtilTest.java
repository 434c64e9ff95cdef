package net.brasalia.emidapos.global;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /** The request key: SHA-1 over the Latin-1 bytes, Base64 without the trailing newline. */
    @Test
    public void encodeSignsTheConcatenatedValuesWithTheRegistrationCode() throws Exception {
        String key = Util.encode("merchantbalance1T0001" + "1700000000000" + "2022G.0.1" + "SECRET");
        assertEquals("llsqCJymL/+1ltwsLbIctMmmZKA=", key);
        // A character outside Latin-1 is signed as '?', as the server must recompute it.
        assertEquals(Util.encode("a?"), Util.encode("a\u20ac"));
    }
}
