/*
 * Collects property search criteria and starts the result screen with them: a place chosen in a
 * separate search screen, plus three range sliders for price, bedrooms and area. A tab switches
 * between rent and sale, which relabels the price slider and resets its range and thumbs. The same
 * slider fills either the rent or the sale filter, depending on propertyType. The activity listens
 * to all three sliders itself and rewrites the matching interval label on each change. The search
 * bar opens SearchActivity for a result; the returned Search is stored and its label shown, and
 * that text change enables the search button.
 */
package com.renrinix.veltanor_android.ui.hub

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.ui.base.BaseDrawerActivity
import com.google.android.material.slider.RangeSlider
import com.google.android.material.tabs.TabLayout
import com.renrinix.veltanor_android.R
import com.renrinix.veltanor_android.model.property.Area
import com.renrinix.veltanor_android.model.property.BedRooms
import com.renrinix.veltanor_android.model.property.PropertyType
import com.renrinix.veltanor_android.model.property.Rent
import com.renrinix.veltanor_android.model.property.Sale
import com.renrinix.veltanor_android.model.search.Filters
import com.renrinix.veltanor_android.model.search.Search
import com.renrinix.veltanor_android.ui.result.ResultActivity
import com.renrinix.veltanor_android.ui.search.SearchActivity
import app.resources.ViewIds

/**
 * Activité qui affiche le hub et les recherches
 */
class HubActivity : BaseDrawerActivity(), RangeSlider.OnChangeListener {


    /**
     * Set only from the SearchActivity result; until then it is null, and the filters and intent
     * carry no search.
     */
    private var search: Search? = null

