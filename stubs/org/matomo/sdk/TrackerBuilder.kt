// Stand-in for the Matomo Android SDK's TrackerBuilder (analytics tracker library, not served): the tracker's endpoint and site id.
package org.matomo.sdk

class TrackerBuilder(val apiUrl: String, val siteId: Int) {
    fun build(): Tracker = Tracker(apiUrl, siteId)

    companion object {
        @JvmStatic
        fun createDefault(apiUrl: String, siteId: Int): TrackerBuilder = TrackerBuilder(apiUrl, siteId)
    }
}
