package app.dither;

import HPRTAndroidSDK.HPRTPrinterHelper;

import android.util.Log;

public class ImageDither
{
	public static final int MODE_GAMMA = 0;
	public static final int MODE_SPLINE = 1;

	//
	// Function name	: integrateSplineCurve
	// Description	    : Fits a cubic spline through the points <xp[i], yp[i]>, evaluates it at the points x[]
	//					  into y[] and returns the area under the curve.
	// Return type		: double, the area under the spline
	// Argument         : double *xp   ==> x values of the points defining the curve.
	//					: double *yp   ==> y values of the points defining the curve.
	//					: int     n    ==> The number of points used to define the curve.
	//					: double *x    ==> points at which the spline is evaluated.
	//					: int     nx   ==> number of entries in x and y.
	//					: double *y    ==> output, the spline values at x.
	//
	public static double integrateSplineCurve(double     xp[],  double yp[],   int      n, 
											   double      x[], int    nx,  		 double   y[])
	{
		double a, g, p, q, dx, ddx, w1, w2, lo, up;
		double area = 0;
		int k, khi;

		double deriv[]  = new double[n];            
		double gamma[]  = new double[n];
		double sigma[]  = new double[n]; 

		//
		// Fit a cubic spline through the data points
		//
		// auxiliary values for solving tridiagonal problem
		deriv[0]  = -0.5;
		// With sigma[0] still 0, the first row encodes the natural end condition 2*D0 + D1 =
		// 3*(yp[1]-yp[0])/dx. The loop below is the forward sweep of a tridiagonal solve. deriv[]
		// holds elimination factors until the back substitution turns them into slopes at the
		// knots.
		dx        = xp[1] - xp[0];
		ddx       = 0;
		gamma[0]  = ( ( yp[1] - yp[0] ) * 3.0 / ( 2.0 * dx ) ) - ( sigma[0] * dx / 4.0 );
		//determine internal derivatives
		for ( int i = 1; i <= n-2; i++ )
		{
			ddx         = xp[i+1] - xp[i];
			a           = dx / ( dx + ddx );
			lo          = (yp[i] - yp[i-1]) * (1-a) / dx;
			up          = (yp[i+1] - yp[i]) * a / ddx;
			g           = 3 * (lo + up);
			deriv[i]    = -a / ( (1-a) * deriv[i-1]+2);
			gamma[i]    = (g - gamma[i-1] * (1-a) ) / ( (1-a) * deriv[i-1] + 2);
			dx          = ddx;
		}

		deriv[n-1] = ((yp[n-1] - yp[n-2]) * 3.0 / ddx + sigma[n-1] * ddx / 2 - gamma[n-2] ) /( deriv[n-2]+2 );

		for (k = n-2; k >= 0; k--)
			deriv[k]= gamma[k] + deriv[k+1] * deriv[k];

		// From here on, gamma is reused as segment widths and sigma as second derivatives at the
		// knots.
		for (int i = 0; i <= (n-2); i++ )
			gamma[i] = xp[i+1] - xp[i]; 

		for (int i = 0; i <= (n-2); i++ )
		{
			sigma[i] = 6 * (yp[i+1] - yp[i]) / (gamma[i] * gamma[i]) - (2 * deriv[i] +deriv[i+1]) * 2/gamma[i];
		}
		// right endpoint evaluation
		sigma[n-1] = 6 * (yp[n-2] - yp[n-1]) / (gamma[n-2] * gamma[n-2]) + (2 * deriv[n-1]+deriv[n-2]) * 2/gamma[n-2];

		// evaluate all integrals
		for (int i = 0; i <= (n-2); i++ )
		{
			// Each segment adds its trapezoid area minus the cubic correction h^3*(s_i +
			// s_{i+1})/24, which is exact for a cubic segment.
			area += 0.5 * gamma[i] * (yp[i] + yp[i+1]) - gamma[i] * gamma[i] * gamma[i] * (sigma[i] + sigma[i+1]) / 24.0;
		}

		// evaluate splines at requested points
		for (int ind = 0; ind <= (nx-1); ind++)
		{
			// Points outside [xp[0], xp[n-1]] are extrapolated from the first or last segment. xp
			// must be strictly increasing, since the segment widths are used as divisors.
			if (x[ind] >= xp[n-1])
			{
				k = n - 2;
			}
			else
			{
				// find the segment containing x[ind]
				k = 0;
				while (x[ind] > xp[k+1])
					k++;
			}
			khi = k + 1;

			w2  = (xp[khi] - x[ind]) / gamma[k];

			// Hermite basis: at x = xp[k], w2 = 1 gives q = 1 and p = 0, so y equals yp[k]
			// exactly.
			q = w2*w2*3 - w2*w2*2*w2;
			p = w2*w2 - w2*w2*w2;
			y[ind] = q*yp[k] + gamma[k]*p*deriv[k];

			w1  = (x[ind] - xp[k]) / gamma[k];

			q = w1*w1*3 - w1*w1*2*w1;
			p = w1*w1 - w1*w1*w1;
			y[ind] = y[ind] + q*yp[khi] - gamma[k]*p*deriv[khi];
		}

		return(area);
	}

