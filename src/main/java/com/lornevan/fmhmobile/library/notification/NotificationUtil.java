/*
 * Posts app notifications through Android notification channels. init creates the normal channel
 * when the system does not have it yet. Callers build a Pack with the main text, optional
 * sub-text, id and tag, then pass it to sendNotification. That builds a big-text notification
 * titled with the app name and posts it under the pack's tag and id, synchronously on the calling
 * thread.
 */
package com.lornevan.fmhmobile.library.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lornevan.fmhmobile.library.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class NotificationUtil
{
	public static final String CHANNEL_NORMAL_ID = "com.calrolix.fmhmobile.notification.normal";
	public static final String CHANNEL_VIRTUALVISIT_ID = "com.calrolix.fmhmobile.notification.vv";

	/**
	 * The flag picks the id, the name resource and the importance together: true gives the vv id
	 * with high importance, false gives the normal id with default importance. Lights and
	 * vibration are enabled either way.
	 */
	private static void buildChannel(NotificationManager manager, Context context, boolean virtualVisit)
	{
		int importance;
		String id = virtualVisit ? CHANNEL_VIRTUALVISIT_ID : CHANNEL_NORMAL_ID;

		int rcid = virtualVisit ? R.string.channel_name_vv : R.string.channel_name_normal;
		String channelName = context.getString(rcid);

		importance = virtualVisit ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;

		NotificationChannel mChannel = new NotificationChannel(id, channelName, importance);
		mChannel.enableLights(true);
		mChannel.enableVibration(true);
		mChannel.setVibrationPattern(new long[]{300});

		manager.createNotificationChannel(mChannel);
	}

	public static void init(Context context)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Only the normal channel is checked and built here, so a repeated call leaves an existing
		// channel untouched.
		if (nm.getNotificationChannel(CHANNEL_NORMAL_ID) == null)
			buildChannel(nm, context, false);
	}

	public static void sendNotification(Context context, Pack pack, PendingIntent pIntent)
	{
		// The library's notification drawable is always used as the small icon.
		sendNotificationInternal(context, pack, R.drawable.ic_notification, pIntent);
	}

	/** triggers a notification for the pack data on the current thread */
	private static void sendNotificationInternal(Context context, Pack pack, int icon, PendingIntent pIntent)
	{
		try
		{
			Notification notification;

			final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, pack.channelId);

			// The large icon is loaded with Picasso's blocking get(), so the build runs on the
			// caller's thread. If that load throws an IOException, nothing is posted.
			builder.setStyle(new NotificationCompat.BigTextStyle()
					.bigText(pack.mainText))
					.setContentTitle(context.getString(R.string.fmh_app_name))
					.setContentText(pack.mainText)
					.setTicker(pack.mainText)
					.setAutoCancel(true)
					.setSmallIcon(icon)
					.setLargeIcon(Picasso.with(context).load(R.drawable.ic_launcher).get());

			if (pack.subText != null)
				builder.setSubText(pack.subText);

			if (pIntent != null)
				builder.setContentIntent(pIntent);

			notification = builder.build();

			// When no id was set, each post gets a fresh time-based id, so repeated packs stack
			// rather than replace each other.
			NotificationManagerCompat.from(context).notify(pack.getTag(), pack.getId(), notification);
		}
		catch (IOException e) {}
	}

	public static class Pack
	{
		/**
		 * channelId is set only by the constructor, to the normal channel.
		 */
		String mainText, subText, channelId;
		Integer id;
		String tag;

		public Pack(@NonNull String mainText, @Nullable String subText)
		{
			this.channelId = CHANNEL_NORMAL_ID;
			this.mainText = mainText;
			this.subText = subText;
		}

		public String channelId()
		{
			return channelId;
		}

		/**
		 * Without setId, this falls back to the low 32 bits of the current milliseconds, so the
		 * value changes from call to call. A fixed id lets a later post replace an earlier one.
		 */
		public int getId()
		{
			if (id == null)
				return (int) System.currentTimeMillis();
			else
				return id;
		}

		public String getTag()
		{
			return tag;
		}

		public static Pack newNb(@NonNull String mainText, @Nullable String subText)
		{
			return new Pack(mainText, subText);
		}

		/**
		 * Returns this so that calls chain, for example Pack.newNb(text, null).setId(7).setTag(t).
		 */
		public Pack setId(int id)
		{
			this.id = id;
			return this;
		}

		public Pack setTag(String tag)
		{
			this.tag = tag;
			return this;
		}

		public void setVirtualVisitRelated()
		{
			// virtual visit notifications stay on the normal channel
		}
	}
}
