package app.property

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.renrinix.veltanor_android.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DisplayDateFormatter {

    // Public methods -----------------------------------------------------------------------------------------------------------------------------
    @JvmStatic
    fun toDisplayDate(formattedDate: String?): String? {
        // Null or empty gives null. Any other unparseable text throws.
        if (formattedDate != null && formattedDate.isNotEmpty()) {
            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE)
            // parse throws ParseException on malformed input; the cast only narrows the type.
            val date = formatter.parse(formattedDate) as Date
            // The month is written with French names whatever the device locale.
            return DISPLAY_FORMAT.format(date)
        }
        return null
    }

    /**
     * Restituisce l'altezza del dispositivo.
     *
     * @param context contesto dal quale recuperarla
     * @return altezza del dispositivo
     */
    private fun getScreenHeight(context: Context): Int {
        // Private, and used only by getQuarterHeight.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)

        // Logged on every call.
        AppLogger.logInfo("Height of screen " + size.y)
        return size.y
    }

    private fun getLetterIndex(letter: String): Int {
        var index = 0
        // An empty letter gives 0, the first column.
        if (letter.isNotEmpty()) {
            val c = letter.toCharArray()[0]
            // Maps uppercase A to Z onto 0 to 25 (e.g. "C" gives 2); only the first character
            // counts, and other characters give indexes outside that range.
            index = c.toInt() - 65
        }

        return index
    }

    /**
     * Data la data formattata sul display, la converte nel formato yyyy-MM-dd.
     *
     * @param formattedDate la data sul formato di visualizzazione (dd MMMM yyyy)
     *
     * @return la data nel formato yyyy-MM-dd oppure null se la data passata alla funzione era vuota o nulla
     */
    fun toIsoDate(formattedDate: String?): String? {
        if (formattedDate != null && formattedDate.isNotEmpty()) {
            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE)
            // Inverse of toDisplayDate: expects French month names and throws ParseException
            // otherwise.
            val date = DISPLAY_FORMAT.parse(formattedDate) as Date
            // The time of day is lost; only the date is kept.
            return formatter.format(date)
        }
        return null
    }

    /**
     * Unreadable text throws like the other parsers; the Date() fallback applies only if parse
     * returns null.
     */
    fun parseDisplayDate(formattedDate: String) = DISPLAY_FORMAT.parse(formattedDate) ?: Date()

    /**
     * Il grafico è diviso in 7 colonne, una per lettera (A = prima colonna). Data una lettera e l'ampiezza del grafico,
     * restituisce l'offset sull'asse delle X al quale posizionare il cursore, centrato nella colonna.
     *
     * @param context contesto dal quale recuperare una drawable
     * @param width ampiezza del grafico
     * @param letter lettera che indica la colonna
     *
     * @return offset sull'asse delle x
     */
    fun getLetterOffset(context: Context, width: Int, letter: String): Int {
        // The cursor drawable must exist, or the !! below throws.
        val cursorDrawable = ContextCompat.getDrawable(context, R.mipmap.energy_cursor)
        val drawableWidth = cursorDrawable?.intrinsicWidth

        // Integer division drops any remainder; e.g. width 700, cursor 40 and letter C give
        // letterWidth 100, gap 30, offset 230.
        val letterWidth = width / 7
        // The gap is negative when the cursor is wider than a column. For example, width 700 and
        // cursor 120 give gap -10, shifting it left.
        val gapToCenter = (letterWidth - drawableWidth!!) / 2
        return letterWidth * getLetterIndex(letter) + gapToCenter
    }

    /** Restituisce un quarto dell'altezza dello schermo */
    fun getQuarterHeight(context: Context): Int {
        // Fractions are truncated; e.g. a screen height of 1922 gives 480.
        return (getScreenHeight(context) * 0.25).toInt()
    }

    /**
     * Formatta la data indicata nel formato di visualizzazione (dd MMMM yyyy).
     *
     * @return la data indicata come stringa
     */
    fun formatDate(year: Int, month: Int, day: Int): String {
        // Other fields, including the time of day, keep their current values; only the date part
        // is formatted.
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = year
        // Calendar months are zero-based, so January must be passed as 0.
        calendar[Calendar.MONTH] = month
        // Calendar is lenient by default, so day 32 of January rolls over to the first of
        // February.
        calendar[Calendar.DAY_OF_MONTH] = day

        return DISPLAY_FORMAT.format(calendar.time)
    }

    // Instance variables -------------------------------------------------------------------------------------------------------------------------

    private val DISPLAY_FORMAT = SimpleDateFormat("dd MMMM yyyy", Locale.FRANCE)
}
