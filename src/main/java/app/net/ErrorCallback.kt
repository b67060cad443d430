/*
 * Receives the failure of an asynchronous call as its Throwable.
 */
package app.net

interface ErrorCallback {
    fun onError(throwable: Throwable)
}
