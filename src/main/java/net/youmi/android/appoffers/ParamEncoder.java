/*
 * Appends one trimmed parameter to a byte buffer as UTF-8 bytes, skipping null or blank values and
 * silently swallowing any encoding or write error.
 */
package net.youmi.android.appoffers;

import java.io.ByteArrayOutputStream;

class ParamEncoder
{

	final static void writeParam( String param , ByteArrayOutputStream baos )
	{
		try
		{
			if (param == null)
			{
				return;
			}

			param = param.trim();

			if (param.length() == 0)
			{
				return;
			}

			// '&' would split the parameter, so it is replaced
			if (param.indexOf( '&' ) > -1)
			{
				param = param.replace( '&' , '_' );
			}

			baos.write( param.getBytes( "UTF-8" ) );
		}
		catch (Throwable e)
		{
		}
	}

}
