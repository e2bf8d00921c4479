/*
 * Handles incoming Firebase Cloud Messaging messages. Any data payload schedules a MyJobService
 * job through Firebase JobDispatcher, and a notification payload is turned into a system
 * notification. The notification text is built from the data keys "aa" and "aa1", falling back to
 * the notification body, and "PushType" is read from the data. sendNotification keeps a rolling id
 * under "NOTIFICATION_ID" through Utlility's integer storage, so consecutive notifications get
 * separate ids and PendingIntents until the id wraps. It also creates the channel on Android O and
 * later before posting.
 */
package com.tormeren.dev.ganitformulahindi

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import com.firebase.jobdispatcher.FirebaseJobDispatcher
import com.firebase.jobdispatcher.GooglePlayDriver
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.tormeren.dev.ganitformulahindi.Activity.FirstActivity
import com.tormeren.dev.ganitformulahindi.Utlity.NOTIFICATION_CHANNEL_ID
import com.tormeren.dev.ganitformulahindi.Utlity.Utlility

class MyFirebaseMessagingService : FirebaseMessagingService() {
    val TAG = "Service"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.from)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)
            // Scheduling does not depend on the notification branch below, so a message carrying
            // both payloads schedules a job and also posts a notification.
            scheduleJob()
        }

        // Check if message contains a notification payload.
        if (remoteMessage.notification != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.notification!!.body)
            val notificationTitle: String?
            val pushType = remoteMessage.data["PushType"]
            notificationTitle = remoteMessage.notification!!.title
            Log.e(TAG, "Notification PushType---$pushType")
            var notificationmessage: String
            val pushMessage = remoteMessage.notification!!.body ?: ""
            // e records whether building the text failed, and it chooses which of the two paths
            // below runs.
            var e: Exception? = null

            try {
                // Concatenating map values never throws here; a missing key adds nothing.
                notificationmessage = (remoteMessage.data["aa"] ?: "") + " " + (remoteMessage.data["aa1"] ?: "") + " "
            } catch (e1: Exception) {
                e = e1
                notificationmessage = pushMessage
            }

            if (e == null) {
                //it will only executes when there is no exception
                try {
                    // Trims the edges, so with only "aa"="Hi", "Hi  " becomes "Hi". With neither
                    // key, the notification's own body is shown.
                    val messageFinalValue = notificationmessage.trim { it <= ' ' }
                    notificationmessage = if (messageFinalValue.isEmpty()) pushMessage else messageFinalValue
                } catch (e1: Exception) {
                    try {
                        e1.printStackTrace()
                        sendNotification(notificationmessage, notificationTitle, pushType!!)
                    } catch (e2: Exception) {
                        e = e2
                    }
                }

            }

            if (e != null) { //we will use only when exception occours
                e.printStackTrace()
                sendNotification(notificationmessage, notificationTitle, pushType!!)
            }
            // The title and pushType may both be null.
            sendNotification(notificationmessage, notificationTitle, pushType)

        }
    }

    //scheduleJob() is the function that schedules our job using Firebase Job Dispatcher.
    private fun scheduleJob() {
        // Every schedule uses the fixed tag "my-job-tag", and the builder sets only the service
        // and tag, with no trigger or constraints.
        val dispatcher = FirebaseJobDispatcher(GooglePlayDriver(this))
        val myJob = dispatcher.newJobBuilder()
                .setService(MyJobService::class.java)
                .setTag("my-job-tag")
                .build()
        dispatcher.schedule(myJob)
    }


    private fun sendNotification(messageBody: String, title: String?, pushType: String?) {
        val context: Context = this
        // The value 0 is passed as the default, so the first notification after installation uses
        // id 0.
        val notificationId = Utlility.readInteger(context, "NOTIFICATION_ID", 0)
        // Ids stay in the range 0 to 99. A stored 99 is used and 100 is written back; on the next
        // call 100 is not below 100, so 0 is used and 1 is written.
        val NOTIFICATION_ID = if (notificationId < 100) {
            notificationId
        } else {
            0
        }
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val appName = getString(R.string.app_name)
        // The message body goes to FirstActivity twice, under both "aa" and "Message".
        val i = Intent(context, FirstActivity::class.java)
        i.putExtra("aa", messageBody)
        i.putExtra("Message", messageBody)

        // The notification id is also the request code. With FLAG_UPDATE_CURRENT, an id reused
        // after the wrap updates the extras of the earlier PendingIntent instead of creating a new
        // one.
        val pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, i, PendingIntent.FLAG_UPDATE_CURRENT)

        val builder = Notification.Builder(context)
        // The visible title is the app name, and the long body is shown in full by BigTextStyle
        // when the notification is expanded.
        builder.setSmallIcon(getNotificationIcon(builder)).setVibrate(longArrayOf(1, 1, 1))
                .setContentTitle(appName)
                .setContentText(messageBody)
                .setWhen(System.currentTimeMillis())
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setStyle(Notification.BigTextStyle().bigText(messageBody))
                .setAutoCancel(true)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O. Calling createNotificationChannel again with an
        // existing id adds no second channel, so calling it for each notification is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel = NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, "करेंट अफेयर्स", NotificationManager.IMPORTANCE_HIGH)
            // Configure the notification channel.
            mChannel.description = ""
            mChannel.enableLights(true)
            mChannel.enableVibration(true)
            mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            builder.setChannelId(NOTIFICATION_CHANNEL_ID)
            notificationManager.createNotificationChannel(mChannel)
        }
        notificationManager.notify(NOTIFICATION_ID, builder.build())
        // The id just used plus one is stored, so the next notification reads the following id.
        Utlility.writeInteger(context, "NOTIFICATION_ID", NOTIFICATION_ID + 1)

    }

    /**
     * The builder argument is not read, and the launcher drawable is returned as the small icon.
     */
    private fun getNotificationIcon(notificationBuilder: Notification.Builder): Int {
        return R.drawable.ic_launcher
    }

}
