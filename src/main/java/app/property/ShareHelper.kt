package app.property

import android.content.Context
import android.content.Intent
import com.renrinix.veltanor_android.model.property.Property

/**
 * Builds the texts and intents of the share actions.
 */
object ShareHelper {

    /**
     * The property's title, postal code and city, and reference, one a line; a missing one is
     * left out.
     */
    fun buildShareText(property: Property): String =
        listOfNotNull(
            property.title,
            listOfNotNull(property.postalCode, property.city).joinToString(" ").ifEmpty { null },
            property.reference
        ).joinToString("\n")

    /**
     * A plain-text share of the given text, wrapped in the system chooser.
     */
    fun createShareIntent(context: Context, text: String, subject: String? = null): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        // Plain text, so any app that accepts text can receive the share.
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, text)
        if (subject != null) {
            // Added only when given. Apps that ignore subjects get the text alone.
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        // A null title leaves the chooser's own heading, and the chooser shows even when a default
        // share app is set.
        return Intent.createChooser(intent, null)
    }
}