	public static void buildGammaTable(byte output[],  float gamma, int mode, double curveX[], double curveY[])
	{
		double table[], xp[] = { 0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1.0 };


		table = new double[256];

		if ( MODE_SPLINE == mode )
		{
			for ( int i = 0; i < 256; ++i )
			{ 
				// These are 256 evenly spaced sample points from 0 to 1, one per table entry.
				table[i] = i * (1.0 / 255.0);
			}
			// curveX holds the 11 curve values at knots 0, 0.1, ..., 1.0. curveY receives the 256
			// samples and must hold at least 256 entries.
			integrateSplineCurve(xp, curveX, 11, table, 256,  curveY );
		}

		for ( int i = 0; i < 256; i++ )
		{
			if ( MODE_GAMMA == mode )
			{
				// Adding 0.5 rounds the result. With gamma 2.2 passed to applyGammaPacked the
				// exponent is 1/2.2 ≈ 0.4545, so input 128 maps to about 0.731*255 + 0.5, i.e.
				// 186.
				output[i] = ( byte ) ( (float) Math.pow( (float) ( i / 255.0 ), gamma ) * 255.0 + 0.5 );
			}
			else
			{
				output[i] = ( byte ) ( (float) curveY[i] * 255.0 + 0.5 );
			}
		}
	}

	//
	//  Gamma (power) or curve correction of a tightly packed image with srcBpp bytes per pixel.
	//
	public static void applyGammaPacked( byte imageIn[],   int  width,  int height, byte srcBpp,  
				float gamma, byte imageOut[],   int mode, double curveX[], double curveY[] )
	{

		byte table[] = new byte[256];

		int val;

		// The table is built with the reciprocal of gamma, so gamma must be nonzero; in spline
		// mode gamma is not used.
		gamma = (float)(1.0/gamma);
		buildGammaTable(table, gamma,  mode,  curveX,  curveY);

		for ( int y = 0; y < height ; y++ )
			for ( int x = 0; x < width; x++ )
				for ( int p = 0; p < srcBpp; p++ )
				{
					val = imageIn[  (  y * width * srcBpp ) + ( x * srcBpp ) + p ]  ;
					// Java bytes are signed; masking gives the 0..255 table index.
					val &= 0xff;
					imageOut[  ( y * width * srcBpp ) + ( x * srcBpp ) + p  ] = table[ val ];
				}
	}

	//
	//  Gamma (power) or curve correction of an image whose rows are padded to a multiple of 4 bytes.
	//

