package com.renrinix.veltanor_android.model.dao

import com.renrinix.veltanor_android.model.search.Search
import com.renrinix.veltanor_android.model.search.SearchDB
import com.renrinix.veltanor_android.model.search.toSearch
import com.renrinix.veltanor_android.model.search.toSearchDB
import io.realm.Realm

/**
 * The places searched before. A search's id orders the history: the newest has the highest id.
 */
class HistoricalDAO : AbstractDAO() {

    companion object {

        /** Puts the search at the top of the history, once. */
        fun saveHistorical(search: Search) {
            // The delete and the insert run in one transaction, so a reader never sees the search
            // missing or listed twice.
            Realm.getDefaultInstance().use { realm ->
                realm.beginTransaction()
                // Deleting any earlier search with the same label and term keeps one entry per
                // place, so a repeated search moves to the top instead of appearing twice.
                realm.where(SearchDB::class.java).equalTo("label", search.label).equalTo("term", search.term)
                    .findAll().deleteAllFromRealm()
                // The id follows the highest one still stored, and an empty history starts at 1;
                // with ids 3 and 7 stored, the new search gets 8.
                val nextId = (realm.where(SearchDB::class.java).findAll().maxOfOrNull { it.id } ?: 0) + 1
                realm.copyToRealm(search.copy(id = nextId).toSearchDB())
                realm.commitTransaction()
            }
        }

        /** The latest searches, newest first. */
        fun getHistoricals(count: Int): List<Search> =
            Realm.getDefaultInstance().use { realm ->
                realm.where(SearchDB::class.java).findAll()
                    .sortedByDescending { it.id }
                    .take(count)
                    .map { it.toSearch().apply { isHistorical = true } }
            }

        /** Marks the suggestions that were searched before. */
        fun searchServiceIsHistorical(searches: List<Search>) {
            // Searches are matched on the same label and term pair that saveHistorical removes
            // duplicates on.
            val history = getHistoricals(Int.MAX_VALUE).map { it.label to it.term }.toSet()
            searches.forEach { it.isHistorical = (it.label to it.term) in history }
        }
    }
}
