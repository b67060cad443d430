/*
 * Shows a header row with the number of favourites, followed by one row per favourite. Every
 * position after the header is shifted by one, so adapter position p shows favorites[p - 1].
 * getItemViewType gives the header its own view type, onCreateViewHolder inflates the matching
 * binding, and onBindViewHolder chooses its branch by checking which binding the holder carries.
 * Taps on a row's delete or ask-visit button pass through onButtonClick to the single registered
 * Listener.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FavoriteItemBinding
import app.databinding.FavoritesListFirstItemBinding
import app.property.ImageLoader
import app.property.PropertyFormatter
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.favorite.Favorite

/**
 * The favourites list: a count header, then one row per favourite (photo, price, rooms and area,
 * title). The remove and ask-visit buttons report the row position (header included) and the
 * button id to the listener.
 */
class FavoriteAdapter(private val favorites: List<Favorite>) : RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder>() {

    /**
     * Holds either of the two binding types behind ViewDataBinding. onBindViewHolder uses
     * is-checks to tell which one it has.
     */
    inner class FavoriteViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    interface Listener {
        fun onActionClick(itemPos: Int, buttonId: Int)
    }

    /**
     * Only one listener is kept. While it is null, button taps are dropped.
     */
    private var listener: Listener? = null

    fun setListener(newListener: Listener?) {
        listener = newListener
    }

    /** Row 0 is the count header (type 0); the other rows are favourites (type 1). */
    override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

    /**
     * The extra row is the header. An empty list still gives one row, and the header then shows 0.
     */
    override fun getItemCount(): Int = favorites.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View type 0 is produced only for position 0, so only the header gets this layout.
        val binding: ViewDataBinding = if (viewType == 0)
            FavoritesListFirstItemBinding.inflate(inflater, parent, false)
        else
            FavoriteItemBinding.inflate(inflater, parent, false)
        return FavoriteViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        val binding = holder.binding
        if (binding is FavoritesListFirstItemBinding) {
            binding.counterView.setValue(favorites.size)
            // The plural form follows favorites.size; for example, in English 1 selects the "one"
            // quantity and 3 selects "other".
            binding.counterView.setViewTitle(
                holder.itemView.context.resources.getQuantityString(R.plurals.favorite_number, favorites.size)
            )
        } else if (binding is FavoriteItemBinding) {
            // Position 1 maps to favorites[0]. Position 0 is the header and never reaches this
            // branch.
            val favorite = favorites[position - 1]
            binding.setFavorite(favorite)
            // When a favourite has no property, its photo count and image are not set.
            favorite.property?.let { property ->
                binding.photosNumberText.text = PropertyFormatter.countMedia(property).toString()
                ImageLoader.loadImage(binding.favoriteImage, property.pictures?.firstOrNull()?.original)
            }
            // Listeners are set again on every bind. They read the holder's position at tap time,
            // not the position that was bound.
            binding.deleteImage.setOnClickListener { onButtonClick(holder, it) }
            binding.askVisitButton.setOnClickListener { onButtonClick(holder, it) }
            // Applies the data-bound values now rather than on the next frame, so a recycled row
            // does not briefly show the previous favourite.
            binding.executePendingBindings()
        }
    }

    private fun onButtonClick(holder: FavoriteViewHolder, view: View) {
        // adapterPosition is read when the tap happens. It counts the header and is
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        listener?.onActionClick(holder.adapterPosition, view.id)
    }
}