	public static void applyGammaPadded( byte imageIn[], int width, int height, byte srcBpp, float gamma, byte imageOut[],   int mode, double curveX[] ) 
	{
		int val;
		byte table[] = new byte[256];
		int stride;
		int rowStart;
		int index;

		gamma = (float)(1.0/gamma);
		buildCurveTable(table, gamma,  mode, curveX );

		// Row length is rounded up to a multiple of four: width 5 at 3 bytes per pixel gives 15,
		// padded to 16. Padding bytes are never written.
		stride = ( ( width*srcBpp ) + 3 ) / 4;
		stride = stride * 4;

		for ( int y = 0; y < height ; y++ )
		{
			rowStart = stride * y;
			for ( int x = 0; x < width; x++ )
			{
				index = x * srcBpp + rowStart ;
				for ( int p = 0; p < srcBpp; p++ )
				{
					val = imageIn[index] ;    
					val &= 0xff;
					imageOut[index] = table[val];
					index++;
				}
			}
		}
	}


	public static void buildLevelMap(double intensityArray[], int length, int outputLevels[])
		{
		int high = length - 1;
		// This scales so the last entry maps to 256, and the last entry must be nonzero. For
		// example, with a last entry of 2.0, an entry of 1.0 gives 128, inverted to 127.
		double scale = intensityArray[high] / 256.0;

		for ( int i = 0; i < length; i++ )
		{
			outputLevels[i] = (int) (intensityArray[i] / scale + 0.5);
			outputLevels[i] = 255 - outputLevels[i];
		}

		// The endpoints are forced so the map always spans 255 down to 0.
		outputLevels[0] = 255;
		outputLevels[high] = 0;
	}

	public static int convolveAt(byte image[], int width, int height, int bpp, int coeff[], int size, int x, int y, int k)
	{
		int imageIndex;
		int coeffIndex;
		int stride;
		int total;

		total = 0;
		stride = ((width*bpp+3)/4)*4;

		for ( int row = 0; row < size; ++row )
		{
			for ( int col = 0; col < size; ++col )
			{
				coeffIndex = (row * size) + col;
				// There are no bounds checks here, so x and y must be at least size/2 from every
				// edge. Rows are padded to a multiple of four bytes, and k selects the channel.
				imageIndex = ( x - (size/2) + col) * bpp + k + ( ( y - (size/2) + row) * stride );
				total += coeff[coeffIndex] * ( image[imageIndex] & 0xff );
			}
		}
		return(total);
	}

	public static void buildOdLevels(double odToIntensity[], int length, int odToOrder[])
	{
		  double range;
		  int high = length-1; 
		
		  // This normalises so the first entry maps to 255 and the last to 0, clamped to 0..255,
		  // so the first and last entries must differ. For example, with entries 0.1..2.1, an
		  // entry of 1.1 gives 255 - 127.5, truncated to 127.
		  range = odToIntensity[high] - odToIntensity[0];
		  for ( int i = 0; i < length; i++ )
		  {
			 odToOrder[i] = (int)(255.0 - (odToIntensity[i]-odToIntensity[0])*255.0/range);

	         odToOrder[i] = (odToOrder[i] < 0.0) ? 0   : odToOrder[i];
	         odToOrder[i] = (odToOrder[i] > 255) ? 255 : odToOrder[i];
		  }
		Log.d("Print","PrinterOdToOrder_New: "+HPRTPrinterHelper.G3(odToOrder));
	}

	public static int highPassAt(byte image[], int width, int height, int x, int y)
	{
	     int imageIndex, coeffIndex, total, coeffSum, temp, stride;
	     int coeff[] = { 0,  0, -1, 0,  0,
			     0, -1, -2, -1, 0,
				-1, -2, 16, -2, -1,
				 0, -1, -2, -1, 0,
				 0,  0, -1, 0,  0 };

	    total = 0;
	    coeffSum = 0;
		stride = ((width+3)/4)*4;

		for ( int row = 0; row < 5; ++row )
		{
			for ( int col = 0; col < 5; ++col )
			{
				// The centre is skipped here and weighted below by minus the sum of the neighbour
				// coefficients actually used, so a flat area always yields 0. Inside the image the
				// centre weight is 16. At corner (0,0) only five neighbours fit, summing to -7, so
				// the centre weight becomes 7.
				if ((row != 2) || (col != 2))
				{
					if (((y - (5/2) + row) >= 0) && ((y - (5/2) + row) < height))
					{
						if (((x - (5/2) + col) >= 0) && ((x - (5/2) + col) < width))
						{
							coeffIndex = (row * 5) + col;
							// This works on a single channel; rows are padded to a multiple of
							// four bytes.
							imageIndex = (x - (5/2) + col) + ((y - (5/2) + row)*stride);
							temp = image[imageIndex] & 0xff;
							total += temp * coeff[coeffIndex];
							coeffSum += coeff[coeffIndex];
						}
					}
				}
			}
		}

		temp = image[x + (y*stride)] & 0xff;

		total += temp * -coeffSum;

		return(total);
	}

