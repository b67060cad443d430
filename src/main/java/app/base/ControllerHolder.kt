package app.base

import io.reactivex.disposables.CompositeDisposable

open class ControllerHolder {

    protected val disposables = CompositeDisposable()

    /**
     * Clears the shared CompositeDisposable instance created once per holder; subclasses see the same
     * cleared disposables.
     */
    fun reset() {
        disposables.clear()
    }
}
