package com.renrinix.veltanor_android.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.net.TokenAuthenticator

/**
 * Defines a service that returns an IBinder for the authenticator to
 * pass to the AccountManager.
 */
class AuthenticatorService : Service() {
    // Instance field that stores the authenticator object
    private var authenticator: TokenAuthenticator? = null
    override fun onCreate() {
        // Create a new authenticator object
        authenticator = TokenAuthenticator(this)
    }

    /*
     * When the system binds to this Service to make the RPC call
     * return the authenticator's IBinder.
     */
    override fun onBind(intent: Intent): IBinder? {
        // onCreate always runs before onBind, so the null check only satisfies the nullable field
        // and never returns null in practice.
        return authenticator?.iBinder
    }

    override fun onDestroy() {
        super.onDestroy()
        authenticator?.disposePending()
    }
}
