/*
 * Declares callbacks for HTTP/2 stream events: request headers, response headers, data and stream
 * resets. Each callback except onRstStream returns a Boolean, and REFUSING is a shared
 * implementation that returns true for all of them and discards incoming data.
 */
package http2

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

interface Http2Listener {
    fun onRequestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean
    fun onResponseHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean): Boolean
    fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean
    fun onRstStream(streamId: Int, errorCode: ErrorCode)

    companion object {
        // Makes REFUSING visible to Java callers as a static field rather than through a companion
        // getter.
        @JvmField
        val REFUSING: Http2Listener = RefusingListener()

        private class RefusingListener : Http2Listener {
            override fun onRequestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean {
                return true
            }

            override fun onResponseHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean): Boolean {
                return true
            }

            override fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean {
                // Consumes exactly byteCount bytes of the frame payload without reading them, so
                // none of this data is left in the source.
                source.skip(byteCount.toLong())
                return true
            }

            override fun onRstStream(streamId: Int, errorCode: ErrorCode) {}
        }
    }
}
