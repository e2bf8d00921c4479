/*
 * Feeds RemoteMessage bundles straight into a created MyFirebaseMessagingService. It then checks
 * the posted notifications, the stored "NOTIFICATION_ID" counter and any started service. The
 * cases are: text taken from the "aa" and "aa1" data keys, falling back to the notification body,
 * ids that wrap after 99, and a "PushType" data message that starts MyJobService instead of
 * notifying.
 */
package com.tormeren.dev.ganitformulahindi

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.tormeren.dev.ganitformulahindi.Activity.FirstActivity
import com.tormeren.dev.ganitformulahindi.Utlity.Utlility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Messages delivered to MyFirebaseMessagingService as the host would deliver them. */
@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh service and
     * shadow.
     */
    private val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** A message as it arrives: data keys as they are, the notification part under its gcm.n. keys. */
    private fun message(vararg data: Pair<String, String>, notification: Boolean = true, title: String? = "Maths", body: String? = "New notes"): RemoteMessage {
        val bundle = Bundle()
        if (notification) {
            // "gcm.n.e" set to "1" marks the bundle as carrying a notification part. A call with
            // notification = false leaves the message data-only.
            bundle.putString("gcm.n.e", "1")
            bundle.putString("gcm.n.title", title)
            bundle.putString("gcm.n.body", body)
        }
        for ((key, value) in data) bundle.putString(key, value)
        return RemoteMessage(bundle)
    }

    /**
     * getNotification returns null for an id that was never posted, so checking a missing id fails
     * here with an exception.
     */
    private fun text(id: Int) = notifications.getNotification(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun notificationShowsDataTextAndOpensHomeWithIt() {
        service.onMessageReceived(message("aa" to "Exam tips", "aa1" to "for 100% marks"))
        // "aa" and "aa1" are joined with one space. The first notification takes id 0 when no
        // counter is stored.
        assertEquals("Exam tips for 100% marks", text(0))

        // The tap intent carries the text to FirstActivity, which shows it in a dialog once the
        // looper has run.
        val tap = shadowOf(notifications.getNotification(0).contentIntent).savedIntent
        Robolectric.buildActivity(FirstActivity::class.java, tap).setup()
        idle()
        assertEquals("Exam tips for 100% marks", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun notificationWithoutDataShowsItsOwnBodyWithOrWithoutTitle() {
        // A missing title or a missing body still posts a notification; the two calls leave two.
        service.onMessageReceived(message(title = null))
        assertEquals("New notes", text(0))
        service.onMessageReceived(message(body = null))
        assertEquals(2, notifications.size())
    }

    @Test
    fun idsFollowTheStoredCounterAndWrapAfter99() {
        // Starting at 98, the three messages take ids 98, 99 and then 0. The stored counter ends
        // at 1, the id for the next message.
        Utlility.writeInteger(app, "NOTIFICATION_ID", 98)
        for (i in 0..2) service.onMessageReceived(message("aa" to "Note $i"))
        assertEquals("Note 0", text(98))
        assertEquals("Note 1", text(99))
        assertEquals("Note 2", text(0))
        assertEquals(1, Utlility.readInteger(app, "NOTIFICATION_ID", -1))
    }

    @Test
    fun dataMessageSchedulesJobThatRunsAndFinishes() {
        // A data-only message with "PushType" posts nothing and starts MyJobService. Running its
        // start command shows that it stops itself.
        service.onMessageReceived(message("PushType" to "notes", notification = false))
        assertEquals(0, notifications.size())
        val started = shadowOf(app).nextStartedService
        assertEquals(MyJobService::class.java.name, started.component!!.className)
        val job = Robolectric.buildService(MyJobService::class.java, started).create().startCommand(0, 1).get()
        assertTrue(shadowOf(job).isStoppedBySelf)

        // A message with a notification part and no "PushType" starts no service.
        service.onMessageReceived(message())
        assertNull(shadowOf(app).nextStartedService)
    }
}
