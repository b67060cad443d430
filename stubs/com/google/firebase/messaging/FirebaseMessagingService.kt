// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (firebase-messaging, not served): the hooks the host calls to deliver messages and tokens.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onDeletedMessages() {}

    open fun onNewToken(token: String) {}
}
