package app.api

import app.auth.TokenStore

/**
 * Tells whether a user is signed in, that is whether a bearer token is held for the API calls.
 */
object SessionManager {

    /**
     * A null token and an empty token both count as signed out.
     */
    fun isLoggedIn(): Boolean = !TokenStore.getToken().isNullOrEmpty()
}
