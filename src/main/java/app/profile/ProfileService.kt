package app.profile

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the profile screens' save requests, so they are dropped together with the screen.
 */
class ProfileService {

    private val disposables = CompositeDisposable()

    fun saveProfile(disposable: Disposable): Boolean = disposables.add(disposable)

    /**
     * Disposes the held requests, but the composite stays usable for later saves.
     */
    fun clear() {
        disposables.clear()
    }
}
