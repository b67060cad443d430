/*
 * Shows the splash layout for one second, then opens the tutorial on the first launch or the hub
 * otherwise. onCreate schedules a one-shot TimerTask on a background Timer thread. That task calls
 * navigate, which reads and updates the first-launch flag in AppLaunchPrefs before starting the
 * chosen screen, and then finishes this activity.
 */
package com.renrinix.veltanor_android.base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.ui.hub.HubActivity
import com.renrinix.veltanor_android.ui.tutorial.TutorialActivity
import app.property.AppLaunchPrefs
import java.util.Timer
import java.util.TimerTask

class SplashScreenActivity : AppCompatActivity(R.layout.activity_splashscreen) {
    private fun navigate() {
        val isFirstAppLaunch = AppLaunchPrefs.isFirstLaunch(this)
        var intent = Intent(this, HubActivity::class.java)
        if (isFirstAppLaunch) {
            AppLaunchPrefs.markAppLaunched(this)
            intent = Intent(this, TutorialActivity::class.java)
        }
        startActivity(intent)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                navigate()
                // Cancels the timer after its single run, so its thread ends.
                timer.cancel()
                // Finishing the splash screen keeps it off the back stack, so Back from the next
                // screen does not return here.
                this@SplashScreenActivity.finish()
            }
        }, 1000)
    }

}
