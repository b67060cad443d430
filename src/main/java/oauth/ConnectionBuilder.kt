package oauth

import android.content.Context
import net.openid.appauth.AuthState

/**
 * Gives the AppAuth state of the last sign-in (its tokens, among them the id token that the
 * sign-out request sends as a hint), or an empty state when nobody signed in.
 */
class ConnectionBuilder(private val context: Context) {

    /**
     * A new empty AuthState is built on every call while storedState is null, so nothing a caller
     * changes on it is kept.
     */
    fun build(): AuthState = storedState ?: AuthState()

    companion object {
        /**
         * Set by AuthManager once the sign-in code has been exchanged for tokens.
         */
        @Volatile
        var storedState: AuthState? = null
    }
}
