/*
 * Writes a two-frame looping GIF of a 120 by 90 five-colour pattern through Equality, decodes it
 * back with ImageIO and checks that every pixel survives the round trip.
 */
package app.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EqualityGifTest
{
	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A frame with many distinct runs fills the LZW table past 4096 codes; the decoder must read back every pixel. */
	@Test
	public void gifDecodesToTheFramesColours() throws Exception
	{
		BufferedImage frame = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		int[] colours = {0xff0000, 0x00ff00, 0x0000ff, 0xffffff, 0x000000};
		for (int y = 0; y < 90; y++)
			for (int x = 0; x < 120; x++)
				frame.setRGB(x, y, colours[(x * 7 + y * y) % colours.length]);
		File f = tmp.newFile("a.gif");
		Equality gif = new Equality();
		assertTrue(gif.startFile(f.getPath()));
		gif.setLoopForever(0);
		assertTrue(gif.addFrame(frame));
		assertTrue(gif.addFrame(frame));
		assertTrue(gif.finish());
		BufferedImage back = ImageIO.read(f);
		// The 0xe0e0e0 mask keeps the top three bits of each channel, so small rounding in the
		// palette passes while a wrong colour fails.
		for (int y = 0; y < 90; y++)
			for (int x = 0; x < 120; x++)
				assertEquals(Integer.toHexString(frame.getRGB(x, y)), 0, (frame.getRGB(x, y) ^ back.getRGB(x, y)) & 0xe0e0e0);
	}
}
