/*
 * Checks ImageDither's gamma, spline, dithering, level-map, high-pass and sharpening routines
 * against small synthetic images whose outcomes are known. Each test builds its input with flat or
 * a hand-made pattern and passes preallocated output arrays for the method to fill. It then
 * compares exact bytes or, for dithering, the set of output values and their mean. Bytes are read
 * back with & 0xff because Java bytes are signed.
 */
package app.dither;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// ImageDither logs through android.util.Log, which runs here only under Robolectric.
@RunWith(RobolectricTestRunner.class)
public class ImageDitherTest
{
	/**
	 * Every byte holds the low eight bits of value.
	 */
	static byte[] flat(int size, int value)
	{
		byte image[] = new byte[size];
		java.util.Arrays.fill(image, (byte) value);
		return(image);
	}

	/**
	 * Holds the eleven points 0, 0.1 and so on up to 1.0; the spline check expects this curve to
	 * return a ramp unchanged.
	 */
	static double[] straightCurve()
	{
		double curve[] = new double[11];
		for ( int i = 0; i < 11; i++ )
			curve[i] = i / 10.0;
		return(curve);
	}

	@Test
	public void applyGammaPackedCorrectsEachChannelAndKeepsAStraightCurve()
	{
		byte out[] = new byte[6];
		// The input is six bytes of 128, given as two pixels of three bytes. The expected 186
		// matches 255 × (128/255)^(1/2.2) ≈ 186.4.
		ImageDither.applyGammaPacked(flat(6, 128), 2, 1, (byte) 3, 2.2f, out, ImageDither.MODE_GAMMA, null, null);
		for ( byte b : out )
			assertEquals(186, b & 0xff);

		byte ramp[] = new byte[256];
		for ( int i = 0; i < 256; i++ )
			ramp[i] = (byte) i;
		out = new byte[256];
		ImageDither.applyGammaPacked(ramp, 256, 1, (byte) 1, 1f, out, ImageDither.MODE_SPLINE, straightCurve(), new double[256]);
		assertArrayEquals(ramp, out);
	}

	@Test
	public void applyGammaPaddedLeavesThePaddingBytes()
	{
		// 5 pixels of 3 bytes make 15, padded to a stride of 16.
		byte in[] = flat(32, 128);
		byte out[] = flat(32, 7);
		// out is filled with 7 first, so any write into the padding shows up: bytes 15 and 31 must
		// still be 7, and every other byte must be 186.
		ImageDither.applyGammaPadded(in, 5, 2, (byte) 3, 2.2f, out, ImageDither.MODE_GAMMA, null);
		for ( int i = 0; i < 32; i++ )
			assertEquals("byte " + i, (i % 16 == 15) ? 7 : 186, out[i] & 0xff);
	}

	@Test
	public void errorDiffuseGivesOnlyLevelsWhoseMeanIsNearTheInput()
	{
		// The input is packed at width 30, but out uses a stride of 32, so only the first 30 bytes
		// of each output row are checked.
		int width = 30, height = 30, stride = 32, levels[] = new int[4];
		byte out[] = new byte[stride * height];
		new ImageDither().errorDiffuse(flat(width * height, 100), width, height, out, 4, new double[]{ 0, 85, 170, 256 }, levels);

		// For the thresholds 0, 85, 170 and 256, levels is expected to come back from 255 down to
		// 0 in steps of 85.
		assertArrayEquals(new int[]{ 255, 170, 85, 0 }, levels);
		double sum = 0;
		for ( int y = 0; y < height; y++ )
			for ( int x = 0; x < width; x++ )
			{
				int v = out[y * stride + x] & 0xff;
				assertTrue("value " + v, v == 255 || v == 170 || v == 85 || v == 0);
				sum += v;
			}
		// The mean over the 900 checked pixels must lie within 5 of the input value 100.
		assertEquals(100, sum / (width * height), 5);
	}

	@Test
	public void ditherFloydSteinbergGivesTwoLevelsAndLogsThem()
	{
		int width = 32, height = 32, used[] = new int[2];
		byte out[] = new byte[width * height];
		new ImageDither().ditherFloydSteinberg(out, flat(width * height, 64), width, height, 0f, 2, new double[]{ 0, 1 }, used, new float[width * height]);

		int white = 0;
		for ( byte b : out )
		{
			assertTrue((b & 0xff) == 255 || b == 0);
			if (b != 0)
				white++;
		}
		// Two levels on a flat image of 64 should make about 64/255 ≈ 0.251 of the pixels white,
		// with a tolerance of 0.03.
		assertEquals(64.0 / 255.0, (double) white / out.length, 0.03);
		assertArrayEquals(new int[]{ 255, 0 }, used);
		// The first log line under the tag Print must start with the levels joined by commas, the
		// same text HPRTPrinterHelper.G3 builds.
		assertTrue(ShadowLog.getLogsForTag("Print").get(0).msg.startsWith("PrinterOdToOrder_New: 255,0,"));

		out = flat(16, 9);
		// A null source must leave out as it was, so all sixteen bytes stay 9.
		new ImageDither().ditherFloydSteinberg(out, null, 4, 4, 0f, 2, new double[]{ 0, 1 }, used, new float[16]);
		assertArrayEquals(flat(16, 9), out);
	}

