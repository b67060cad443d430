package app.mainthread

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext

/**
 * Runs coroutines by posting them to handler. The immediate variant runs them in place when the
 * caller is already on the handler's looper.
 */
internal class HandlerContext private constructor(
    private val handler: Handler,
    private val invokeImmediately: Boolean
) : MainDispatcher() {
    constructor(handler: Handler) : this(handler, false)

    /**
     * Built once per instance; the immediate variant returns itself, so repeated reads never nest.
     */
    override val immediate: MainDispatcher =
        if (invokeImmediately) this else HandlerContext(handler, true)

    /**
     * The plain variant always posts; the immediate one runs in place only when called on the
     * handler's looper.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
