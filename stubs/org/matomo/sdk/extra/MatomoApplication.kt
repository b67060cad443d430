// Stand-in for the Matomo Android SDK's MatomoApplication (analytics tracker library, not served): an Application owning one Tracker.
package org.matomo.sdk.extra

import android.app.Application
import org.matomo.sdk.Tracker
import org.matomo.sdk.TrackerBuilder

abstract class MatomoApplication : Application() {
    /** The application's one tracker, made from [onCreateTrackerConfig] on first use. */
    val tracker: Tracker by lazy { onCreateTrackerConfig().build() }

    abstract fun onCreateTrackerConfig(): TrackerBuilder
}
