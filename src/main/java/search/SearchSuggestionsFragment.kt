/*
 * Full-screen search entry that switches one list between stored recent searches and remote
 * suggestions as the user types. Text of two or more characters fetches suggestions through
 * AutocompleteManager, with this fragment as callback. Results arrive in onSearchResults, go to
 * HistoricalDAO and are then shown with the typed text as the first row. Shorter or empty text
 * goes back to the recent list from HistoricalDAO. Both modes share one SearchSuggestionAdapter,
 * whose history-mode flag flips together with the visibility of the no-result, title and
 * history-icon views, and a tapped row goes to the host SearchActivity.
 */
package search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.app.NavUtils
import androidx.core.content.ContextCompat
import app.api.AutocompleteManager
import app.api.FilterHolder
import app.net.SearchCallback
import app.property.AppLogger
import app.resources.ViewIds
import com.renrinix.veltanor_android.R
import app.ui.base.BaseActivity
import app.ui.base.BaseFragment
import com.renrinix.veltanor_android.model.search.Search
import com.renrinix.veltanor_android.ui.search.SearchActivity
import ui.adapter.SearchSuggestionAdapter

class SearchSuggestionsFragment: BaseFragment()
                               , AdapterView.OnItemClickListener
                               , SearchCallback {

    // Last text of two or more characters seen by onQueryTextChange; showSuggestions uses it for
    // the leading row, and submits never update it.
    private var currentQuery: String? = null

    override val viewCache = mutableMapOf<Int, View>()

    private lateinit var searchView: SearchView
    private lateinit var searchListAdapter: SearchSuggestionAdapter
    private lateinit var recentSearchList: ListView
    private lateinit var back: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The shared filters are reset each time this fragment is created, so a search started
        // here begins from a reset filter set.
        val filters = FilterHolder.getFilters()
        filters.resetFilter()
        FilterHolder.setFilters(filters)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_search_view_full, container, false)
        // Get search view elements
        searchView = view.findViewById(R.id.search_view)
        recentSearchList = view.findViewById(R.id.recent_search)
        back = view.findViewById(R.id.back_arrow)

        // The inner text field of the appcompat SearchView, looked up by its id so its text color
        // can be set.
        val searchText: EditText = searchView.findViewById(R.id.search_src_text)

        searchListAdapter = SearchSuggestionAdapter()

        searchText.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_title))

        back.setOnClickListener { onBackClicked(this, it) }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        (activity as SearchActivity).performSearch(searchListAdapter.getItem(position))
        // After the search is handed off, the list goes back to the recent searches instead of
        // keeping the suggestions.
        loadRecentSearches()
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so the query listener, adapter and click listener are applied
        // again, and focus returns to the field each time the fragment comes back.
        setupSearchView()
        recentSearchList.adapter = searchListAdapter
        recentSearchList.onItemClickListener = this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs before the first onResume, so the adapter already holds the history
        // when onResume attaches it to the list.
        loadRecentSearches()
    }

    private fun setupSearchView() {
        searchView.setIconifiedByDefault(false)
        searchView.requestFocus()
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(query: String?): Boolean {
                if (query != null && query.isNotEmpty()) {
                    // For example, "p" shows recent searches, while "pa" stores the query and
                    // fetches suggestions; null or empty text also shows recent searches.
                    if (query.length >= 2) {
                        currentQuery = query
                        requestSuggestions(query)
                    } else {
                        loadRecentSearches()
                    }
                }else{
                    loadRecentSearches()
                }


                // Returning false leaves the default handling to SearchView.
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                AppLogger.logError("Query text submit in mySearch fragment  $query")
                // Same length rule as typing, but null or empty submits do nothing, and the
                // leading row still shows the last typed value.
                if (query != null && query.isNotEmpty()) {
                    if (query.length >= 2) {
                        requestSuggestions(query)
                    } else {
                        loadRecentSearches()
                    }
                }
                return false
            }
        })
    }

    private fun showSuggestions(searches: List<Search>) {
        // The typed query is shown as the first entry
        if (searches is ArrayList<*>) {
            (searches as ArrayList<Search>).add(                0, Search( 0,
                                            label = currentQuery,
                                            term = currentQuery
                                        )
            )
        }

        // An ArrayList always holds the inserted row by now, so the no-result state here is
        // reached only for an empty list of another type.
        if (searches.isEmpty()) {
            findCachedView(ViewIds.search_list)?.visibility = View.GONE
            findCachedView(ViewIds.no_result)?.visibility = View.VISIBLE

        } else {
            findCachedView(ViewIds.search_list)?.visibility = View.VISIBLE
            findCachedView(ViewIds.no_result)?.visibility = View.GONE
            searchListAdapter.setHistoryMode(false)

            findCachedView(ViewIds.history_icon)?.visibility = View.GONE
        }

        searchListAdapter.setSuggestions(searches)
        searchListAdapter.notifyDataSetChanged()

        // The recent-searches title is hidden for suggestions and shown in both history branches
        // below.
        findCachedView(ViewIds.recent_title)?.visibility = View.GONE
    }

    private fun showRecentSearches(historics: List<Search>?) {
        // Null and empty history both show the no-result view; the adapter keeps its previous
        // rows, but the list is hidden.
        if (historics != null && !historics.isEmpty()) {

            (findCachedView(ViewIds.no_result) as TextView).visibility = View.GONE
            (findCachedView(ViewIds.search_list) as ListView).visibility = View.VISIBLE

            searchListAdapter.setHistoryMode(true)

            searchListAdapter.setSearches(historics)
            searchListAdapter.notifyDataSetChanged()

            (findCachedView(ViewIds.history_icon) as ImageView).visibility = View.VISIBLE

        } else {

            (findCachedView(ViewIds.no_result) as TextView).visibility = View.VISIBLE
            (findCachedView(ViewIds.search_list) as ListView).visibility = View.GONE

        }
        (findCachedView(ViewIds.recent_title) as TextView).visibility = View.VISIBLE
    }

    fun loadRecentSearches() {
        // The DAO call returns the list directly, so the history is read and shown before this
        // method returns.
        val historics = com.renrinix.veltanor_android.model.dao.HistoricalDAO.getHistoricals(10)
        showRecentSearches(historics)
    }

    // When the host is not a BaseActivity, nothing is fetched. Otherwise the returned handle
    // goes to the activity's disposables.
    fun requestSuggestions(query: String) {
        val activity = activity as? BaseActivity
        activity?.disposables?.add(AutocompleteManager.fetchSuggestions(query, this))
    }

    override fun onSearchResults(suggestionsList: List<Search>) {
        AppLogger.logInfo("We received suggestions list ")
        // HistoricalDAO receives the list before showSuggestions inserts the typed row into it.
        com.renrinix.veltanor_android.model.dao.HistoricalDAO.searchServiceIsHistorical(suggestionsList)
        showSuggestions(suggestionsList)
    }

    // Errors are shown only when the host is a BaseActivity and are otherwise dropped.
    override fun onError(e: Throwable) {
        (activity as? BaseActivity)?.showError(e)
    }

    companion object {
        private fun onBackClicked(currentFragment: SearchSuggestionsFragment, view: View) {
            // Does nothing once the fragment is detached from its activity.
            currentFragment.activity?.let { NavUtils.navigateUpFromSameTask(it) }
        }
    }
}
