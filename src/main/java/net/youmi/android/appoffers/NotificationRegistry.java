/*
 * Keeps a static map from a tag string to the notification ids posted under it, so that every id
 * recorded for a tag can later be cancelled through the system NotificationManager.
 * addNotificationId fills the map and cancelNotifications reads it, and any exception in either
 * method is caught and ignored.
 */
package net.youmi.android.appoffers;

import android.app.NotificationManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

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
			// Rebuilds the map if it is ever null, so adding never fails on a missing map.
			if (idsByTag == null)
			{
				idsByTag = new Hashtable<String, List<Integer>>(25);
			}

			if (tag == null)
			{
				return;
			}

			// Duplicate ids are skipped: adding 5 twice under "a" leaves [5]. A key whose list is
			// null falls through and gets a new list.
			if (idsByTag.containsKey(tag))
			{
				final List<Integer> ids = idsByTag.get(tag);

				if (ids != null)
				{
					if (!(ids.contains(id)))
					{
						ids.add(id);
					}

					return;
				}
			}

			final ArrayList<Integer> ids = new ArrayList<Integer>(25);
			ids.add(id);
			idsByTag.put(tag, ids);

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

			final List<Integer> ids = idsByTag.get(tag);

			if (ids == null)
			{
				return;
			}

			if (ids.size() <= 0)
			{
				return;
			}

			final NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			if (manager != null)
			{
				// Ids stay in the map after cancelling, so a second call cancels the same ids
				// again.
				for (int i = 0; i < ids.size(); ++i)
				{
					manager.cancel(ids.get(i));
				}
			}
		} catch (Exception e)
		{
			;
		}
	}
}
