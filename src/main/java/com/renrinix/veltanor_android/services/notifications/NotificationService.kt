/*
 * Turns incoming FCM data messages into a system notification whose tap opens either a search
 * built from an embedded alert or the alerts screen. onMessageReceived posts a notification only
 * when UserManager reports a stored user. showNotification picks the target intent, creates the
 * channel on Android O and later, and posts the notification. onNewToken starts
 * RegistrationIntentService to handle the refreshed token.
 */
package com.renrinix.veltanor_android.services.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.api.FilterHolder
import app.api.UserManager
import app.property.AppLogger
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.alert.Alert
import com.renrinix.veltanor_android.model.search.Search
import com.renrinix.veltanor_android.ui.alerts.AlertActivity
import com.renrinix.veltanor_android.ui.search.SearchActivity

class NotificationService : FirebaseMessagingService() {

    companion object

    /**
     * Create an intent to open the alerts activity
     */
    private fun createAlertActivityIntent(): Intent {
        val intent = Intent(applicationContext, AlertActivity::class.java)
        // The intent is fired from a PendingIntent outside any activity, so it needs a new task;
        // CLEAR_TASK then drops any existing task so AlertActivity becomes its root.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return intent
    }

    /**
     * Create a search intent based on an alert
     *
     * @param alert notification alert
     */
    private fun createSearchIntent(alert : Alert) : Intent {
        val search = Search()
        // A missing label or term becomes an empty string rather than null.
        search.label = alert.label?: ""
        search.term = alert.term?: ""
        // The filters are handed to FilterHolder before the intent is built; only label and term
        // travel in the "search" extra.
        alert.filters?.let { FilterHolder.setFilters(it) }
        val intent = Intent(applicationContext,SearchActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.putExtra("search", search)
        return intent
    }

    /**
     * Show the notification to the user
     *
     * @param remoteMessage remote FCM message
     */
    private fun showNotification(remoteMessage: RemoteMessage?) {
        // A missing or empty "message" skips parsing entirely and opens the alerts screen.
        val message = remoteMessage?.data?.get("message")
        val intent : Intent
        if(!message.isNullOrEmpty()) {
            val alertData = remoteMessage?.data?.get("data")
            // Only a non-empty "data" value is parsed as Alert JSON; otherwise the alerts screen
            // is the target.
            intent = if(!alertData.isNullOrEmpty()) {
                try {
                    val mapper = ObjectMapper().registerKotlinModule()
                    val alert = mapper.readValue(remoteMessage?.data?.get("data"), Alert::class.java)
                    // Any one of id, label or term being non-blank is enough for a search intent,
                    // for example an alert carrying only a term; with all three blank it logs and
                    // falls back.
                    if (!alert.id.isNullOrBlank()) {
                        createSearchIntent(alert)
                    } else if (!alert.label.isNullOrBlank()) {
                        createSearchIntent(alert)
                    } else if (!alert.term.isNullOrBlank()) {
                        createSearchIntent(alert)
                    } else {
                        AppLogger.logError("Unable to parse alert in notification ! ")
                        createAlertActivityIntent()
                    }
                }
                catch (e : Exception) {
                    AppLogger.logError("Unable to parse alert in notification ! ")
                    createAlertActivityIntent()
                }
            } else {
                createAlertActivityIntent()
            }
        } else {
            intent = createAlertActivityIntent()
        }
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val name = getString(R.string.notification_channel_title)
        // Channels exist only from API 26. Creating the same channel id again on each message
        // leaves the user's settings for it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannel("notification_channel", name, NotificationManager.IMPORTANCE_DEFAULT))
        }
        // The channel id here must match the one created above, or the notification is not shown
        // on Android O and later.
        val builder = NotificationCompat.Builder(this, "notification_channel")
            .setSmallIcon(R.mipmap.ic_notification)
            .setContentTitle(this.getString(R.string.app_name))
            .setContentText(remoteMessage?.data?.get("message"))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(
                PendingIntent.getActivity(
                    applicationContext,
                    0,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setAutoCancel(true)
        // The fixed id 1 makes each new notification replace the previous one if that one is still
        // shown.
        notificationManager.notify(1, builder.build())
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        AppLogger.logInfo("On deleted messages")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        AppLogger.logInfo("Received message " + remoteMessage.data)
        // Without a stored user, messages are only logged and no notification appears.
        if (UserManager.hasStoredUser()) {
            showNotification(remoteMessage)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        AppLogger.logInfo("Refreshing FCM Registration Token")
        // Registration of the new token is left to RegistrationIntentService, which fetches the
        // token itself.
        startService(Intent(this, RegistrationIntentService::class.java))
    }
}
