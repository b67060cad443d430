// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (firebase-messaging, not served): this install's registration token, made once per process.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    /**
     * New in each process, where FCM's token survives app restarts.
     */
    private val registrationToken: String by lazy { UUID.randomUUID().toString().replace("-", "") }

    /** The registration token, as a completed task (play-services-tasks). */
    val token: Task<String>
        get() = Tasks.forResult(registrationToken)

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
