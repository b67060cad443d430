// Stand-in for the Places SDK's Autocomplete (places, not served): builds the picker intent and reads the picked place from its result; the picking itself is the host's part.
package com.google.android.libraries.places.widget

import android.content.Context
import android.content.Intent
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode

object Autocomplete {
    /** Stand-in only: the result extra under which the host puts the picked [Place]. */
    const val EXTRA_PLACE = "places/selected_place"
    private const val EXTRA_MODE = "places/mode"
    private const val EXTRA_FIELDS = "places/fields"

    @JvmStatic
    fun getPlaceFromIntent(intent: Intent): Place {
        intent.setExtrasClassLoader(Place::class.java.classLoader)
        @Suppress("DEPRECATION")
        return intent.getParcelableExtra(EXTRA_PLACE)
            ?: throw IllegalArgumentException("the intent holds no place")
    }

    class IntentBuilder(private val mode: AutocompleteActivityMode, private val fields: List<Place.Field>) {
        fun build(context: Context): Intent =
            Intent().setClassName(context, "com.google.android.libraries.places.widget.AutocompleteActivity")
                .putExtra(EXTRA_MODE, mode.name)
                .putStringArrayListExtra(EXTRA_FIELDS, ArrayList(fields.map { it.name }))
    }
}
