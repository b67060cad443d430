package app.base

import io.reactivex.disposables.CompositeDisposable

open class ControllerHolder {

    protected val delegate = CompositeDisposable()

    /**
     * Clears the shared CompositeDisposable instance created once per holder; subclasses see the same
     * cleared delegate.
     */
    fun reset() {
        delegate.clear()
    }
}
