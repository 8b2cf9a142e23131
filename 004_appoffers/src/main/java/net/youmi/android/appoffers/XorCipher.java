package net.youmi.android.appoffers;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 异或加密算法
 * 
 */
class XorCipher
{
	
	public static String encrypt( String originMs , String key )
	{
		// 加密
		// 1、待加密文字经过UTF-8转码为byte数组
		// 2、由key(字符串)的摘要生成newKey，循环使用newKey的byte数组
		// 3、byte数组与newKey对应的byte数组进行异或操作，最后对结果进行半字节hex编码，例如b为8位的byte，转为两个16进制字符
		// 4、因此编码后密文的长度为加密前明文byte数组长度的2倍

		if ( originMs == null )
		{
			return "";// 空字符串
		}
		
		try
		{
			originMs = originMs.trim();
			
			if ( originMs.length() == 0 )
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
		
		StringBuilder out_content = new StringBuilder();
		
		try
		{
			String md5Key = DigestUtil.digest( key );
			String newKey = DigestUtil.digest( md5Key.substring( 12 ) ) + DigestUtil.digest( md5Key.substring( 0 , 20 ) );
			
			byte[] in_content = originMs.getBytes( "UTF-8" );
			byte[] key_bytes = newKey.getBytes( "UTF-8" );
			
			int index = 0;
			int key_bytes_length = key_bytes.length;
			
			for ( byte b : in_content )
			{
				
				// 异或操作
				byte r = ( byte ) ( b ^ key_bytes[ index ] );
				
				int c = 0xff & r;
				
				String hexStr = Integer.toHexString( c );
				
				if ( hexStr == null )
				{
					out_content.append( "00" );
					
				}
				else
				{
					
					hexStr = hexStr.trim();
					
					if ( hexStr.length() == 1 )
					{
						out_content.append( "0" );
						out_content.append( hexStr );
					}
					else if ( hexStr.length() == 0 )
					{
						out_content.append( "00" );
					}
					else
					{
						out_content.append( hexStr );
					}
				}
				
				index++;
				index = index % key_bytes_length;// [0-- key_bytes.length-1]
			}
			
		}
		catch ( Throwable e )
		{
		}
		
		return out_content.toString();
	}
	
	
	public static String decrypt( String encryptMs , String key )
	{
		// 解密:
		// 1、密文中每两个16进制字符转为一个byte，前一个字符为高4位，后一个字符为低4位
		// 2、得到的byte与newKey的byte数组循环异或
		// 3、结果按UTF-8解码，得到解密后的文字

		if ( encryptMs == null )
		{
			return null;
		}
		
		try
		{
			encryptMs = encryptMs.trim();
			
			if ( encryptMs.length() == 0 )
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
		
		ByteArrayOutputStream out_content = new ByteArrayOutputStream();
		
		try
		{
			String md5Key = DigestUtil.digest( key );
			String newKey = DigestUtil.digest( md5Key.substring( 12 ) ) + DigestUtil.digest( md5Key.substring( 0 , 20 ) );
			
			byte[] key_bytes = newKey.getBytes( "UTF-8" );
			
			int index = 0;
			int key_bytes_length = key_bytes.length;
			
			int encryptMsLength = encryptMs.length();
			
			for ( int i = 0 ; i < encryptMsLength ; i += 2 )
			{
				char c1 = encryptMs.charAt( i );
				char c2 = encryptMs.charAt( i + 1 );
				
				byte b1 = ( byte ) ( HexUtil.toHexValue( c1 ) << 4 );
				int b2 = HexUtil.toHexValue( c2 );
				
				byte i1 = ( byte ) ( b1 | b2 );
				
				// 异或操作
				byte o = ( byte ) ( i1 ^ key_bytes[ index ] );
				
				out_content.write( o );
				
				index++;
				index = index % key_bytes_length;// [0-- key_bytes.length-1]
			}
		}
		catch ( Throwable e )
		{
			out_content = null;
		}
		
		if ( out_content != null )
		{
			try
			{
				return new String( out_content.toByteArray() , "UTF-8" );
			}
			catch ( UnsupportedEncodingException e )
			{
			}
		}
		
		return null;
	}
	
}