	public void sharpenImage( byte srcImage[], byte outputImage[], int width, int height, int bpp, float value )
	{
		int  i;
		int k, x, y, v, index, stride;
		int correction;
		int coefficient[];
		coefficient = new int[]{ 0,  0, -1, 0,  0,
									0, -1, -2, -1, 0,
									-1, -2, 16, -2, -1,
									0, -1, -2, -1, 0,
									0,  0, -1, 0,  0 };

		stride = ( ( ( bpp * width ) + 3 ) / 4 )*4;

		// The 5x5 mask needs two pixels on every side, so the two outer rows and columns are
		// copied unchanged. convolveAt does no bounds checks and relies on this.
		for ( y = 0 ; y < 2; y++ )
		{
			for ( x = 0; x < width; x++ )
				for ( k = 0; k < bpp; k++ )
				{
					i = x*bpp + y*stride + k ;
					outputImage[ i ] = srcImage[ i ] ;
				}
		}

			
		for ( y = 2 ; y < height - 2; y++ )
		{
				for ( x = 0; x < 2; x++ )
				{
					for ( k = 0; k < bpp; k++ )
					{
						index =   (y*stride)    + x*bpp  +  k  ;  
						outputImage[ index ] = srcImage[ index ] ;
					}
				}

				for ( x = 2; x < width - 2; x++ ) //sharpening mask cannot fit around edges
				{
					for ( k = 0; k < bpp; k++ )
					{
						// value divides the mask response, so larger values sharpen less, and up
						// to 23 in magnitude the pixel is copied. For example, a response of 460
						// with value 46 adds 10 before clamping to 0..255.
						if ( absFloat( value ) <= 23.0f )
						{  // small values leave the pixel unchanged
							v = srcImage[ (y*stride) + (x*bpp)+k ] ;
						}
						else
						{
							correction = (int) ( convolveAt( srcImage, width, height, bpp, coefficient, 5, x, y, k ) / value );

							v = ( srcImage[  (y*stride) + x*bpp + k ] & 0xff ) + correction;

							if (v > 255)
								v = 255;
							if (v < 0)
								v = 0;
						}
						outputImage[ (y*stride) + (x*bpp) +  k] = (byte) v ;
					}
				}

				for ( x = width - 2; x < width; x++ )
				{
					for ( k = 0; k < bpp; k++ )
					{
						 index = (y*stride) + x*bpp  +  k ;
						 outputImage[ index ] = srcImage[ index ];
					}
				}
			}

			for ( y = height - 2; y < height; y++ )
			{
				for ( x = 0; x < width; x++ )
				{
					for ( k = 0; k < bpp; k++ )
					{	
						index = y*stride + x*bpp + k ; 
						outputImage[ index ] = srcImage[ index ] ;
					}
				}
			}
	}


	public static float absFloat(float value)
	{
		if (value < 0.0)
			return(-value);

		return(value);
	}

	public static int absInt(int value)
	{
		if (value < 0)
			return(-value);

		return(value);
	}


