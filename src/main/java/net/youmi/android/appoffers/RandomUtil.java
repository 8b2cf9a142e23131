/*
 * Random helpers built on one shared Random seeded from the clock at class load.
 */
package net.youmi.android.appoffers;

import java.util.Random;

class RandomUtil
{
	
	private static final Random random = new Random( System
			.currentTimeMillis() );
	
	
	/**
	 * 生成随机数
	 */
	static final int nextInt( int max )
	{
		// max must be positive; Random.nextInt throws for zero or negative values.
		return random.nextInt( max );
	}
	
	
	/**
	 * 随机生成一串数字
	 */
	static final String randomDigits( int length )
	{
		
		try
		{
			if ( length <= 0 )
			{
				return "";
			}
			
			StringBuilder sb = new StringBuilder( length );
			
			for ( int i = 0 ; i < length ; i++ )
			{
				int digit = nextInt( 10 );
				// A leading zero becomes 1, so length 3 never starts with "0", and the first digit
				// is 1 in about 2 of 10 cases.
				if ( digit == 0 && i == 0 )
				{
					digit = 1;
				}
				sb.append( digit );
			}
			
			return sb.toString();
			
		}
		catch ( Throwable e )
		{
			return "";
		}
	}
}
