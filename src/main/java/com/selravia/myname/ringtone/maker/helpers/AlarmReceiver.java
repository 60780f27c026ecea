package com.selravia.myname.ringtone.maker.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.Html;
import android.widget.RemoteViews;

import com.selravia.myname.ringtone.maker.R;
import com.selravia.myname.ringtone.maker.activities.SplashActivity;

import d.h.e.j;
import d.h.e.k;

import java.util.Date;

/**
 * Posts a fixed promotional notification, id 101, each time a broadcast arrives; tapping it opens
 * SplashActivity.
 */
public class AlarmReceiver extends BroadcastReceiver {
    public Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // The color is appended as the packed ARGB int from getColor, so the font tag carries a
        // decimal number, not a hex string.
        String strings= new StringBuilder("<font color='")
                .append(context.getResources().getColor(R.color.colorPrimary))
                .append("' size=1><b>Make Your Name Ringtone With Music, Make Quotes Ringtone And More... </b></font>").toString();

        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        j notiBuilder = new j(context, null);
        k inbox = new k();

        Intent notificationIntent = new Intent(context, SplashActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_CANCEL_CURRENT means each post cancels any earlier pending
        // intent of the same request code and target before making a new one.
        PendingIntent pIntent = PendingIntent.getActivity(this.context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        inbox.a(Html.fromHtml(strings));
        RemoteViews collapsedView = new RemoteViews(this.context.getPackageName(), R.layout.custom_notification);
        RemoteViews expandedView = new RemoteViews(this.context.getPackageName(), R.layout.custom_notification_small);
        collapsedView.setTextColor(R.id.tv_message, Color.BLACK);
        collapsedView.setTextViewText(R.id.tv_message, Html.fromHtml(strings));
        expandedView.setTextColor(R.id.tv_small_message, Color.BLACK);
        expandedView.setTextViewText(R.id.tv_small_message, Html.fromHtml(strings));

        notiBuilder.O.icon = R.mipmap.ic_launcher;
        notiBuilder.c(this.context.getString(R.string.app_name));
        notiBuilder.O.when = 0;
        // Flag 16 is passed with true; the same builder is given an icon, title, text, sound,
        // content intent and both custom views before a() builds the notification.
        notiBuilder.a(16, true);
        notiBuilder.F = expandedView;
        notiBuilder.G = collapsedView;
        notiBuilder.b(this.context.getString(R.string.app_name));
        notiBuilder.f = pIntent;
        notiBuilder.a(ringtoneUri);
        notiBuilder.a(inbox);
        // Round-trips the current time through a string and Date; on any parse failure the
        // timestamp stays 0.
        String whenInString = String.valueOf(System.currentTimeMillis());

        long timeStamp = 0;

        try {
            timeStamp = new Date(Long.parseLong(whenInString)).getTime();
        } catch (Exception ignored) {
        }

        notiBuilder.O.when = timeStamp;
        // Overrides the launcher icon set above, so the small icon shown is always this drawable.
        notiBuilder.O.icon = R.drawable.ic_stat_onesignal_default;

        final Notification notification = notiBuilder.a();
        final NotificationManager notificationManager =
                (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing id 101 replaces the previous notification from this receiver instead of stacking
        // a new one.
        notificationManager.notify(101, notification);
    }
}
