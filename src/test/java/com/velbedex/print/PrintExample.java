/*
 * Runs ImageDither and the course query end to end on files read from disk and writes the results
 * for inspection. The image path converts a picture to 8-bit grey and copies it into padded rows.
 * It then applies gamma, sharpening and two-level Floyd–Steinberg dithering in that order, each
 * step writing its own buffer. A second pass feeds the gamma-corrected image to four-level error
 * diffusion. The query path prints the request body, parses a saved response and lists each
 * course.
 */
package com.velbedex.print;

import app.dither.ImageDither;
import com.apollographql.apollo3.api.ApolloResponse;
import com.apollographql.apollo3.api.Error;
import com.apollographql.apollo3.api.Operations;
import com.apollographql.apollo3.api.json.BufferedSinkJsonWriter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import javax.imageio.ImageIO;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The caller's part, as an example: mvn -q test -Dtest=PrintExample [-Dimage=FILE.png] [-Dresponse=FILE.json]
// It runs under Robolectric because ImageDither logs through android.util.Log.
@RunWith(RobolectricTestRunner.class)
public class PrintExample
{
	/**
	 * Copies the first width bytes of each stride-long row, which drops the padding. Passing a
	 * stride equal to width also works for unpadded images.
	 */
	static void writePng(byte image[], int width, int height, int stride, String path) throws Exception
	{
		BufferedImage grey = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
		for ( int y = 0; y < height; y++ )
			grey.getRaster().setDataElements(0, y, width, 1, Arrays.copyOfRange(image, y * stride, y * stride + width));
		ImageIO.write(grey, "png", new File(path));
		System.out.println("wrote " + path);
	}

	@Test
	public void run() throws Exception
	{
		// Image part: 8-bit grey, rows padded to four bytes.
		BufferedImage source = ImageIO.read(new File(System.getProperty("image", "stubs/sample.png")));
		// Rounds width up to a multiple of four: a width of 101 gives (101 + 3) / 4 × 4 = 104.
		int width = source.getWidth(), height = source.getHeight(), stride = ( ( width + 3 ) / 4 ) * 4;
		BufferedImage grey = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
		// Drawing the source onto a TYPE_BYTE_GRAY image leaves the conversion to grey to Java2D.
		grey.getGraphics().drawImage(source, 0, 0, null);
		byte padded[] = new byte[stride * height];
		for ( int y = 0; y < height; y++ )
			System.arraycopy((byte[]) grey.getRaster().getDataElements(0, y, width, 1, null), 0, padded, y * stride, width);

		byte corrected[] = new byte[stride * height], sharpened[] = new byte[stride * height], dithered[] = new byte[stride * height];
		// (byte) 1 gives one byte per pixel, where the padded gamma test uses 3 for three-byte
		// pixels.
		ImageDither.applyGammaPadded(padded, width, height, (byte) 1, 2.2f, corrected, ImageDither.MODE_GAMMA, null);
		ImageDither dither = new ImageDither();
		dither.sharpenImage(corrected, sharpened, width, height, 1, 46f);
		int ditherLevels[] = new int[2];
		// The float buffer is sized stride × height, for padded rows; the dither test expects
		// ditherLevels to come back as 255 and 0.
		dither.ditherFloydSteinberg(dithered, sharpened, width, height, 0f, 2, new double[]{ 0, 1 }, ditherLevels, new float[stride * height]);
		writePng(dithered, width, height, stride, "target/example-dither.png");
		System.out.println("Floyd-Steinberg levels: " + Arrays.toString(ditherLevels));

		// errorDiffuse reads unpadded rows and writes padded ones.
		byte packed[] = new byte[width * height], diffused[] = new byte[stride * height];
		for ( int y = 0; y < height; y++ )
			System.arraycopy(corrected, y * stride, packed, y * width, width);
		int diffuseLevels[] = new int[4];
		dither.errorDiffuse(packed, width, height, diffused, 4, new double[]{ 0, 85, 170, 256 }, diffuseLevels);
		writePng(diffused, width, height, stride, "target/example-diffuse.png");
		System.out.println("error diffusion levels: " + Arrays.toString(diffuseLevels));

		// Query part: the request body, then the courses of a response.
		GetXueersiMyCourseQuery query = new GetXueersiMyCourseQuery();
		Buffer body = new Buffer();
		Operations.composeJsonRequest(query, new BufferedSinkJsonWriter(body));
		// readUtf8 drains the okio Buffer, so the body can be read only once.
		System.out.println("request: " + body.readUtf8());

		String json = new String(Files.readAllBytes(new File(System.getProperty("response", "stubs/courses.json")).toPath()), "UTF-8");
		ApolloResponse<GetXueersiMyCourseQuery.Data> response = Operations.parseJsonResponse(query, json);
		// GraphQL can return errors together with data, so the errors are printed and the data is
		// still examined.
		if (response.errors != null)
			for ( Error error : response.errors )
				System.out.println("error: " + error.getMessage());
		// Every level of the response is nullable; a null at any level ends the run before any
		// course is printed.
		if (response.data == null || response.data.getXueersi() == null || response.data.getXueersi().getCurrentUserCourses() == null)
			return;
		for ( GetXueersiMyCourseQuery.CurrentUserCourse course : response.data.getXueersi().getCurrentUserCourses() )
			System.out.println(course.getName() + " | " + course.getSubjectName() + " | " + course.getGradeName() + " | "
				+ course.getFinishedCount() + "/" + course.getTotalCount() + " | paid " + course.getPaid());
	}
}
