package com.renrinix.veltanor_android.base

import android.content.IntentFilter
import android.net.ConnectivityManager
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.network.NetworkStateReceiver
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.realm.Realm
import io.realm.RealmConfiguration
import rf.f_2
import tf.d_2
import u7.e_2

class VeltanorApplication : d_2() {
    companion object {
        lateinit var instance: VeltanorApplication
    }

    override fun onCreate() {
        super.onCreate()
        // Stored before anything else so code reached from the later setup steps can read the
        // companion instance.
        instance = this
        e_2.a_5.e(this)
        b().m(null)
        val viewPump = t9.f_2.h
        viewPump.c(
            viewPump.a()
                .a(CalligraphyInterceptor(CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/Roboto/Roboto-Regular.ttf")
                    .setFontAttrId(R.attr.fontPath).build())).b()
        )
        // Realm must be initialised before the default configuration is set and before any Realm
        // instance is opened.
        Realm.init(this)
        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder().b()
                .d(1L)
                .build()
        )
        // Registered on the application context, so it receives connectivity broadcasts for the
        // whole process lifetime; it is never unregistered here.
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        val receiver = NetworkStateReceiver()
        registerReceiver(receiver, filter)

    }
    /**
     * The endpoint and the numeric id, 11, passed to f_2.b.
     */
    override fun c(): f_2 {
        return f_2.b("https://analytics.example/matomo.php", "11".toInt())
    }
}
