/*
 * Checks the push path end to end under Robolectric. The manifest must declare the push library's
 * extender service; the service's processing hook, called through reflection, must post the app's
 * own notification; its custom view must show the payload's title and body; and a click on its
 * root must start Splash in a fresh task. Order matters: the notification is posted before its
 * view is inflated and clicked, and the started intent is read from the application shadow before
 * AppDriver.start runs it and the notification disappears.
 */
package com.rallevan.body.subscription;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.rallevan.body.AppDriver;
import com.rallevan.body.R;
import com.rallevan.body.activity.SplashActivity;
import com.rallevan.body.notifications.BodyNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {


    /** A push, as the push service hands it to the manifest's extender service: the app's own notification, whose tap opens Splash. */
    @Test
    public void pushShowsOwnNotificationAndTapOpensSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // queryIntentServices reads the merged manifest; an empty list means no service of the app
        // answers the extender action.
        assertFalse(app.getPackageManager().queryIntentServices(
                new Intent("com.onesignal.NotificationExtender").setPackage(app.getPackageName()), 0).isEmpty());

        OSNotificationReceivedResult received = new OSNotificationReceivedResult();
        received.payload = new OSNotificationPayload();
        received.payload.title = "New workout";
        received.payload.body = "Abs in 5 minutes";
        BodyNotificationService service = Robolectric.setupService(BodyNotificationService.class);
        // getDeclaredMethod finds the hook only if BodyNotificationService itself declares it;
        // setAccessible lets the call go through whatever its visibility.
        Method processing = BodyNotificationService.class.getDeclaredMethod("onNotificationProcessing", OSNotificationReceivedResult.class);
        processing.setAccessible(true);
        assertTrue((Boolean) processing.invoke(service, received));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Exactly one notification: the app's own, with nothing posted alongside it.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // contentView is a RemoteViews; apply inflates it into real views so their texts and click
        // handlers can be checked.
        View shown = notification.contentView.apply(app, null);
        assertEquals("New workout", ((TextView) shown.findViewById(R.id.notific_title)).getText().toString());
        assertEquals("Abs in 5 minutes", ((TextView) shown.findViewById(R.id.notific_text)).getText().toString());

        // Clicking the root fires the pending intent set on it, which Robolectric records as a
        // started activity instead of launching it.
        shown.findViewById(R.id.root).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // Masking keeps only the two flags, so any extra flags on the intent do not fail the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                tap.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        Activity splash = AppDriver.start(tap);
        assertTrue(splash instanceof SplashActivity);
        // Starting Splash must remove the notification.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }
}
