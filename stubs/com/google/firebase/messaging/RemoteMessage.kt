// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging, not served): a message's data payload.
package com.google.firebase.messaging

class RemoteMessage private constructor(val to: String, val data: Map<String, String>) {

    class Builder(private val to: String) {
        private val data = LinkedHashMap<String, String>()

        fun addData(key: String, value: String): Builder {
            data[key] = value
            return this
        }

        fun setData(data: Map<String, String>): Builder {
            this.data.clear()
            this.data.putAll(data)
            return this
        }

        fun build(): RemoteMessage = RemoteMessage(to, LinkedHashMap(data))
    }
}
