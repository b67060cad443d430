package app.api

import aa.a_2
import app.net.SearchCallback
import app.property.AppLogger
import ba.b_2
import veltanor.service.LocationSearch

object AutocompleteManager {

    /**
     * The listener may be null. Results and errors are then only logged.
     */
    fun fetchSuggestions(search: String, listener: SearchCallback?): b_2 {
        return LocationSearch.search(search)
            .q(qa.a_2.a())
            .k(a_2.c())
            .o(
                { suggestions -> notifySuggestions(listener, suggestions) },
                { error -> notifySuggestionsError(listener, error) }
            )
    }

    private fun notifySuggestions(
        listener: SearchCallback?,
        suggestions: List<SuggestionSimple>
    ) {
        AppLogger.instance.logInfo("Get suggestions $suggestions")
        listener?.onSearchResults(suggestions)
    }

    private fun notifySuggestionsError(listener: SearchCallback?, error: Throwable) {
        AppLogger.instance.logError("Error get properties : $error")
        listener?.onError(error)
    }
}
