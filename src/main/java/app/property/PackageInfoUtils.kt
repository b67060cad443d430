/*
 * Extension helpers read the running app's version from the PackageManager and join its name and
 * code into a label such as "1.2(7)".
 */
package app.property

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.core.content.pm.PackageInfoCompat

// Public methods -----------------------------------------------------------------------------------------------------------------------------
fun PackageManager.getVersionCode(activity: Activity): Int {
    val pi: PackageInfo = getPackageInfo(activity.packageName, 0)
    // The long version code is narrowed to Int, so any higher bits are lost.
    return PackageInfoCompat.getLongVersionCode(pi).toInt()
}

fun PackageManager?.getVersionName(activity: Activity?): String? {
    if (this != null) {
        val pi: PackageInfo? = this.getPackageInfo(activity?.packageName ?: "", 0)
        return pi?.versionName
    }
    return null
}

fun Activity?.getVersionLabel(): String? {
    // If the activity or its manager is null, toString on the null result gives the text "null"
    // and code stays null, so the label reads "null(null)".
    var ret: String = this?.packageManager?.getVersionName(this).toString()
    var code: Int? = null
    if (this != null) {
        val packageManager = this.packageManager
        if (packageManager != null) {
            code = packageManager.getVersionCode(this)
        }
    }
    ret += "($code)"

    return ret
}
