/*
 * Shows the host activity's favorites in a RecyclerView and handles the per-item actions that come
 * back from FavoriteAdapter. onCreateView inflates the layout and builds the adapter from
 * FavoritesActivity.favorites. Clicks arrive in onActionClick, which either fills the shared
 * PropertyManager state and opens the property, or confirms a deletion in a dialog. The deletion
 * runs FavoriteRepository.removeFavorite on the io scheduler and updates the list on the main
 * thread.
 */
package favorites

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.property.PropertyType
import com.renrinix.veltanor_android.ui.favorites.FavoritesActivity

import app.api.FavoriteRepository
import app.api.PropertyManager
import app.property.AppLogger
import app.property.DocumentHelper
import app.resources.ViewIds

import adapters.FavoriteAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Does anything only when hosted by FavoritesActivity; with another host, the adapter stays null
 * and clicks are ignored.
 */
class FavoritesFragment : Fragment(), FavoriteAdapter.Listener {

    /**
     * Assigned in onCreateView before initAdapter reads it, so that order must be kept.
     */
    lateinit var viewFragment: View

    /**
     * Null until initAdapter runs with a FavoritesActivity host, and every use goes through ?. so
     * early refreshes do nothing.
     */
    private var adapter: FavoriteAdapter? = null

    /**
     * A button id other than the two handled ones falls through the when and does nothing.
     */
    override fun onActionClick(itemPos: Int, buttonId: Int) {
        (activity as FavoritesActivity?)?.let { activity ->
            when (buttonId) {
                R.id.ask_visit -> {
                    // Item positions are one ahead of the favorites list indices.
                    activity.favorite = activity.favorites[itemPos - 1]
                    // Both values are written before the eligibility check or openProperty reads
                    // them.
                    PropertyManager.currentProperty = activity.favorite?.property
                    PropertyManager.currentPage = activity.favorite?.type

                    // Only rent favorites must pass DocumentHelper.isAffordable; every other type,
                    // including a null type, opens directly.
                    when (activity.favorite?.type) {
                        PropertyType.RENT.value -> {
                            if (!DocumentHelper.isAffordable(PropertyManager.currentProperty)) {
                                activity.showEligibilityError()
                            } else {
                                activity.openProperty()
                            }
                        }
                        else -> activity.openProperty()
                    }
                }
                R.id.delete_favorite -> {
                    val builder = AlertDialog.Builder(activity, R.style.AlertDialogCustom)

                    // The title is read when the dialog is built, while the favorite's id is read
                    // from activity.favorites only once yes is pressed.
                    builder
                        .setTitle(activity.favorites[itemPos - 1].property?.title)
                        .setMessage(getString(R.string.remove_favorite_message))
                        .setPositiveButton(getString(R.string.yes)) { _, _ ->
                            activity.disposables.add(FavoriteRepository.removeFavorite(activity, activity.favorites[itemPos - 1].id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    {
                                        // On success the item is removed locally and the adapter
                                        // redrawn before loadFavorites reloads the list.
                                        AppLogger.logInfo("Delete favorite success")
                                        activity.favorites.removeAt(itemPos - 1)
                                        adapter?.notifyDataSetChanged()
                                        activity.loadFavorites()
                                    },
                                    { err ->
                                        AppLogger.logError("Error delete favorite")
                                        // On failure the local list is left unchanged.
                                        activity.showError(err)
                                    }
                                )
                            )
                        }
                        .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                        .create()
                        .show()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        viewFragment = inflater.inflate(R.layout.fragment_favorites_list, container, false)

        initAdapter()

        return viewFragment
    }

    private fun initAdapter() {
        (activity as? FavoritesActivity)?.let { activity ->
            adapter = FavoriteAdapter(activity.favorites)
            viewFragment.findViewById<RecyclerView>(ViewIds.favoritesList).adapter = adapter
            adapter?.setListener(this)

            refreshList()
        }
    }

    /**
     * Callers can invoke this after changing activity.favorites.
     */
    fun refreshList() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
