package app.property

import android.content.Context
import android.content.SharedPreferences

/**
 * Centralized access to the app `SharedPreferences` file.
 * The store name is fixed and all keys are resolved by callers via R.string.*.
 */
object SharedPrefsStore {

    /**
     * Renaming this points at a different preferences file, and every value stored under the old
     * name stops being visible.
     */
    private const val STORE_NAME = "SharedPreferences"
    /**
     * Cached on first use; later calls reuse this instance whatever Context they pass.
     */
    private var preferences: SharedPreferences? = null

    /** Lazy getter that initializes the `SharedPreferences` instance. */
    private fun getPreferences(context: Context): SharedPreferences? {
        if (preferences == null) {
            // MODE_PRIVATE limits the file to this app.
            preferences = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)
        }
        return preferences
    }

    /** Reads a boolean from the store. */
    fun getBoolean(context: Context, key: String, default: Boolean): Boolean =
            getPreferences(context)?.getBoolean(key, default) ?: false

    /** Reads a string from the store. */
    fun getString(context: Context, key: String, default: String): String? =
            getPreferences(context)?.getString(key, default)

    /** Writes a boolean to the store asynchronously. */
    fun putBoolean(context: Context, key: String, value: Boolean) {
        // apply updates memory at once and writes to disk in the background, so callers get no
        // success result.
        getPreferences(context)?.edit()?.putBoolean(key, value)?.apply()
    }

    /** Writes a string to the store asynchronously. */
    fun putString(context: Context, key: String, value: String) {
        getPreferences(context)?.edit()?.putString(key, value)?.apply()
    }

    /** Removes a value from the store asynchronously. */
    fun remove(context: Context, key: String) {
        getPreferences(context)?.edit()?.remove(key)?.apply()
    }
}
