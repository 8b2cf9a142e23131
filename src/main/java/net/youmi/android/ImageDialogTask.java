/*
 * Runnable that shows a bitmap in a scrollable AlertDialog whose close button uses
 * CancelClickListener. It does nothing when the bitmap is null. Because run() builds views and a
 * dialog, Android requires it to execute on a thread with a Looper, normally the UI thread through
 * a Handler. Exceptions from building or showing the dialog are logged rather than thrown.
 */
package net.youmi.android;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ScrollView;

final class ImageDialogTask implements Runnable
{

	private final Context context;

	private final Bitmap bitmap;

	private final String title;

	ImageDialogTask(Context context, Bitmap bitmap, String title)
	{
		this.context = context;

		this.bitmap = bitmap;

		this.title = title;
	}

	@Override
	public final void run()
	{
		try
		{
			if (bitmap == null)
			{
				return;
			}

			try
			{
				final ScrollView view = new ScrollView(context);

				view.setVerticalScrollBarEnabled(true);

				view.setHorizontalScrollBarEnabled(true);

				final ImageView imageview = new ImageView(context);

				imageview.setImageBitmap(bitmap);

				view.addView(imageview);

				// The ScrollView lets an image larger than the screen be scrolled. The default
				// title is replaced when title is non-null.
				final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).setPositiveButton(
						"关闭", new CancelClickListener()).setTitle("图片").create();

				if (title != null)
				{
					dialog.setTitle(title);
				}

				dialog.show();

			}
			catch (Exception e)
			{
				AdLogger.logErrorCode(e.getMessage(), 136);
			}
		}
		catch (Exception e)
		{
			AdLogger.logErrorCode(e.getMessage(), 266);
		}

	}
}
