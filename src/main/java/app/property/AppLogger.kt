package app.property

import android.util.Log

object AppLogger {
    /**
     * A single tag for all app logs, so they can be filtered together.
     */
    const val TAG = "Veltanor"

    /**
     * Logue des messages de débogage.
     *
     * @param message Le message à logger en mode débogage.
     */
    fun logDebug(message: String) {
        Log.d(TAG, message)
    }

    /**
     * Logue des messages d'information.
     *
     * @param message Le message d'information à logger.
     */
    fun logInfo(message: String) {
        Log.i(TAG, message)
    }

    /**
     * Logue des avertissements.
     *
     * @param message Le message d'avertissement à logger.
     */
    fun logWarning(message: String) {
        Log.w(TAG, message)
    }

    /**
     * Logue des messages d'erreur.
     *
     * @param message Le message d'erreur à logger.
     */
    fun logError(message: String) {
        Log.e(TAG, message)
    }
}
