package offers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseFragment
import com.renrinix.veltanor_android.ui.companies.CompanyOffersActivity
import ui.adapter.PropertyListAdapter

/**
 * The company offers as a list of cards; a card opens the property. The offers are read from the
 * host CompanyOffersActivity.
 */
class OffersListFragment : BaseFragment() {

    private val adapter = PropertyListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The qualifier is needed because inside apply, adapter alone names the RecyclerView's
            // own property.
            adapter = this@OffersListFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshList()
    }

    /** Shows the offers the activity holds now. */
    fun refreshList() {
        // toList takes a copy, so later changes to the activity's list show only after the next
        // refreshList. Hosted outside CompanyOffersActivity, or with null offers, the list is
        // empty.
        adapter.properties = (activity as? CompanyOffersActivity)?.properties?.toList() ?: emptyList()
        // The whole list is replaced, so every row is rebound.
        adapter.notifyDataSetChanged()
    }
}
