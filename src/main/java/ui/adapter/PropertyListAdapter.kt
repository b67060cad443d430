/*
 * A RecyclerView adapter that shows the properties list as PropertyAroundMeItemBinding rows.
 * onCreateViewHolder inflates one binding per row, and onBindViewHolder fills it each time the row
 * is bound: the data variable, the favorite marker, the edge margins, the rent or sale price and
 * the first picture. A click on a row opens ResultActivity with that property. Assigning
 * properties does not notify the RecyclerView, so whoever assigns it must also call a notify
 * method.
 */
package ui.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.FavoriteRepository
import app.databinding.PropertyAroundMeItemBinding
import app.property.ImageLoader
import app.resources.ViewIds
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.property.PropertyType
import com.renrinix.veltanor_android.ui.result.ResultActivity
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

class PropertyListAdapter : RecyclerView.Adapter<PropertyListAdapter.PropertyViewHolder>() {
    /**
     * getItemCount reads its size, and bind positions index straight into it.
     */
    var properties: List<Property> = emptyList()

    inner class PropertyViewHolder(val dataBinding: PropertyAroundMeItemBinding) :
        RecyclerView.ViewHolder(dataBinding.root)

    /**
     * Starts ResultActivity from the row's context. It always passes isFavorite = true and a type
     * worked out by the same rule as the price label.
     */
    private fun openResultActivity(
        property: Property?,
        viewDataBinding: PropertyAroundMeItemBinding,
        view: View
    ) {
        // A property with no priceWithoutCharges counts as SALE, for example a null value gives
        // PropertyType.SALE.value; any other value counts as RENT.
        val propertyType =
            if (property?.priceWithoutCharges == null) PropertyType.SALE.value else PropertyType.RENT.value

        val intent = Intent(viewDataBinding.root.context, ResultActivity::class.java).apply {
            putExtra("property", property)
            putExtra("isFavorite", true)
            putExtra("property_type", propertyType)
        }
        viewDataBinding.root.context.startActivity(intent)
    }

    override fun onBindViewHolder(holder: PropertyViewHolder, position: Int) {
        // Positions come from getItemCount, so they stay within properties unless the list is
        // replaced without notifying.
        val property = properties.get(position)
        val viewDataBinding = holder.dataBinding

        // binds the property to the layout's data binding variable (id 11)
        viewDataBinding.setVariable(11, property)
        // The listener is set again on every bind, so a recycled row opens its current property,
        // not an earlier one.
        holder.itemView.setOnClickListener { view ->
            openResultActivity(property, viewDataBinding, view)
        }
        val imageView =
            holder.itemView.findViewById<ImageView>(R.id.property_image)

        property?.let {
            // Visibility is set both ways, so a recycled row never keeps an earlier row's marker.
            viewDataBinding.isFavorite.visibility =
                if (FavoriteRepository.isFavorite(it)) View.VISIBLE else View.GONE
        }

        // Only the first and last rows get the reverse_padding margin; a recycled row starts from
        // none. With a single item, position 0 matches first, so only the left margin is set.
        (holder.itemView.layoutParams as RecyclerView.LayoutParams).setMargins(0, 0, 0, 0)
        when (position) {
            0 -> {
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                layoutParams.leftMargin =
                    viewDataBinding.root.context.resources.getDimensionPixelSize(R.dimen.reverse_padding)
                holder.itemView.layoutParams = layoutParams
            }

            // Reached only when the position is not 0, since the first branch of the when wins.
            itemCount - 1 -> {
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                layoutParams.rightMargin =
                    viewDataBinding.root.context.resources.getDimensionPixelSize(R.dimen.reverse_padding)
                holder.itemView.layoutParams = layoutParams
            }

            else -> {
            }
        }
        // The same rule decides the type here: rent shows price_cc_value and sale shows
        // price_value. Both format priceWithCharges, not priceWithoutCharges.
        val propertyType =
            if (property?.priceWithoutCharges == null) PropertyType.SALE.value else PropertyType.RENT.value
        holder.itemView.findViewById<TextView>(ViewIds.propertyPrice).text =
            if (propertyType == PropertyType.RENT.value) {
                viewDataBinding.root.context.getString(
                    R.string.price_cc_value,
                    property?.priceWithCharges
                )
            } else {
                viewDataBinding.root.context.getString(R.string.price_value, property?.priceWithCharges)
            }

        // Only the first picture is loaded. A null or empty list shows the placeholder and cancels
        // a request still running for the row's last property.
        if (property?.pictures.isNullOrEmpty()) ImageLoader.loadImage(imageView, null)
        // Picasso resizes the image to the view's measured size, center-crops it and rounds only
        // the left corners with radius 20 and no margin.
        property?.pictures?.let {
            val media = it.firstOrNull()
            media?.let {
                ImageLoader
                    .createRequest(viewDataBinding.root.context, it.original)
                    .transform(
                        RoundedCornersTransformation(
                            20,
                            0,
                            RoundedCornersTransformation.CornerType.LEFT
                        )
                    )
                    .fit()
                    .centerCrop()
                    .into(imageView)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PropertyViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        val binding = PropertyAroundMeItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return PropertyViewHolder(binding)
    }

    /**
     * Equals the list size, so itemCount - 1 in the margin branch is the last row.
     */
    override fun getItemCount() = properties.size
}
