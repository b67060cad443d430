// Stand-in for Azure Notification Hubs' NotificationHub client (not served): keeps this device's template registrations in the app's SharedPreferences instead of on the hub.
package com.microsoft.windowsazure.messaging

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

class NotificationHub(
    val notificationHubPath: String,
    val connectionString: String,
    context: Context
) {
    /** One entry per template name: a JSON object with registrationId, pnsHandle, template and tags. */
    private val store: SharedPreferences =
        context.getSharedPreferences("notification-hub-$notificationHubPath", Context.MODE_PRIVATE)

    /** Registers (or updates, keeping its id) the template registration of that name for a device handle. */
    fun registerTemplate(
        pnsHandle: String,
        templateName: String,
        template: String,
        vararg tags: String
    ): TemplateRegistration = synchronized(store) {
        val registrationId = store.getString(templateName, null)
            ?.let { JSONObject(it).getString("registrationId") }
            ?: UUID.randomUUID().toString()
        val entry = JSONObject()
            .put("registrationId", registrationId)
            .put("pnsHandle", pnsHandle)
            .put("template", template)
            .put("tags", JSONArray(tags.toList()))
        // Saved to local preferences, where the real client sends the registration to the hub over
        // the network.
        store.edit().putString(templateName, entry.toString()).commit()
        TemplateRegistration(registrationId, tags.toList(), templateName, template)
    }

    /** Removes every registration made for that device handle. */
    fun unregisterAll(pnsHandle: String) = synchronized(store) {
        val editor = store.edit()
        for ((name, value) in store.all) {
            if (value is String && JSONObject(value).optString("pnsHandle") == pnsHandle) editor.remove(name)
        }
        editor.commit()
        Unit
    }
}
