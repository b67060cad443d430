// Stand-in for the Places SDK's Places (places, not served): initialisation has nothing to set up here.
package com.google.android.libraries.places.api

import android.content.Context

object Places {
    /**
     * Ignores both arguments, unlike the Places SDK, which sets up its client with the key.
     */
    @JvmStatic
    fun initialize(context: Context, apiKey: String) {}
}
