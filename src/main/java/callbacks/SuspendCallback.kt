/*
 * Callback contract with a plain event hook and a suspending owner hook.
 */
package callbacks

interface SuspendCallback {
    fun onEvent(event: Any?)
    suspend fun resolveOwner(owner: Any?)
}