	@Test
	public void ditherFloydSteinbergClampsTheLevelCount()
	{
		int used[] = { -1, -1 };
		byte out[] = new byte[16];
		// Asking for one level still fills two entries, 255 and 0.
		new ImageDither().ditherFloydSteinberg(out, flat(16, 200), 4, 4, 0f, 1, new double[]{ 0, 1 }, used, new float[16]);
		assertArrayEquals(new int[]{ 255, 0 }, used);

		double ptable[] = new double[1000];
		for ( int i = 0; i < ptable.length; i++ )
			ptable[i] = i;
		used = new int[256];
		// Asking for 1000 levels with a 256-entry array is expected to fill it from 255 at index 0
		// to 0 at index 255.
		new ImageDither().ditherFloydSteinberg(out, flat(16, 200), 4, 4, 0f, 1000, ptable, used, new float[16]);
		assertEquals(255, used[0]);
		assertEquals(0, used[255]);
	}

	@Test
	public void splinesIntegrateALineAndPassThroughTheKnots()
	{
		double xp[] = { 0, 1, 2, 3 }, line[] = { 0, 2, 4, 6 }, bumps[] = { 0, 1, 0, 2 }, y[] = new double[4];

		// The line y = 2x over 0 to 3 has area 9 under either routine, and both give back the knot
		// values when evaluated at the knots.
		assertEquals(9, ImageDither.integrateSplineCurve(xp, line, 4, xp, 4, y), 1e-9);
		assertEquals(9, ImageDither.integrateSplineTable(xp, line, 4, xp, 4, y), 1e-9);
		ImageDither.integrateSplineCurve(xp, bumps, 4, xp, 4, y);
		assertArrayEquals(bumps, y, 1e-9);
		ImageDither.integrateSplineTable(xp, bumps, 4, xp, 4, y);
		assertArrayEquals(bumps, y, 1e-9);
	}

	@Test
	public void levelMapsFollowTheirWorkedExamples()
	{
		int levels[] = new int[3];
		ImageDither.buildLevelMap(new double[]{ 0.5, 1.0, 2.0 }, 3, levels);
		assertArrayEquals(new int[]{ 255, 127, 0 }, levels);

		// 1.1 lies halfway between 0.1 and 2.1; -0.9 and 3.1 fall outside and are clamped.
		levels = new int[5];
		ImageDither.buildOdLevels(new double[]{ 0.1, 1.1, -0.9, 3.1, 2.1 }, 5, levels);
		assertArrayEquals(new int[]{ 255, 127, 255, 0, 0 }, levels);
	}

	@Test
	public void highPassWeighsTheCentreByTheNeighboursUsed()
	{
		byte image[] = new byte[64];
		image[0] = (byte) 200;
		image[4 * 8 + 4] = (byte) 200;
		// Only the centre pixel is lit, so the result is the centre's weight times 200: 7 at a
		// corner and 16 in the interior.
		assertEquals(7 * 200, ImageDither.highPassAt(image, 8, 8, 0, 0));
		assertEquals(16 * 200, ImageDither.highPassAt(image, 8, 8, 4, 4));

		image = flat(64, 200);
		// On a flat image the weighted centre and its neighbours cancel, giving 0 both at a corner
		// and in the interior.
		assertEquals(0, ImageDither.highPassAt(image, 8, 8, 0, 0));
		assertEquals(0, ImageDither.highPassAt(image, 8, 8, 4, 4));
	}

	@Test
	public void sharpenImageSteepensEdgesAndKeepsFlatAreas()
	{
		// 8x8, one channel: dark 100 on the left half, light 200 on the right.
		byte edge[] = new byte[64], out[] = new byte[64];
		for ( int i = 0; i < 64; i++ )
			edge[i] = (byte) ((i % 8 < 4) ? 100 : 200);

		// With strength 23 the edge image must come back unchanged; the third call shows that 46
		// does change it.
		new ImageDither().sharpenImage(edge, out, 8, 8, 1, 23f);
		assertArrayEquals(edge, out);

		new ImageDither().sharpenImage(flat(64, 200), out, 8, 8, 1, 46f);
		assertArrayEquals(flat(64, 200), out);

		new ImageDither().sharpenImage(edge, out, 8, 8, 1, 46f);
		for ( int y = 0; y < 8; y++ )
			for ( int x = 0; x < 8; x++ )
			{
				int i = y * 8 + x;
				// A two-pixel border on every side must stay untouched. Inside it, column 3 must
				// fall below 100 and column 4 rise above 200, while columns 2 and 5 are not
				// checked.
				if (y < 2 || y > 5 || x < 2 || x > 5)
					assertEquals(edge[i], out[i]);
				else if (x == 3)
					assertTrue((out[i] & 0xff) < 100);
				else if (x == 4)
					assertTrue((out[i] & 0xff) > 200);
			}
	}
}
