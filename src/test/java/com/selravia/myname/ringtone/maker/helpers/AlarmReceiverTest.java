/*
 * Calls AlarmReceiver.onReceive directly and checks the reminder notification it posts. The
 * notification has a title, expanded text lines, normal and big custom views, and a content intent
 * that starts SplashActivity.
 */
package com.selravia.myname.ringtone.maker.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.selravia.myname.ringtone.maker.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
    @Test
    public void reminderPostsNotificationThatOpensTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));

        // The notification is looked up by its id, 101, through the notification manager's shadow.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(101);
        assertEquals("My Name Ringtone Maker", notification.extras.getString(Notification.EXTRA_TITLE));
        // EXTRA_TEXT_LINES is where an inbox-style notification keeps its lines; the first line
        // must start with the promo text.
        assertTrue(notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[0].toString()
                .startsWith("Make Your Name Ringtone With Music"));
        assertNotNull(notification.contentView);
        assertNotNull(notification.bigContentView);
        // Sending the content intent must start SplashActivity, which the application shadow
        // records as the next started activity.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }
}