    /**
     * Decides in searchProperties whether the price slider fills the rent filter or the sale
     * filter. Only setRentMode and setSaleMode write it.
     */
    private var propertyType = PropertyType.RENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_hub)

        val menuButton = findViewById<ImageView>(ViewIds.hubMenuButton)
        val drawerLayout = findViewById<DrawerLayout>(ViewIds.drawerLayout)

        attachDrawer(menuButton, drawerLayout)

        val bedroomsText = findViewById<TextView>(ViewIds.bedroomCountText)
        val bedrooms = 2

        // getQuantityText picks the plural form of R.plurals.bedroom for a count of 2.
        bedroomsText.text = resources.getQuantityText(R.plurals.bedroom, bedrooms)

        val rentSeekbar = findViewById<RangeSlider>(ViewIds.rentSlider)
        val bedroomSeekbar = findViewById<RangeSlider>(ViewIds.bedroomSlider)
        val areaSeekbar = findViewById<RangeSlider>(ViewIds.areaSlider)

        rentSeekbar.addOnChangeListener(this)
        bedroomSeekbar.addOnChangeListener(this)
        areaSeekbar.addOnChangeListener(this)

        // This also puts the activity in rent mode, which sets the price slider's range before the
        // labels are read.
        updateIntervalLabels()

        val searchButton = findViewById<Button>(ViewIds.searchButton)

        searchButton.setOnClickListener {
            searchProperties()
        }

        val searchBar = findViewById<TextView>(ViewIds.searchBar)

        searchBar.setOnClickListener {

            openSearch()
        }

        // Only onTextChanged acts. The watcher also runs when onActivityResult sets the text in
        // code.
        searchBar.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?,
                                           start: Int,
                                           count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence?,
                                       start: Int,
                                       before: Int,
                                       count: Int) {

                // A blank or whitespace-only text disables the search button; any other text
                // enables it.
                s?.let { updateSearchButton(s.toString()) }

            }

        })

        val tabLayout = findViewById<TabLayout>(ViewIds.tabLayout)

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Tab 0 is rent, and any other position is treated as sale.
                    if (tab.position == 0) {
                        setRentMode()
                    }
                    else {
                        setSaleMode()
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

    }

    private fun updateSearchButton(text: String) {
        val searchButton = findViewById<Button>(ViewIds.searchButton)
        searchButton.isEnabled = !text.isBlank()
    }

    /**
     * Effectue une recherche avec les filtres saisis
     */
    private fun searchProperties() {
        val filters = Filters()

        filters.mySearch = search
        filters.search = search?.label

        val bedroomSeekbar = findViewById<RangeSlider>(ViewIds.bedroomSlider)

        // values[0] and values[1] are the lower and upper thumbs, so the slider must hold at least
        // two values or this index throws.
        val minBedrooms = bedroomSeekbar.values[0]
        val maxBedrooms = bedroomSeekbar.values[1]
        filters.bedrooms = BedRooms.create(minBedrooms, maxBedrooms)

        val areaSeekbar = findViewById<RangeSlider>(ViewIds.areaSlider)

        val minArea = areaSeekbar.values[0]
        val maxArea = areaSeekbar.values[1]
        filters.area = Area.create(minArea, maxArea)

        val rentSeekbar = findViewById<RangeSlider>(ViewIds.rentSlider)

        // The one price slider is read in both modes. Its values go to priceWithCharges for rent
        // or to price for sale, and the other field is left unset.
        if (propertyType == PropertyType.RENT) {
            val minRent = rentSeekbar.values[0]
            val maxRent = rentSeekbar.values[1]

            filters.priceWithCharges = Rent.create(minRent, maxRent)
        }
        else {
            val minSale = rentSeekbar.values[0]
            val maxSale = rentSeekbar.values[1]

            filters.price = Sale.create(minSale, maxSale)
        }

        val intent = Intent(this, ResultActivity::class.java)

        // The extra keys are the texts of string resources, so a screen reading them needs the
        // same resources. search may be null here.
        intent.putExtra(getString(R.string.search_query), search)
        intent.putExtra(getString(R.string.filters), filters)
        // The type travels as propertyType.value, not as the enum itself.
        intent.putExtra(getString(R.string.property_type), propertyType.value)

        startActivity(intent)

    }

    private fun openSearch() {
        val searchIntent = Intent(this, SearchActivity::class.java)
        // onActivityResult checks request code 1 to recognise the result of this screen.
        startActivityForResult(searchIntent, 1)
    }

    /**
     * Affiche le prix, nombre de pièces et la surface sous la forme d'un interval séparant les deux
     * valeurs affichées par le seekbar correspondant
     */
    private fun updateIntervalLabels() {
        // Sets the rent range and resets the thumbs first, so the rent label below reads 300 and
        // 3000.
        setRentMode()

        val rentText = findViewById<TextView>(ViewIds.rentIntervalText)
        val rentSeekbar = findViewById<RangeSlider>(ViewIds.rentSlider)

        // Float thumb values are truncated with toInt; for example, 300.0 is shown as 300.
        rentText.text = getString(R.string.rent_interval,
                                  rentSeekbar.values[0]
                                          .toInt(),
                                  rentSeekbar.values[1]
                                          .toInt())

        val areaText = findViewById<TextView>(ViewIds.areaIntervalText)
        val areaSeekbar = findViewById<RangeSlider>(ViewIds.areaSlider)

        areaText.text = getString(R.string.area_interval,
                                  areaSeekbar.values[0]
                                          .toInt(),
                                  areaSeekbar.values[1]
                                          .toInt())

        val bedroomText = findViewById<TextView>(ViewIds.bedroomIntervalText)
        val bedroomSeekbar = findViewById<RangeSlider>(ViewIds.bedroomSlider)
        bedroomText.text = getString(R.string.bedroom_interval,
                                     bedroomSeekbar.values[0]
                                             .toInt(),
                                     bedroomSeekbar.values[1]
                                             .toInt())
    }

    /**
     * Bascule en mode location en réinitialisant les valeurs de loyer.
     * Change également les couleurs des onglets.
     */
    private fun setRentMode() {
        propertyType = PropertyType.RENT

        val priceLabel = findViewById<TextView>(ViewIds.priceLabel)
        priceLabel.text = getString(R.string.rent)

        val rentSeekbar = findViewById<RangeSlider>(ViewIds.rentSlider)

        // Material's slider requires valueTo minus valueFrom to be a multiple of stepSize: (3000 −
        // 300) / 100 = 27 steps.
        rentSeekbar.valueFrom = 300f
        rentSeekbar.valueTo = 3000f
        rentSeekbar.stepSize = 100f
        // The thumbs reset to both ends of the range, so a selection made in the other mode never
        // carries over.
        rentSeekbar.values = listOf(rentSeekbar.valueFrom,rentSeekbar.valueTo)

        val tabLayout = findViewById<TabLayout>(ViewIds.tabLayout)

        // Unselected tabs are white and the selected tab uses colorPrimary; sale mode uses green
        // for the selected tab instead.
        tabLayout.setTabTextColors(ContextCompat.getColor(this,
                                                          android.R.color.white),
                                   ContextCompat.getColor(this,
                                                          R.color.colorPrimary))
    }

    /**
     * Bascule en mode achat en réinitialisant les valeurs de prix de vente.
     * Change également les couleurs des onglets.
     */
    private fun setSaleMode() {
        propertyType = PropertyType.SALE

        val priceLabel = findViewById<TextView>(ViewIds.priceLabel)
        priceLabel.text = getString(R.string.price)

        val rentSeekbar = findViewById<RangeSlider>(ViewIds.rentSlider)

        // The sale range must likewise span a whole number of 1000 steps.
        rentSeekbar.valueFrom = Sale.MIN_PRICE
        rentSeekbar.valueTo = Sale.MAX_PRICE
        rentSeekbar.stepSize = 1000f
        // Both thumbs are reset to the ends of the sale range.
        rentSeekbar.values = listOf(rentSeekbar.valueFrom,rentSeekbar.valueTo)

        val tabLayout = findViewById<TabLayout>(ViewIds.tabLayout)

        tabLayout.setTabTextColors(ContextCompat.getColor(this,
                                                          android.R.color.white),
                                   ContextCompat.getColor(this,
                                                          R.color.green))
    }

    /**
     * Raffraichit l'intervalle à afficher lorsque la valeur d'un slider est changé.
     */
    override fun onValueChange(slider: RangeSlider, value: Float, fromUser: Boolean) {
        // Fires on every value change, including while the user drags. It dispatches on the
        // slider's resource id, and a slider matching none of the three ids leaves all labels
        // unchanged.
        when (slider.id) {
            R.id.area_seekbar -> {
                val areaText = findViewById<TextView>(ViewIds.areaIntervalText)
                areaText.text = getString(R.string.area_interval,
                                          slider.values[0]
                                                  .toInt(),
                                          slider.values[1]
                                                  .toInt())

            }
            R.id.bedroom_seekbar -> {
                val bedroomText = findViewById<TextView>(ViewIds.bedroomIntervalText)
                bedroomText.text = getString(R.string.bedroom_interval,
                                             slider.values[0]
                                                     .toInt(),
                                             slider.values[1]
                                                     .toInt())

            }
            // In both rent and sale mode, the price slider's label is formatted with
            // rent_interval.
            R.id.rent_seekbar -> {
                val rentText = findViewById<TextView>(ViewIds.rentIntervalText)
                rentText.text = getString(R.string.rent_interval,
                                          slider.values[0]
                                                  .toInt(),
                                          slider.values[1]
                                                  .toInt())
            }
        }

    }

    /**
     * Récupère la recherche choisie et affiche son libellé dans la barre de recherche
     */
    override fun onActivityResult(requestCode: Int,
                                  resultCode: Int,
                                  data: Intent?) {
        super.onActivityResult(requestCode,
                               resultCode,
                               data)

        // Handles only request 1, with any resultCode, as long as data is present; the choice is
        // read from the "term" extra.
        if (requestCode == 1) {
            if (data != null) {
                val search = data.getParcelableExtra<Search>("term")

                search?.let {
                    // The search is stored even if its label is blank, so searchProperties uses it
                    // while the bar keeps its previous text.
                    this.search = search

                    val label = search.label

                    if (label != null && !label.isBlank()) {
                        val searchBar = findViewById<TextView>(ViewIds.searchBar)
                        // Setting the text fires the TextWatcher, which enables the search button
                        // for this non-blank label.
                        searchBar.text = label

                    }

                }
            }
        }

    }

}
