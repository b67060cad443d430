/*
 * Sealed root for main-thread coroutine dispatchers, so its subclasses form a closed set.
 */
package app.mainthread

import kotlinx.coroutines.MainCoroutineDispatcher

sealed class MainDispatcher : MainCoroutineDispatcher()
