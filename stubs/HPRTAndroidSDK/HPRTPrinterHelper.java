// Stand-in for the printer maker's Android SDK, which no package registry serves. It holds only the
// member that this library calls: G3 writes the given values as text for a log line.
package HPRTAndroidSDK;

public class HPRTPrinterHelper
{
	public static String G3(int values[])
	{
		StringBuilder text = new StringBuilder();

		for ( int i = 0; i < values.length; i++ )
		{
			if ( i > 0 )
				text.append(",");
			text.append(values[i]);
		}
		return(text.toString());
	}
}
