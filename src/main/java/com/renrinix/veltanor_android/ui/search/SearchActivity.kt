/*
 * Either runs a search handed over by intent or, without one, shows SearchSuggestionsFragment.
 * performSearch copies the label, term and coordinates into query and returns it as the "term"
 * extra with RESULT_OK. When no caller waits for a result, it opens ResultActivity itself. It then
 * closes the activity.
 */
package com.renrinix.veltanor_android.ui.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.api.UserManager
import app.property.AppLogger
import app.property.FragmentUtils
import app.ui.base.BaseActivity
import search.SearchSuggestionsFragment
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.dao.HistoricalDAO
import com.renrinix.veltanor_android.model.search.Search
import com.renrinix.veltanor_android.ui.result.ResultActivity

class SearchActivity : BaseActivity() {

	/**
	 * Starts as a default Search and is replaced on each performSearch call. It is the value the
	 * reply intent carries.
	 */
	private var query: Search = Search()

	private fun showFragment(fragment: Fragment) {
		FragmentUtils.beginTransaction(this)
				.add(R.id.container_fragment, fragment)
				.commit()
	}

	private fun handleIntent() {
		if (
			intent?.extras != null
			&& (intent.hasExtra("search") || intent.hasExtra("search_alert"))
		) {
			// When only "search_alert" is present, search is null, and the new Search gets null
			// label, term and coordinates; performSearch still runs with it.
			val search = intent.getParcelableExtra<Search>("search")
			this.query = Search(label = search?.label, term = search?.term,
					latitude = search?.latitude, longitude = search?.longitude)
			performSearch(this.query)
		} else {
			showFragment(SearchSuggestionsFragment())
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_search)
		handleIntent()
	}

	/**
	 * A null search does nothing: no result is set and the activity stays open.
	 */
	fun performSearch(search: Search?) {
		search?.let {
			val user = UserManager.getCurrentUser()
			val codeEntreprise = user?.codeEntreprise
			AppLogger.logDebug("SEARCH info : queryAndLoad - user has a code entreprise : " + codeEntreprise)

			this@SearchActivity.query = Search(label = search.label, term = search.term,
					latitude = search.latitude, longitude = search.longitude)
			val replyIntent = Intent()
					.putExtra("term", this@SearchActivity.query)
			setResult(Activity.RESULT_OK, replyIntent)
			// Opened from an alert's notification, nobody waits for the result: the results are shown.
			if (callingActivity == null) startActivity(Intent(this, ResultActivity::class.java).putExtra(getString(R.string.search_query), query))
			finish()
			// finish only requests closing, so this call still runs with the search that was
			// passed in.
			HistoricalDAO.saveHistorical(search)
		}
	}
}
