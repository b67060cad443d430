/*
 * Runs a location search for the given text and hands the suggestions or the failure to an
 * optional callback. The request runs on the RxJava io scheduler and results arrive on the Android
 * main thread, where they are logged before the callback sees them. With a null callback, only the
 * logging happens.
 */
package app.api

import app.net.SearchCallback
import app.property.AppLogger
import com.renrinix.veltanor_android.model.search.Search
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import veltanor.service.LocationSearch

object AutocompleteManager {

    fun fetchSuggestions(search: String, listener: SearchCallback?): Disposable {
        // If the returned handle is disposed before the search ends, neither notify method runs.
        return LocationSearch.search(search)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { suggestions -> notifySuggestions(listener, suggestions) },
                { error -> notifySuggestionsError(listener, error) }
            )
    }

    private fun notifySuggestions(
        listener: SearchCallback?,
        suggestions: List<Search>
    ) {
        AppLogger.logInfo("Get suggestions $suggestions")
        listener?.onSearchResults(suggestions)
    }

    private fun notifySuggestionsError(listener: SearchCallback?, error: Throwable) {
        AppLogger.logError("Error get properties : $error")
        listener?.onError(error)
    }
}
