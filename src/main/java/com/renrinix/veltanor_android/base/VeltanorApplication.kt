/*
 * Sets up app-wide services once per process. It stores itself in a static instance, clears the
 * Matomo tracker's user id and installs the Calligraphy default font through ViewPump. It also
 * gives Realm a default configuration and registers a receiver for connectivity changes.
 * MatomoApplication builds the tracker from onCreateTrackerConfig.
 */
package com.renrinix.veltanor_android.base

import android.content.IntentFilter
import android.net.ConnectivityManager
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.network.NetworkStateReceiver
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.realm.Realm
import io.realm.RealmConfiguration
import io.github.inflationx.viewpump.ViewPump
import org.matomo.sdk.TrackerBuilder
import org.matomo.sdk.extra.MatomoApplication

class VeltanorApplication : MatomoApplication() {
    companion object {
        lateinit var instance: VeltanorApplication
    }

    override fun onCreate() {
        super.onCreate()
        // Because instance is lateinit, reading it before this line runs throws an
        // UninitializedPropertyAccessException.
        instance = this
        tracker.setUserId(null)
        ViewPump.init(
            ViewPump.builder()
                .addInterceptor(CalligraphyInterceptor(CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/Roboto/Roboto-Regular.ttf")
                    .setFontAttrId(R.attr.fontPath).build())).build()
        )
        Realm.init(this)
        // When the schema changes, Realm deletes the stored database instead of migrating it, so
        // persisted objects such as UserDB are lost.
        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder().deleteRealmIfMigrationNeeded()
                .schemaVersion(1L)
                .build()
        )
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        val receiver = NetworkStateReceiver()
        registerReceiver(receiver, filter)

    }
    /**
     * The tracker's endpoint and its numeric site id, 11.
     */
    override fun onCreateTrackerConfig(): TrackerBuilder {
        return TrackerBuilder.createDefault("https://analytics.example/matomo.php", "11".toInt())
    }
}
