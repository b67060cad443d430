/*
 * A ListView adapter that shows either search history or suggestions, chosen by historyMode.
 * getCount and getItem read the same flag, so they always address the same list. None of the
 * setters calls notifyDataSetChanged, so the caller must do so after changing the lists or the
 * mode. Each getView inflates a new row and ignores convertView.
 */
package ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.property.AppLogger
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.search.Search

class SearchSuggestionAdapter : BaseAdapter() {
    private var searches: List<Search> = ArrayList<Search>()
    private var suggestions: List<Search> = ArrayList<Search>()
    /**
     * Starts as true, so the history list is shown until setHistoryMode(false) is called.
     */
    private var historyMode: Boolean = true

    override fun getItem(position: Int): Search {
        return if (historyMode) searches.get(position) else suggestions.get(position)
    }

    fun setSearches(searches: List<Search>) {
        this.searches = searches
    }

    fun setHistoryMode(historyMode: Boolean) {
        this.historyMode = historyMode
    }

    fun setSuggestions(suggestions: List<Search>) {
        this.suggestions = suggestions
    }

    override fun getCount(): Int {
        return if (historyMode) searches.size else suggestions.size
    }

    /**
     * The id is the position, so ids change whenever the list or the mode changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(
        position: Int,
        convertView: View?,
        viewGroup: ViewGroup
    ): View {
        val search = getItem(position)
        val inflatedView = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_recent_search, null)
        val textView =
            inflatedView.findViewById<TextView>(R.id.label_recent_search)
        val imageView =
            inflatedView.findViewById<ImageView>(R.id.autocomplete_image)

        // The icon shows only in suggestion mode; there its image depends on whether the entry
        // came from history.
        imageView.visibility = if (historyMode) View.GONE else View.VISIBLE
        if (search.isHistorical) {
            imageView.setImageDrawable(ContextCompat.getDrawable(viewGroup.context, R.mipmap.last_searches_gray))
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(viewGroup.context, R.mipmap.search_big))
        }

        // If setting the label fails, the error is logged and the row is returned without text.
        try {
            textView.text = search.label
        } catch (e: Exception) {
            AppLogger.logError(
                "Error : $e"
            )
        }

        return inflatedView
    }
}
