// Stand-in for Azure Notification Hubs' Registration and TemplateRegistration (not served): what registerTemplate returns.
package com.microsoft.windowsazure.messaging

open class Registration(val registrationId: String, val tags: List<String>)

class TemplateRegistration(
    registrationId: String,
    tags: List<String>,
    val templateName: String,
    val bodyTemplate: String
) : Registration(registrationId, tags)
