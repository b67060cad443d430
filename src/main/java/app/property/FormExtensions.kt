package app.property

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.widget.CheckBox
import id.zelory.compressor.Compressor
import com.google.android.gms.maps.model.LatLng
import com.renrinix.veltanor_android.ui.component.TextInputLayoutVeltanor
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Looks up the first address at the given coordinates. The lookup goes to the network, so it runs
 * off the main thread and the address comes back on it; nothing comes when none is found.
 */
fun Geocoder.firstAddressAt(latLng: LatLng): Maybe<Address> =
    Maybe.fromCallable<Address> { getFromLocation(latLng.latitude, latLng.longitude, 1)?.firstOrNull() }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

/**
 * Helper function to check the value of a spinner input.
 * Returns true if the input is not a spinner, or if the spinner's value is "-".
 * @receiver TextInputLayoutVeltanor instance to check.
 * @return A boolean indicating the result of the check.
 */
fun TextInputLayoutVeltanor.isSpinnerValueSelected(): Boolean {
    // Returns true for every non-spinner input. For a spinner it is true only while the value is
    // the "-" entry.
    return if (this.type == TextInputLayoutVeltanor.InputType.SPINNER) {
        // Compared exactly, so an empty value or a dash with spaces gives false.
        this.value == "-"
    } else {
        // Non-spinner inputs pass this check whatever their value.
        true
    }
}

/**
 * Fonction d'extension qui traite le fichier à l'aide du contexte et renvoie le fichier obtenu.
 *
 * @receiver Le fichier à traiter.
 * @param context. Le contexte de l'application.
 * @return Le fichier obtenu.
 */
suspend fun File.compressImage(context: Context): File {
    // Suspends until compression ends, using Compressor's default settings. Callers use the
    // returned file, not the receiver.
    return Compressor.compress(context, this)
}

/**
 * Vérifie si la valeur d'un champ de texte est identique à sa valeur initiale.
 *
 * @receiver Le champ de texte à comparer.
 * @param initialValue. La valeur initiale du champ de texte.
 * @return Un booléen indiquant si la valeur du champ de texte est identique à sa valeur initiale.
 */
fun TextInputLayoutVeltanor.matchesInitialValue(initialValue: String?): Boolean {
    // A null or empty initial value matches an empty field, so null and "" are not reported as
    // changes.
    return (initialValue.isNullOrEmpty() && this.value.isEmpty()) || initialValue.equals(this.value)
}

/**
 * Vérifie si la valeur d'une case à cocher est identique à sa valeur initiale.
 *
 * @receiver La case à cocher à comparer.
 * @param initialValue. La valeur initiale de la case à cocher.
 * @return Un booléen indiquant si la valeur de la case à cocher est identique à sa valeur
 * initiale.
 */
fun CheckBox.isUnchangedCheckBox(initialValue: Boolean?): Boolean {
    // A null initial value counts as unchecked.
    return (initialValue == null && !this.isChecked) || (initialValue != null && initialValue == this.isChecked)
}
