/*
 * Round-trips a versioned SettingItem subclass through its underscore-joined text and checks which
 * fields the version markers let through.
 */
package app.panel.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingItemTest {

    @Version(2)
    public static class Sample extends SettingItem {
        public int count;
        public String label;
        public float ratio;
        public Boolean flag;
        @Since(3) public int added;
        @Until(2) public int kept;
        @Until(3) public int dropped;
        @Embedded public String skipped;
    }

    @Test
    public void roundTripFollowsVersionMarkers() {
        Sample s = new Sample();
        s.count = 12; s.label = "a_b"; s.ratio = 1.5f; s.added = 4; s.kept = 5; s.dropped = 6; s.skipped = "x";
        String text = s.toString();
        // The version comes first, then the fields by name: added 4, count 12, flag null, kept 5,
        // label as its length 3 followed by a_b, and ratio 1.5. Neither dropped nor the embedded
        // skipped is written.
        assertEquals("2_4_12_null_5_3_a_b_1.5", text);

        Sample r = (Sample) new Sample().deserialize(text);
        assertEquals(12, r.count);
        assertEquals("a_b", r.label);
        assertEquals(1.5f, r.ratio, 0f);
        assertNull(r.flag);
        assertEquals(4, r.added);
        assertEquals(5, r.kept);
        assertEquals(0, r.dropped);
        assertNull(r.skipped);
    }

    @Test(expected = IllegalArgumentException.class)
    public void truncatedTextIsRejected() {
        // The text ends early: after a length of 3 only "a_" follows, and no ratio remains.
        new Sample().deserialize("2_4_12_null_3_a_");
    }
}
