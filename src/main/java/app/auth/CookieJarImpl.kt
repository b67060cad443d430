package app.auth

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps cookies in memory. The store is shared by every instance, so cookies survive across the
 * clients ApiClient builds for each call.
 */
class CookieJarImpl : CookieJar {

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        synchronized(store) {
            for (cookie in cookies) {
                // A new cookie replaces the one with the same name, domain and path.
                store.removeAll { it.name == cookie.name && it.domain == cookie.domain && it.path == cookie.path }
                store.add(cookie)
            }
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        synchronized(store) {
            val now = System.currentTimeMillis()
            // Expired cookies are removed on each load, before matching, so they are never sent.
            store.removeAll { it.expiresAt < now }
            return store.filter { it.matches(url) }
        }
    }

    companion object {
        /**
         * The list is held in the companion so all instances share one store. Every access locks
         * on it, because several clients may call in at once.
         */
        private val store: MutableList<Cookie> = ArrayList()
    }
}
