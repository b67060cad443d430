package app.auth

/**
 * Holds the bearer token of the signed-in user in memory; ApiClient's AuthInterceptor sends it
 * with every request. Set after sign-in, cleared with the session.
 */
object TokenStore {

    /**
     * Volatile, so a token set on one thread is seen by the threads that send requests.
     */
    @Volatile
    private var token: String? = null

    fun getToken(): String? = token

    fun setToken(newToken: String?) {
        token = newToken
    }

    fun clear() {
        token = null
    }
}
