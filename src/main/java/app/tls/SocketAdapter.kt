package app.tls

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/**
 * Configures protocol negotiation on an [SSLSocket].
 */
interface SocketAdapter {

    /** Returns true if the given socket is supported by this adapter.  */
    fun isSupported(sslSocket: SSLSocket): Boolean

    /** Returns whether TLS extensions may be used.  */
    fun supportsAlpn(): Boolean

    /** Configure the socket to connect to `hostname` with `protocols`.  */
    fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)

    /** Returns the negotiated protocol, or null if no protocol was negotiated.  */
    fun getSelectedProtocol(sslSocket: SSLSocket): String?

}
