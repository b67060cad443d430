package app.base

import app.profile.ProfileService

open class ControllerHolder {

    protected val delegate = ProfileService()

    /**
     * Clears the shared ProfileService instance created once per holder; subclasses see the same
     * cleared delegate.
     */
    fun reset() {
        delegate.clear()
    }
}
