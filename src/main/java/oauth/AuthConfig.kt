package oauth

/**
 * Settings of the OpenID Connect sign-in.
 */
object AuthConfig {

    /**
     * Where the sign-in and sign-out pages send the browser back to the app.
     */
    fun redirectUri(): String = "com.renrinix.veltanor_android:/oauth2redirect"
}
