/*
 * Creates one shared main-thread dispatcher: main wraps an asynchronous Handler on the main looper
 * in a HandlerContext, and is null when any step throws. createHandler chooses how that Handler is
 * built by API level.
 */
package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

@JvmField
val main: MainDispatcher? = runCatching {
    HandlerContext(
        Looper.getMainLooper().createHandler(
            async = true,
        )
    )
}.getOrNull()

@Volatile
private var choreographer: Choreographer? = null

fun Looper.createHandler(async: Boolean): Handler {
    return if (async) {
        if (Build.VERSION.SDK_INT >= 28) {
            // createAsync is static, so the reflective invoke passes null as its receiver.
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, this) as Handler
        } else {
            // Before API 28 the async constructor is hidden, so it is looked up reflectively
            try {
                val constructor =
                    Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.java,
                    )
                constructor.newInstance(this, null, true)
            } catch (ignored: NoSuchMethodException) {
                // Without the hidden constructor an ordinary Handler is returned, so its messages
                // are not asynchronous.
                Handler(this)
            }
        }
    } else {

        Handler(this)
    }
}
