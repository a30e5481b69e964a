/*
 * Checks HexDialog's text form of ARGB colour ints. Parsing accepts surrounding spaces, an
 * optional 0x prefix and values with the top bit set. Formatting pads to eight digits after 0x and
 * reads back to the same int. Bad digits throw NumberFormatException.
 */
package ru.rallerel.colorpicker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HexDialogTest {

    @Test
    public void hexFieldTextRoundTripsWithAlpha() {
        assertEquals(0x80ff0010, HexDialog.parseHex(" 0x80ff0010 "));
        assertEquals(0xff00ff00, HexDialog.parseHex("ff00ff00"));
        assertEquals("0x000000ff", HexDialog.formatHex(0xff));
        assertEquals(0xfe123456, HexDialog.parseHex(HexDialog.formatHex(0xfe123456)));
    }

    @Test(expected = NumberFormatException.class)
    public void badTextIsRejected() {
        HexDialog.parseHex("0xgg0000");
    }
}
