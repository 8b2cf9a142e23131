/*
 * XORs UTF-8 text with a key derived from two digests of the given key, and encodes the result as
 * two hex characters per byte. decrypt reverses the steps. Both methods derive the key the same
 * way, so text encrypted with one key decrypts only with that same key.
 */
package net.youmi.android.appoffers;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 异或加密算法
 * 
 */
class XorCipher
{
	
	public static String encrypt( String plainText , String key )
	{
		// 加密
		// 1、待加密文字经过UTF-8转码为byte数组
		// 2、由key(字符串)的摘要生成newKey，循环使用newKey的byte数组
		// 3、byte数组与newKey对应的byte数组进行异或操作，最后对结果进行半字节hex编码，例如b为8位的byte，转为两个16进制字符
		// 4、因此编码后密文的长度为加密前明文byte数组长度的2倍

		if ( plainText == null )
		{
			return "";// 空字符串
		}
		
		try
		{
			// The text is trimmed first, so surrounding whitespace is lost and " a " decrypts back
			// as "a".
			plainText = plainText.trim();
			
			if ( plainText.length() == 0 )
			{
				return "";// 空字符串
			}
		}
		catch ( Exception e )
		{
			
		}
		
		if ( key == null )
		{
			return "";// 空字符串
		}
		
		if ( key.length() == 0 )
		{
			return "";// 空字符串
		}
		
		StringBuilder out = new StringBuilder();
		
		try
		{
			String md5Key = DigestUtil.digest( key );
			// The derived key joins the digest of the first digest's tail from index 12 with the
			// digest of its first 20 characters. This needs a first digest of at least 20
			// characters, otherwise substring throws and the output stays empty.
			String newKey = DigestUtil.digest( md5Key.substring( 12 ) ) + DigestUtil.digest( md5Key.substring( 0 , 20 ) );
			
			byte[] in = plainText.getBytes( "UTF-8" );
			byte[] keyBytes = newKey.getBytes( "UTF-8" );
			
			int index = 0;
			int keyLength = keyBytes.length;
			
			for ( byte b : in )
			{
				
				// 异或操作
				byte mixed = ( byte ) ( b ^ keyBytes[ index ] );
				
				int value = 0xff & mixed;
				
				// toHexString gives lowercase and no leading zero, so a byte 0x0a gives "a", which
				// is padded to "0a".
				String hex = Integer.toHexString( value );
				
				if ( hex == null )
				{
					out.append( "00" );
					
				}
				else
				{
					
					hex = hex.trim();
					
					if ( hex.length() == 1 )
					{
						out.append( "0" );
						out.append( hex );
					}
					else if ( hex.length() == 0 )
					{
						out.append( "00" );
					}
					else
					{
						out.append( hex );
					}
				}
				
				index++;
				// The key bytes cycle: with a 64-byte key, the 65th input byte uses key byte 0
				// again.
				index = index % keyLength;// [0-- keyBytes.length-1]
			}
			
		}
		catch ( Throwable e )
		{
		}
		
		return out.toString();
	}
	
	
	/**
	 * Unlike encrypt, which returns "" for bad input, this returns null for a null or blank cipher
	 * text, a null or empty key, and any failure during decoding.
	 */
	public static String decrypt( String cipherText , String key )
	{
		// 解密:
		// 1、密文中每两个16进制字符转为一个byte，前一个字符为高4位，后一个字符为低4位
		// 2、得到的byte与newKey的byte数组循环异或
		// 3、结果按UTF-8解码，得到解密后的文字

		if ( cipherText == null )
		{
			return null;
		}
		
		try
		{
			cipherText = cipherText.trim();
			
			if ( cipherText.length() == 0 )
			{
				return null;// 空字符串
			}
		}
		catch ( Exception e )
		{
			
		}
		
		if ( key == null )
		{
			return null;// 空字符串
		}
		
		if ( key.length() == 0 )
		{
			return null;// 空字符串
		}
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		try
		{
			String md5Key = DigestUtil.digest( key );
			String newKey = DigestUtil.digest( md5Key.substring( 12 ) ) + DigestUtil.digest( md5Key.substring( 0 , 20 ) );
			
			byte[] keyBytes = newKey.getBytes( "UTF-8" );
			
			int index = 0;
			int keyLength = keyBytes.length;
			
			int cipherLength = cipherText.length();
			
			// Odd-length input makes charAt(i + 1) throw on the last pair; the catch then clears
			// out, and null is returned.
			for ( int i = 0 ; i < cipherLength ; i += 2 )
			{
				char highChar = cipherText.charAt( i );
				char lowChar = cipherText.charAt( i + 1 );
				
				// The high digit is shifted into the top nibble and ORed with the low one: "72"
				// gives 0x70 | 0x02 = 0x72, and XOR with a key byte 0x33 yields 0x41.
				byte high = ( byte ) ( HexUtil.toHexValue( highChar ) << 4 );
				int low = HexUtil.toHexValue( lowChar );
				
				byte combined = ( byte ) ( high | low );
				
				// 异或操作
				byte plain = ( byte ) ( combined ^ keyBytes[ index ] );
				
				out.write( plain );
				
				index++;
				index = index % keyLength;// [0-- keyBytes.length-1]
			}
		}
		catch ( Throwable e )
		{
			// Clearing the stream here makes any decoding error return null instead of partial
			// text.
			out = null;
		}
		
		if ( out != null )
		{
			try
			{
				return new String( out.toByteArray() , "UTF-8" );
			}
			catch ( UnsupportedEncodingException e )
			{
			}
		}
		
		return null;
	}
	
}
