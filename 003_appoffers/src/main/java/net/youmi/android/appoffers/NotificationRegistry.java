package net.youmi.android.appoffers;

import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Keeps notification ids per tag so all notifications for one tag can be cancelled together.
 */
class NotificationRegistry
{
	private static Hashtable<String, List<Integer>> idsByTag;

	static
	{
		idsByTag = new Hashtable<String, List<Integer>>(25);
	}

	static void addNotificationId(final String tag, final int id)
	{
		try
		{
			if (idsByTag == null)
			{
				idsByTag = new Hashtable<String, List<Integer>>(25);
			}

			if (tag == null)
			{
				return;
			}

			if (idsByTag.containsKey(tag))
			{
				final List<Integer> l = idsByTag.get(tag);

				if (l != null)
				{
					// An id already listed for the tag is not added a second time.
					if (!(l.contains(id)))
					{
						l.add(id);
					}

					return;
				}
			}

			final ArrayList<Integer> l = new ArrayList<Integer>(25);
			l.add(id);
			idsByTag.put(tag, l);

		} catch (Exception e)
		{
			;
		}
	}

	static void cancelNotifications(final Context context, final String tag)
	{
		try
		{
			if (tag == null)
			{
				return;
			}

			if (idsByTag == null)
			{
				return;
			}

			if (!(idsByTag.containsKey(tag)))
			{
				return;
			}

			final List<Integer> l = idsByTag.get(tag);

			if (l == null)
			{
				return;
			}

			if (l.size() <= 0)
			{
				return;
			}

			final NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			if (manager != null)
			{
				// Ids stay in the table after cancelling, so a later call for the same tag cancels
				// them again.
				for (int i = 0; i < l.size(); ++i)
				{
					manager.cancel(l.get(i));
				}
			}
		} catch (Exception e)
		{
			;
		}
	}
}
