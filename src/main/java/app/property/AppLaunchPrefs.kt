package app.property

import android.app.Activity
import android.content.Context

import com.renrinix.veltanor_android.R

/**
 * Small facade for first-launch flag and notification token persisted via
 * [SharedPrefsStore]. All reads/writes must happen with str res keys.
 */
object AppLaunchPrefs {

    /** @return true if the app has not been launched before according to store */
    fun isFirstLaunch(context: Activity): Boolean {
        val key = context.getString(R.string.app_launched)
        // A missing key reads as false, so a fresh install reports first launch until
        // markAppLaunched has run.
        return !SharedPrefsStore.getBoolean(context, key, false)
    }

    /** Marks the app as launched so first-launch routines do not rerun. */
    fun markAppLaunched(context: Activity) {
        val key = context.getString(R.string.app_launched)
        // Written with apply, so a read later in the same process already sees true even before
        // the disk write finishes.
        SharedPrefsStore.putBoolean(context, key, true)
    }

    /** Persist notification registration id. */
    fun saveNotificationToken(context: Context, regId: String) {
        val key = context.getString(R.string.notification_token)
        SharedPrefsStore.putString(context, key, regId)
    }

    /** @return stored notification token or empty string */
    fun getNotificationToken(context: Context): String {
        val key = context.getString(R.string.notification_token)
        // The store's result is nullable; null is returned as "", the same as an absent token.
        return SharedPrefsStore.getString(context, key, "") ?: ""
    }

    /** @return true if the stored notification token is not an empty string */
    fun hasNotificationToken(context: Context): Boolean {
        val key = context.getString(R.string.notification_token)
        // An absent key reads as the default "", so a missing token and a stored empty token both
        // count as no token.
        return !SharedPrefsStore.getString(context, key, "").equals("", ignoreCase = false)
    }

    /** Remove notification token from storage */
    fun clearNotificationToken(context: Context) {
        val key = context.getString(R.string.notification_token)
        // Once removed, hasNotificationToken returns false and getNotificationToken returns "".
        SharedPrefsStore.remove(context, key)
    }
}
