/*
 * Receives search results as a list, or the failure's Throwable.
 */
package app.net

import com.renrinix.veltanor_android.model.search.Search

interface SearchCallback {
    fun onSearchResults(searchResults: List<Search>)
    fun onError(throwable: Throwable)
}
