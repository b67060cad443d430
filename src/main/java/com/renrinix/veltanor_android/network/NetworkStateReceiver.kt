/*
 * On each network state broadcast, logs the event and, only when ApiClient reports the network
 * available, asks FavoriteRepository to sync favorites for the given context.
 */
package com.renrinix.veltanor_android.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.api.FavoriteRepository
import app.net.ApiClient
import app.property.AppLogger

/**
 * Receiver for network state change
 */
class NetworkStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        AppLogger.logInfo("On network state changed")
        if(ApiClient.isNetworkAvailable(context)) {
            FavoriteRepository.syncFavorites(context)
        }
    }
}
