/*
 * Decodes a Base64 character stream into bytes, one byte per read call. read drains a small
 * decoded buffer and calls decodeBlock to refill it from the next four significant characters. CR
 * and LF are skipped, and any other character outside the alphabet raises an IOException. The eof
 * flag marks the end of data, either at the end of the source or after a padded quantum.
 */
package net.youmi.android.appoffers;

import java.io.IOException;
import java.io.InputStream;

class Base64InputStream extends InputStream
{

	private InputStream source;

	private int[] buffer;

	private int bufferPos;

	private boolean eof;


	public Base64InputStream( InputStream source )
	{
		this.bufferPos = 0;
		this.eof = false;
		this.source = source;
	}


	public int read() throws IOException
	{
		// The buffer is refilled only when it is absent or fully consumed; once eof is set, no
		// further source reads happen.
		if ( this.buffer == null || this.bufferPos == this.buffer.length )
		{
			if ( this.eof )
			{
				return -1;
			}
			decodeBlock();
			// decodeBlock leaves an empty buffer only when the source ended cleanly on a quantum
			// boundary; clearing it makes later calls return -1 through the eof check.
			if ( this.buffer.length == 0 )
			{
				this.buffer = null;
				return -1;
			}
			this.bufferPos = 0;
		}
		// Buffer entries are masked to 0..255, so a data byte is never confused with the -1 end
		// marker.
		return this.buffer[ (this.bufferPos++) ];
	}


	private void decodeBlock() throws IOException
	{
		char[] inBuffer = new char[ 4 ];
		int inCount = 0;
		do
		{
			int ch = this.source.read();
			if ( ch == -1 )
			{
				if ( inCount != 0 )
				{
					throw new IOException( "Bad base64 stream" );
				}
				this.buffer = new int[ 0 ];
				this.eof = true;
				return;
			}
			// Padding characters are collected like alphabet characters; the grouping check below
			// rejects a pad followed by a non-pad, such as "A=B=".
			if ( (Base64Alphabet.alphabet.indexOf( (char) ch ) != -1) || (((char) ch) == Base64Alphabet.padChar) )
			{
				inBuffer[ (inCount++) ] = ((char) ch);
			}
			else if ( (((char) ch) != '\r') && (((char) ch) != '\n') )
			{
				throw new IOException( "Bad base64 stream" );
			}
		} while ( inCount < 4 );

		boolean sawEquals = false;
		for ( int i = 0; i < 4; ++i )
		{
			if ( inBuffer[ i ] == Base64Alphabet.padChar )
			{
				if ( sawEquals == false )
				{
					sawEquals = true;
				}
			}
			else if ( sawEquals )
			{
				throw new IOException( "Bad base64 stream" );
			}

		}

		int bufferSize = 3;
		// A pad in the last slot ends the stream: only trailing CR/LF may follow, otherwise it
		// throws. "xx==" yields one byte and "xxx=" yields two.
		if ( inBuffer[ 3 ] == Base64Alphabet.padChar )
		{
			int next = this.source.read();
			while ( next == '\r' || next == '\n' )
			{
				next = this.source.read();
			}
			if ( next != -1 )
			{
				throw new IOException( "Bad base64 stream" );
			}
			this.eof = true;
			if ( inBuffer[ 2 ] == Base64Alphabet.padChar )
			{
				bufferSize = 1;
			}
			else
			{
				bufferSize = 2;
			}
		}
		int bits = 0;
		for ( int i = 0; i < 4; ++i )
		{
			if ( inBuffer[ i ] != Base64Alphabet.padChar )
			{
				// Each sextet is placed from the top, at shifts 18, 12, 6 and 0, so indices
				// a,b,c,d give a<<18 | b<<12 | c<<6 | d, a 24-bit value.
				bits |= Base64Alphabet.alphabet.indexOf( inBuffer[ i ] ) << 6 * (3 - i);
			}

		}

		this.buffer = new int[ bufferSize ];
		for ( int i = 0; i < bufferSize; ++i )
		{
			// Bytes are taken high to low by shifts of 16, 8 and 0; with bufferSize 1 only the top
			// byte, bits>>>16, is kept.
			this.buffer[ i ] = (bits >>> 8 * (2 - i) & 0xFF);
		}
	}


	public void close() throws IOException
	{
		this.source.close();
	}

}
