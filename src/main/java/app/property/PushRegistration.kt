package app.property

import android.content.Context
import com.microsoft.windowsazure.messaging.NotificationHub
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlin.concurrent.thread

object PushRegistration {

    /**
     * Registers the device for push notifications with the notification hub under the given tag.
     *
     * The token is read from the preferences. If the token is unavailable, a message is logged
     * and the registration process is skipped.
     *
     * @param tag The tag to register the device with.
     * @param context The Android context required for accessing resources.
     */
    fun register(tag: String, context: Context) {
        // The token is read from preferences and is not fetched here.
        val token = AppLaunchPrefs.getNotificationToken(context)

        // An empty token means nothing is stored, so registration is skipped with only a log line.
        if (token != "") {
            registerWithHub(token, tag, context)
        } else {
            AppLogger.logInfo("token not found in preferences ")
        }
    }


    //Registers with the Notification Hub using the provided token and tag.
    fun registerWithHub(
        token: String,
        tag: String,
        context: Context
    ) {
        val hub = NotificationHub(
            "notification-hub-prod",
            "Endpoint=sb://notification-hub.example/;SharedAccessKeyName=DefaultFullSharedAccessSignature;SharedAccessKey=<SHARED_ACCESS_KEY>",
            context
        )
        // The template is registered under the name "mytemplate". Its $(message) and $(data)
        // placeholders are filled by the hub from each notification's properties.
        AppLogger.logInfo("Attempting to register with NH using tag $tag")
        // The registration call is wrapped and subscribed here, on a background thread. The caller
        // does not wait for it or see its result; a failure is only logged.
        Single.fromCallable {
            hub.registerTemplate(token, "mytemplate", RegionCatalog.messageTemplate, tag)
                .registrationId
        }.subscribeOn(Schedulers.io()).subscribe({}, { e -> AppLogger.logError("Error while registering with NH : ${e.message}") })
    }

    /**
     * Unregisters the device token from receiving push notifications.
     * The unregistration is performed on a background thread, then the stored token is cleared.
     *
     * @param context The Android context required for accessing resources and shared preferences.
     */
    fun unregister(context: Context) {
        val hub =
            NotificationHub("notification-hub-prod", "Endpoint=sb://notification-hub.example/;SharedAccessKeyName=DefaultFullSharedAccessSignature;SharedAccessKey=<SHARED_ACCESS_KEY>", context)
        val token = AppLaunchPrefs.getNotificationToken(context)

        // The hub call runs on a separate thread, so this method returns without waiting for it.
        thread {
            try {
                hub.unregisterAll(token)
            } catch (e: Exception) {
                AppLogger.logError("Exception while unregistering token ${e.message}")
            }
        }

        // The local token is cleared right away, without waiting for the hub call. A failed hub
        // unregistration is only logged, yet the success message is still written.
        AppLaunchPrefs.clearNotificationToken(context)
        AppLogger.logInfo("Successfully unregistered token")
    }
}
