// Stand-in for the Matomo Android SDK's Tracker (analytics tracker library, not served): keeps its settings, sends nothing.
package org.matomo.sdk

class Tracker(val apiUrl: String, val siteId: Int) {
    private var userId: String? = null

    fun getUserId(): String? = userId

    fun setUserId(userId: String?): Tracker {
        this.userId = userId
        return this
    }
}
