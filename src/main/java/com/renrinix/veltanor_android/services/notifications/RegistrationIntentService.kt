/*
 * Fetches the current FCM token asynchronously. When no token is saved in AppLaunchPrefs, or the
 * saved one differs, it saves the new token. If a user is stored, it also registers the token with
 * PushRegistration along with that user's email. onHandleIntent only starts the fetch, and
 * handleTokenTask does the comparison when the task completes.
 */
package com.renrinix.veltanor_android.services.notifications

import android.app.IntentService
import android.content.Intent
import app.api.UserManager
import app.property.AppLaunchPrefs
import app.property.AppLogger
import app.property.PushRegistration
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Service that fetches the FCM token and registers it
 */
class RegistrationIntentService : IntentService(RegistrationIntentService::class.java.name) {

    private fun handleTokenTask(service: RegistrationIntentService, task: Task<String>) {
        if (!task.isSuccessful) {
            AppLogger.logInfo("getInstanceId failed")
            return
        }

        // Get the FCM registration token
        val token = task.result
        AppLogger.logInfo("my token : $token")
        AppLogger.logInfo(
                "token stored in preference : ${AppLaunchPrefs.getNotificationToken(service)}")
        // A token equal to the saved one is not registered again, even if it was saved while no
        // user was stored.
        if (!AppLaunchPrefs.hasNotificationToken(service)
            || token != AppLaunchPrefs.getNotificationToken(service)
        ) {
            AppLogger.logInfo("We register token in preferences ")
            if (token != null) {
                AppLaunchPrefs.saveNotificationToken(service,token)
                if (UserManager.hasStoredUser()) {
                    // A stored user without an email registers with an empty string.
                    val email = UserManager.getCurrentUser()?.email ?: ""
                    PushRegistration.registerWithHub(token, email, service)
                }
            }
        } else {
            AppLogger.logInfo("Token already registered")
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        // The completion listener runs after onHandleIntent has returned, on the task's callback
        // thread.
        FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task -> handleTokenTask(this, task) }
    }
}