	public int errorDiffuse(byte image[], int width, int height, byte outputImage[], int odToOrderSize, double odToOrder[], int odToOrderInt[])
	{
		int x, y, pixelValue, index, stride;
		int errorTotal, errorSteps;
		buildLevelMap(odToOrder, odToOrderSize,  odToOrderInt);

		stride = ( width + 3 ) / 4 * 4;

		for ( y = 0; y < height; y++ )
		{
			index = y * stride; 
			for ( x = 0; x < width; x++)   // for each pixel of an image
			{
				// The input is read with unpadded rows (y*width), while the output uses rows
				// padded to a multiple of four.
				pixelValue = image[y*width+x];        // value of pixel from input image
				pixelValue = pixelValue & 0xff;       // mask off higher bits

				// Levels from buildLevelMap run from 255 down to 0, so each band is bounded by the
				// integer midpoints to its neighbours. With levels 255, 170, 85, 0, pixels up to
				// 43 become 0 and pixels from 214 up become 255. A pixel of 100 falls in the band
				// of 85 (44..128). If no band matches, the output byte keeps its previous content.
				if (pixelValue <= (odToOrderInt[odToOrderSize-2] + odToOrderInt[odToOrderSize-1] + 1) / 2)
					outputImage[index+x] = (byte) odToOrderInt[odToOrderSize - 1];
				else if (pixelValue >= (odToOrderInt[1] + odToOrderInt[0] + 1) / 2 + 1)
					outputImage[index+x] = (byte) odToOrderInt[0];
				else for (int j = odToOrderSize - 2; j > 0; j--)
				{
					if ((pixelValue <= (odToOrderInt[j - 1] + odToOrderInt[j] + 1) / 2) && (pixelValue >= (odToOrderInt[j + 1] + odToOrderInt[j] + 1) / 2 + 1))
					{
						outputImage[index+x] =(byte) (odToOrderInt[j]);
						break;
					}
				}

				errorTotal = pixelValue - (outputImage[index+x] & 0xff);   // signed error representation
				errorSteps = absInt(errorTotal);

				// The error is handed out one unit per pass in a fixed order: right, below,
				// below-right, below-left. A neighbour already at 255 (or at 0 for negative error)
				// takes nothing, and whatever cannot be placed after errorSteps passes is dropped.
				// The neighbours are written back into the input image.
				if (errorTotal > 0)
				{
					// spread the error one unit at a time over the neighbours
					for (int step = 0; step < errorSteps; step++)
					{
						if ((x < width - 1) && (errorTotal != 0))
						{   // distribute error to the plus x direction (right)
							pixelValue = image[y*width + x + 1];
							if ((pixelValue & 0xff) < 255)
							{
								pixelValue++;
								image[y * width + x + 1] = (byte) pixelValue;
								errorTotal--;
							}
						}
						if ((y < height - 1) && (errorTotal != 0))
						{   // distribute to the plus y direction (below)
							pixelValue = image[(y + 1)*width + x];
							if ((pixelValue & 0xff) < 255)
							{
								pixelValue++;
								image[(y + 1) * width + x] = (byte) pixelValue;
								errorTotal--;
							}
						}

						if ((y < height - 1) && (x < width - 1) && (errorTotal != 0))
						{   // distribute to the plus x, plus y direction (down and right)
							pixelValue = image[(y + 1)*width + x + 1];
							if ((pixelValue & 0xff) < 255)
							{
								pixelValue++;
								image[(y + 1) * width + x + 1] = (byte) pixelValue;
								errorTotal--;
							}
						}

						if ((y < height - 1) && (x < width - 1) && (x > 0) && (errorTotal != 0))
						{   // distribute to the minus x, plus y direction (down and left)
							pixelValue = image[(y + 1)*width + x - 1];
							if ((pixelValue & 0xff) < 255)
							{
								pixelValue++;
								image[(y + 1) * width + x - 1] = (byte) pixelValue;
								errorTotal--;
							}
						}
					}
				}
				else
				{   // negative error, take it back from the same neighbours
					for (int step = 0; step < errorSteps; step++)
					{
						if ((x < width - 1) && (errorTotal != 0))
						{   // distribute error to the plus x direction (right)
							pixelValue = image[y*width + x + 1];
							if ((pixelValue & 0xff) > 0)
							{
								pixelValue--;
								image[y * width + x + 1] = (byte) pixelValue;
								errorTotal++;
							}
						}
						if ((y < height - 1) && (errorTotal != 0))
						{   // distribute to the plus y direction (below)
							pixelValue = image[(y + 1)*width + x];
							if ((pixelValue & 0xff) > 0)
							{
								pixelValue--;
								image[(y + 1) * width + x] = (byte) pixelValue;
								errorTotal++;
							}
						}

						if ((y < height - 1) && (x < width - 1) && (errorTotal != 0))
						{   // distribute to the plus x, plus y direction (down and right)
							pixelValue = image[(y + 1)*width + x + 1];
							if ((pixelValue & 0xff) > 0)
							{
								pixelValue--;
								image[(y + 1) * width + x + 1] = (byte) pixelValue;
								errorTotal++;
							}
						}

						if ((y < height - 1) && (x < width - 1) && (x > 0) && (errorTotal != 0))
						{   // distribute to the minus x, plus y direction (down and left)
							pixelValue = image[(y + 1)*width + x - 1];
							if ((pixelValue & 0xff) > 0)
							{
								pixelValue--;
								image[(y + 1) * width + x - 1] = (byte) pixelValue;
								errorTotal++;
							}
						}
					}
				}
			}
		}

		return(0);
	}

