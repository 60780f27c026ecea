/*
 * Builds and posts one notification each time the broadcast arrives, without reading anything from
 * the incoming intent. A fixed HTML line is rendered into an inbox style and into two custom
 * RemoteViews layouts. The default notification sound is attached, and tapping the notification
 * opens SplashActivity. The notification is posted under the fixed id 101, so each new broadcast
 * replaces the one still showing instead of adding another.
 */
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

import androidx.core.app.NotificationCompat;

import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Set at the start of each onReceive and used by the rest of that call, so it always holds the
     * context of the latest broadcast.
     */
    public Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // The colorPrimary resource is appended as the int that getColor returns, so the font tag
        // carries that colour as a decimal number.
        String strings= new StringBuilder("<font color='")
                .append(context.getResources().getColor(R.color.colorPrimary))
                .append("' size=1><b>Make Your Name Ringtone With Music, Make Quotes Ringtone And More... </b></font>").toString();

        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(context, (String) null);
        NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();

        Intent notificationIntent = new Intent(context, SplashActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a SplashActivity already in the task and drops
        // the activities above it, instead of stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent
        // before a new one is made, so only the latest stays live.
        PendingIntent pIntent = PendingIntent.getActivity(this.context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        inbox.addLine(Html.fromHtml(strings));
        RemoteViews collapsedView = new RemoteViews(this.context.getPackageName(), R.layout.custom_notification);
        RemoteViews expandedView = new RemoteViews(this.context.getPackageName(), R.layout.custom_notification_small);
        collapsedView.setTextColor(R.id.tv_message, Color.BLACK);
        collapsedView.setTextViewText(R.id.tv_message, Html.fromHtml(strings));
        expandedView.setTextColor(R.id.tv_small_message, Color.BLACK);
        expandedView.setTextViewText(R.id.tv_small_message, Html.fromHtml(strings));

        notiBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notiBuilder.setContentTitle(this.context.getString(R.string.app_name));
        notiBuilder.setWhen(0);
        // Auto-cancel is set; the same builder is given an icon, title, text, sound,
        // content intent and both custom views before build() makes the notification.
        notiBuilder.setAutoCancel(true);
        // The view inflated from custom_notification_small becomes the standard-size content, and
        // the one from custom_notification becomes the expanded content.
        notiBuilder.setCustomContentView(expandedView);
        notiBuilder.setCustomBigContentView(collapsedView);
        notiBuilder.setContentText(this.context.getString(R.string.app_name));
        notiBuilder.setContentIntent(pIntent);
        notiBuilder.setSound(ringtoneUri);
        notiBuilder.setStyle(inbox);
        // The current time is turned into a string and parsed back. If parsing throws, timeStamp
        // stays 0, the same value passed to setWhen(0) above.
        String whenInString = String.valueOf(System.currentTimeMillis());

        long timeStamp = 0;

        try {
            timeStamp = new Date(Long.parseLong(whenInString)).getTime();
        } catch (Exception ignored) {
        }

        notiBuilder.setWhen(timeStamp);
        // This replaces the launcher icon set earlier as the small icon, because the last call on
        // the builder wins.
        notiBuilder.setSmallIcon(R.drawable.ic_stat_onesignal_default);

        final Notification notification = notiBuilder.build();
        final NotificationManager notificationManager =
                (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(101, notification);
    }
}
