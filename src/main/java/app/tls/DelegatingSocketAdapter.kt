/*
 * Builds a SocketAdapter lazily from the first SSLSocket the factory matches, then reuses it for
 * every later socket. Protocol configuration and lookup both go through that cached delegate.
 * Until one exists, configuration does nothing and the selected protocol is null.
 */
package app.tls

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/** Delegates socket operations to a [SocketAdapter] that the factory creates on first match.  */
class DelegatingSocketAdapter(
    private val socketAdapterFactory: SocketAdapterFactory
) : SocketAdapter {
    private var delegate: SocketAdapter? = null

    /**
     * Synchronized so two threads can't both see null and create two adapters. Once the delegate
     * is set, it is returned without asking the factory again, even for a socket that doesn't
     * match.
     */
    @Synchronized
    private fun selectDelegate(sslSocket: SSLSocket): SocketAdapter? {
        if (delegate == null && socketAdapterFactory.matchesSocket(sslSocket)) {
            delegate = socketAdapterFactory.createAdapter(sslSocket)
        }

        return delegate
    }

    override fun isSupported(sslSocket: SSLSocket): Boolean {
        return socketAdapterFactory.matchesSocket(sslSocket)
    }

    override fun supportsAlpn(): Boolean {
        return true
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return selectDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
    }

    override fun configureProtocols(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        selectDelegate(sslSocket)?.configureProtocols(sslSocket, hostname, protocols)
    }

    /** Holds a method to determine compatibility and provide an adapter for [SSLSocket].  */
    interface SocketAdapterFactory {
        fun matchesSocket(sslSocket: SSLSocket): Boolean
        fun createAdapter(sslSocket: SSLSocket): SocketAdapter
    }
}