	public void ditherFloydSteinberg(byte outputImage[], byte srcImage[], int iwidth, int iheight, float filter, int ptableSize, double ptable[], int current_ptable[], float errorTable[])
	{
		int i, j, k, jtemp, ktemp, psize;
		int width;
		int neighbourCount, index, index0;
		float hp, errBit, errShare;
		int odToOrderInt[] = new int[256];
		
		if ((srcImage == null) || (outputImage == null) || ( ptable == null ) || ( errorTable == null ))
		{
			return;
		}

		// ptableSize is clamped to 2..256 because odToOrderInt holds 256 levels and level
		// selection needs at least two.
		if (ptableSize < 2)
		{
			ptableSize = 2;
		}

		if (ptableSize > 256)
		{
			ptableSize = 256;
		}

		psize = ptableSize;

		// The image and errorTable both use rows padded to a multiple of four, the same stride
		// highPassAt uses.
		width = ( ( iwidth + 3 ) / 4 ) * 4 ;

		/// pre for Floyd Steinberg here: High pass and put high pass in errorSum + intensity
		for ( i = 0; i < iheight; i++)
		{
			index = i * width; 

			for ( j = 0; j < iwidth; j++)
			{
				hp = 0.0f;

				// A smaller filter gives a stronger edge boost; at |filter| <= 0.1 the high-pass
				// term stays 0.
				if (absFloat(filter) > 0.1)
				{
					hp = highPassAt(srcImage, iwidth, iheight, j, i ) /filter;
				}

				errorTable[index] = hp ;
				index++;
			}
		}

		for ( i = 0; i < iheight; i++)
		{
			index = i * width; 

			for ( j = 0; j < iwidth; j++)
			{
				// errorTable now holds the pixel value plus its high-pass term, which is the
				// starting value for diffusion.
				errorTable[index] += srcImage[index] & 0xff;
				index++;
			}
		}

		buildOdLevels(ptable, psize, odToOrderInt);

		for ( i = 0; i < psize; i++)
		{                
			// The caller gets a copy of the levels actually used.
			current_ptable[i] = (int) (odToOrderInt[i] + 0.5);
			current_ptable[i] = (current_ptable[i] & 0xff);
		}

		for ( k = 0; k < iheight; k++)
		{
			index0 = k * width;

			// Rows alternate direction, so error always moves onto pixels not yet quantized. Odd
			// rows mirror the neighbour offsets.
			if ((k & 1) == 0)   // Process rows left to right
			{
				for ( j = 0; j < iwidth; j++)
				{
					errBit = errorTable[index0];

					// This picks the first level whose midpoint with the next level lies below the
					// value. Levels descend from 255, so a value under every midpoint falls to the
					// last level.
					i = psize - 1;
					for ( jtemp = 0; jtemp < i; jtemp++)
						if (errBit > ((odToOrderInt[jtemp] + odToOrderInt[jtemp + 1]) / 2))
						{
							i = jtemp;
							break;
						}

					i = (int) (odToOrderInt[i] + 0.5);
					i = (i & 0xff);
					outputImage[index0] = (byte) i;

					errBit = errBit - i; //error calculated
					neighbourCount = ((j < iwidth - 1) ? 1 : 0);

					if (k < iheight - 1)
					{
						neighbourCount++;
						if (j < iwidth - 1) neighbourCount++;
						if (j > 0) neighbourCount++;
					}

					if (neighbourCount != 0)
					{
						// When all four neighbours exist, the Floyd-Steinberg weights are used,
						// and they sum to 1. The 3/16 share goes to the pixel below and behind the
						// scan direction, and the 1/16 share to the one below and ahead.
						if (neighbourCount == 4)
						{
							index = index0 + 1;
							errorTable[index] += errBit * 0.4375; //7/16 adjacent pixel

							index += width - 1;
							errorTable[index] += errBit * 0.3125; // 5/16 below

							index++;
							errorTable[index] += errBit * 0.0625; //1/16 below +1

							index -= 2;
							errorTable[index] += errBit * 0.1875; //3/16 below -1
						}
						else
						{
							// At an edge the error is split evenly over the neighbours that exist.
							// On the last pixel of the last row neighbourCount is 0 and the error
							// is dropped.
							errShare = errBit / neighbourCount;

							if (j < iwidth - 1)
							{
								index = index0 + 1;
								errorTable[index] += errShare;
							}

							if (k < iheight - 1)
							{
								index = index0 + width;
								errorTable[index] += errShare;

								if (j < iwidth - 1)
								{
									errorTable[index + 1] += errShare;
								}

								if (j > 0)
								{
									index--;

									errorTable[index] += errShare;
								}
							}
						}
					}

					index0++;
				}
			}
			else	// Process rows right to left
			{
				ktemp = index0 + (iwidth - 1);

				for ( j = iwidth - 1; j >= 0; j--)
				{
					errBit = errorTable[ ktemp];
					i = psize - 1;

					for ( jtemp = 0; jtemp < i; jtemp++)
						if (errBit > ((odToOrderInt[jtemp] + odToOrderInt[jtemp + 1]) / 2))
						{
							i = jtemp;
							break;
						}

					i = (int) (odToOrderInt[i] + 0.5);
					i = (i & 0xff);

					outputImage[ ktemp] = (byte) i;
					errBit = errBit - i; //error calculated
					neighbourCount = ((j > 0) ? 1 : 0);

					if (k < iheight - 1)
					{
						neighbourCount++;
						if (j < iwidth - 1) neighbourCount++;
						if (j > 0) neighbourCount++;
					}

					if (neighbourCount != 0)
					{
						if (neighbourCount == 4)
						{
							// This mirrors the left-to-right case: ahead is ktemp - 1, so 1/16
							// goes below-left and 3/16 goes below-right.
							errorTable[ ktemp - 1] += errBit * 0.4375; //7/16 adjacent pixel
							errorTable[ ktemp + width] += errBit * 0.3125; // 5/16 below
							errorTable[ ktemp + width - 1] += errBit * 0.0625; //1/16 below -1
							errorTable[ ktemp + width + 1] += errBit * 0.1875; //3/16 below +1
						}
						else
						{
							errShare = errBit / neighbourCount;

							if (j > 0)
								errorTable[ ktemp - 1] += errShare;

							if (k < iheight - 1)
							{
								index = ktemp + width;//below
								errorTable[index] += errShare;

								if (j < iwidth - 1)
								{
									errorTable[index + 1] += errShare;
								}

								if (j > 0)
								{
									index--;
									errorTable[index] += errShare;
								}
							}
						}
					}
					ktemp--;
				}
			}
		}
	}

