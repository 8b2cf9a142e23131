/*
 * Custom view that draws a horizontal progress bar: a grey background across the full size with an
 * orange fill whose width follows the stored percentage. setProgress stores values from 1 to 99
 * and redraws, and hides the view outside that range.
 */
package net.youmi.android.appoffers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

class ProgressBarView extends View
{
	
	int progress;
	Paint paint;
	
	int backgroundColor = Color.rgb( 192 , 192 , 192 );//灰色
	int progressColor = Color.rgb( 255 , 165 , 0 );//橙色
	
	RectF rect = new RectF();
	
	
	public ProgressBarView( Context context )
	{
		super( context );
		paint = new Paint();
	}
	

	/**
	 * 只支持 0 - 100，超出范围时隐藏
	 * @param percentProgress 百分比进度
	 */
	void setProgress( int percentProgress )
	{
		
		// Values at or beyond either end hide the view without storing them, so progress keeps its
		// last value. A stored value also leaves visibility unchanged.
		if ( percentProgress <= 0 )
		{
			this.setVisibility( View.GONE );
		}
		else
		{
			if ( percentProgress >= 100 )
			{
				this.setVisibility( View.GONE );
			}
			else
			{
				progress = percentProgress;
				
				invalidate();
			}
		}
		
	}

	
	/**
	 * Only clears the value; no redraw is requested, so the bar changes on the next draw.
	 */
	void resetProgress(){
		progress = 0;
	}
	
	
	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );
		
		try
		{
			if ( paint == null )
			{
				paint = new Paint();
			}
			
			paint.reset();
			
			int width = getWidth();
			int height = getHeight();
			
			if ( width <= 0 || height <= 0 )
			{
				return;
			}
			
			rect.set( 0 , 0 , width , height );
			
			paint.setColor( backgroundColor );
			
			canvas.drawRect( rect , paint );
			
			if ( progress > 0 )
			{
				paint.reset();
				paint.setColor( progressColor );
				
				if ( progress < 100 )
				{
					// The fill width scales linearly: with width 300 and progress 40 it spans
					// 300*40/100 = 120 pixels. At 100 or more the rect keeps the full size.
					rect.set( 0 , 0 , width * progress / 100 , height );
				}
				
				canvas.drawRect( rect , paint );
			}
			
		}
		catch ( Exception e )
		{
		}
	}
	
	
}
