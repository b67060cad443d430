/*
 * Shows a list of properties as cards and forwards favourite and card clicks to a
 * PropertyActionListener. The adapter only appends to its list, and each view holder fills its
 * card from one Property in bind. A card's favourite state lives in its Lottie animation progress:
 * bind sets it from FavoriteRepository, and the click handlers read it back with a 0.5 threshold,
 * so a click plays the animation from the old state and reports the new one.
 */
package ui.property

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.api.FavoriteRepository
import app.property.AppLogger
import app.property.ImageLoader
import app.resources.ViewIds
import com.airbnb.lottie.LottieAnimationView
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.property.Property
import com.renrinix.veltanor_android.model.property.PropertyType

/**
 * propertyType is compared with PropertyType.RENT.value to choose the price format for every card.
 */
class PropertyListAdapter(val listener: PropertyActionListener, val propertyType: Int) : RecyclerView.Adapter<PropertyListAdapter.PropertyViewHolder>() {
    private val properties = ArrayList<Property>()

    /**
     * Ajout d'une liste de biens à afficher
     *
     * @param properties
     */
    fun addProperties(properties: List<Property>) {
        // Each property is appended and announced at its own index; with 3 items already shown,
        // adding 2 notifies positions 3 and 4, and an empty list changes nothing.
        for (property in properties) {
            this.properties.add(property)
            this.notifyItemInserted(this.properties.size - 1)
        }
    }

    override fun onBindViewHolder(holder: PropertyViewHolder, position: Int) {
        holder.bind(this.properties[position])
    }

    /**
     * Each card is inflated from property_list_item without being attached, because RecyclerView
     * adds it to the parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PropertyViewHolder {
        return PropertyViewHolder(
                LayoutInflater
                        .from(parent.context)
                        .inflate(
                                R.layout.property_list_item,
                                parent,
                                false
                        )
        )


    }

    override fun getItemCount(): Int = this.properties.size


    /**
     * Every child view is looked up through findViewById on itemView; the holder keeps no
     * references to child views.
     */
    inner class PropertyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * isFavorite is the state before the click: true starts at progress 1 and plays backwards
         * towards 0, false starts at 0 and plays forwards, so the animation ends on the new state.
         */
        private fun updateFavoriteAnimation(isFavorite: Boolean) {
            AppLogger.logInfo("Is favorite : " + isFavorite)
            if (isFavorite) {
                this.itemView.findViewById<LottieAnimationView>(ViewIds.favoriteAnimation).progress = 1f
                this.itemView.findViewById<LottieAnimationView>(ViewIds.favoriteAnimation).speed = -1f
            } else {
                this.itemView.findViewById<LottieAnimationView>(ViewIds.favoriteAnimation).progress = 0f
                this.itemView.findViewById<LottieAnimationView>(ViewIds.favoriteAnimation).speed = 1f
            }
            this.itemView.findViewById<LottieAnimationView>(ViewIds.favoriteAnimation).playAnimation()
        }

        /**
         * Progress above 0.5 is read as "currently favourite", so the animation plays in reverse.
         * The listener gets the new state, the opposite of the one read before the click.
         */
        private fun onFavoriteClick(property: Property, view: View) {
            val wasFavorite = this.itemView.findViewById<LottieAnimationView>(ViewIds.favoriteAnimation).progress > 0.5f

            // On met à jour l'animation
            this.updateFavoriteAnimation(
                    wasFavorite
            )
            listener.onFavoriteToggled(
                    property,
                    !wasFavorite
            )
        }

        /**
         * The favourite flag passed on is read from the animation progress, so it reflects any
         * favourite clicks made since bind.
         */
        private fun onCardClick(property: Property, view: View) {
            listener.onPropertyClicked(
                    property,
                    this.itemView.findViewById<LottieAnimationView>(ViewIds.favoriteAnimation).progress > 0.5f
            )
        }

        fun bind(property: Property) {

            this.itemView.findViewById<TextView>(ViewIds.title).text = property.title
            // Both formats get priceWithCharges; only the string resource differs between rent and
            // the other types.
            this.itemView.findViewById<TextView>(ViewIds.price).text = if (this@PropertyListAdapter.propertyType == PropertyType.RENT.value) {
                this.itemView.context.getString(
                        R.string.price_cc_value,
                        property.priceWithCharges
                )
            } else {
                this.itemView.context.getString(
                        R.string.price_value,
                        property.priceWithCharges
                )
            }

            // Visibility is set in both branches because a recycled card may still carry the
            // previous property's state.
            if (property.accroche != null) {
                this.itemView.findViewById<TextView>(ViewIds.hook).visibility = View.VISIBLE
                this.itemView.findViewById<TextView>(ViewIds.hook).text = property.accroche
            } else {
                this.itemView.findViewById<TextView>(ViewIds.hook).visibility = View.GONE
            }

            // The room count picks the plural form and is the first format argument; area is the
            // second. When rooms is null the text is cleared.
            if (property.rooms == null) this.itemView.findViewById<TextView>(ViewIds.roomArea).text = ""
            property.rooms?.let {
                this.itemView.findViewById<TextView>(ViewIds.roomArea).text = this.itemView.resources.getQuantityString(
                        R.plurals.room_area,
                        it,
                        it,
                        property.area
                )
            }



            // Only the first picture is loaded into the card; without one the placeholder is shown
            // and a request still running for the card's last property is cancelled.
            if (property.pictures != null && property.pictures!!.isNotEmpty()) {
                ImageLoader.createRequest(
                        this.itemView.context,
                        property.pictures!![0].original
                )
                        .fit()
                        .centerCrop()

                        .into(this.itemView.findViewById<ImageView>(ViewIds.picture))
            } else {
                ImageLoader.loadImage(this.itemView.findViewById<ImageView>(ViewIds.picture), null)
            }

            // When newHousing is null, the flag keeps the visibility set by the card's previous
            // binding, since views are recycled.
            if (property.newHousing != null) {

                this.itemView.findViewById<TextView>(ViewIds.flag).visibility = if (property.newHousing!!) View.VISIBLE else View.GONE

            }

            // Progress is set without playing, so the card opens on the stored state and the 0.5
            // threshold in the click handlers reads it correctly.
            if (FavoriteRepository.isFavorite(property)) {
                this.itemView.findViewById<LottieAnimationView>(ViewIds.favoriteAnimation).progress = 1f
            } else {
                this.itemView.findViewById<LottieAnimationView>(ViewIds.favoriteAnimation).progress = 0F
            }

            // The listeners are replaced on every bind, so each click refers to the property now
            // shown in this card.
            this.itemView.findViewById<LottieAnimationView>(ViewIds.favoriteAnimation).setOnClickListener {
                this.onFavoriteClick(property, it)
            }

            this.itemView.findViewById<CardView>(ViewIds.card).setOnClickListener {
                this.onCardClick(property, it)
            }
        }

    }

    /**
     * Interface pour la gestion des actions liés à un bien
     */
    interface PropertyActionListener {

        /**
         * Clic sur le bouton favori d'un bien
         *
         * @param property
         */
        fun onFavoriteToggled(property: Property, isActive: Boolean)

        /**
         * Clic sur la carte d'un bien
         */
        fun onPropertyClicked(property: Property, isFavorite: Boolean)
    }
}