	//
	// Same spline fit as integrateSplineCurve: fits a cubic spline through <xp[i], yp[i]>, evaluates it at x[]
	// into y[] and returns the area under the curve.
	//
	public static double integrateSplineTable(double     xp[],  double yp[],   int      n, 
											   double      x[], int    nx,  		 double   y[])
	{
		double a, g, p, q, dx, ddx, w1, w2, lo, up;
		double area = 0;
		int k, khi;

		double deriv[]  = new double[n];            
		double gamma[]  = new double[n];
		double sigma[]  = new double[n]; 

		//
		// Fit a cubic spline through the data points
		//
		// auxiliary values for solving tridiagonal problem
		deriv[0]  = -0.5;
		dx        = xp[1] - xp[0];
		ddx       = 0;
		gamma[0]  = ( ( yp[1] - yp[0] ) * 3.0 / ( 2.0 * dx ) ) - ( sigma[0] * dx / 4.0 );
		//determine internal derivatives
		for ( int i = 1; i <= n-2; i++ )
		{
			ddx         = xp[i+1] - xp[i];
			a           = dx / ( dx + ddx );
			lo          = (yp[i] - yp[i-1]) * (1-a) / dx;
			up          = (yp[i+1] - yp[i]) * a / ddx;
			g           = 3 * (lo + up);
			deriv[i]    = -a / ( (1-a) * deriv[i-1]+2);
			gamma[i]    = (g - gamma[i-1] * (1-a) ) / ( (1-a) * deriv[i-1] + 2);
			dx          = ddx;
		}

		deriv[n-1] = ((yp[n-1] - yp[n-2]) * 3.0 / ddx + sigma[n-1] * ddx / 2 - gamma[n-2] ) /( deriv[n-2]+2 );

		for (k = n-2; k >= 0; k--)
			deriv[k]= gamma[k] + deriv[k+1] * deriv[k];

		for (int i = 0; i <= (n-2); i++ )
			gamma[i] = xp[i+1] - xp[i];

		for (int i = 0; i <= (n-2); i++ )
		{
			sigma[i] = 6 * (yp[i+1] - yp[i]) / (gamma[i] * gamma[i]) - (2 * deriv[i] +deriv[i+1]) * 2/gamma[i];
		}
		// right endpoint evaluation
		sigma[n-1] = 6 * (yp[n-2] - yp[n-1]) / (gamma[n-2] * gamma[n-2]) + (2 * deriv[n-1]+deriv[n-2]) * 2/gamma[n-2];

		// evaluate all integrals
		for (int i = 0; i <= (n-2); i++ )
		{
			area += 0.5 * gamma[i] * (yp[i] + yp[i+1]) - gamma[i] * gamma[i] * gamma[i] * (sigma[i] + sigma[i+1]) / 24.0;
		}

		// evaluate splines at requested points
		for (int ind = 0; ind <= (nx-1); ind++)
		{
			if (x[ind] >= xp[n-1])
			{
				k = n - 2;
			}
			else
			{
				// find the segment containing x[ind]
				k = 0;
				while (x[ind] > xp[k+1])
					k++;
			}
			khi = k + 1;

			w2  = (xp[khi] - x[ind]) / gamma[k];

			q = w2*w2*3 - w2*w2*2*w2;
			p = w2*w2 - w2*w2*w2;
			y[ind] = q*yp[k] + gamma[k]*p*deriv[k];

			w1  = (x[ind] - xp[k]) / gamma[k];

			q = w1*w1*3 - w1*w1*2*w1;
			p = w1*w1 - w1*w1*w1;
			y[ind] = y[ind] + q*yp[khi] - gamma[k]*p*deriv[khi];
		}

		return(area);
	}

	public static void buildCurveTable(byte output[],  float gamma, int mode, double intensity[])
	{
		double table[];
		int i;
		double xp[];
		xp = new double[256];

		double xc[] = { 0, 0.1, 0.2, 0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1.0 };
		table = new double[256];

		for ( i = 0; i < 256; i++ )
		{
			xp[i] = i/255.0;
		}

		if ( MODE_GAMMA == mode )
		{
			for ( i = 0; i < 256; ++i )
			{
				table[i] = Math.pow( xp[i], gamma );
			}
		}
		else
		{
			// intensity holds the 11 curve values at the knots in xc.
			integrateSplineTable(xc, intensity, 11, xp, 256,  table );
		}

		for ( i = 0; i < 256; i++ )
		{
			output[i] = ( byte ) ( ( table[i] * 255.0f ) + 0.5f );
		}
	}
}
