package app.property

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

///
/// Formate la date au format "HH:mm" (heure et minute).
///
/// @return La date formatée en tant que chaîne.
///
fun Date.formatTimeSlot(): String {
    // A new SimpleDateFormat is built on each call because instances are not thread-safe. Output
    // is 24-hour, so 14:05 gives "14:05".
    val dateFormat = SimpleDateFormat("HH:mm", Locale.FRANCE)
    return dateFormat.format(this)
}

/**
 * Parse une chaîne au format "yyyy-MM-dd'T'HH:mm" en objet Date.
 * Utilise UTC comme fuseau horaire.
 *
 * @return L'objet Date correspondant.
 * @throws java.text.ParseException si la chaîne ne peut pas être analysée.
 */
fun String.parseDateTime(): Date? {
    // The input carries no zone, so it is read as UTC. "2024-03-01T10:00" is the instant 10:00
    // UTC, which the device may show at another local hour.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.FRANCE)
    dateFormat.timeZone = TimeZone.getTimeZone("UTC") // Fuseau horaire UTC
    return dateFormat.parse(this)
}

/**
 * Formate la date au format "EEEE dd MMMM" (jour de la semaine, jour et mois).
 *
 * @return La date formatée en tant que chaîne.
 */
fun Date.formatDayAndMonth(): String {
    // French locale gives French names, e.g. "lundi 04 mars".
    val dateFormat = SimpleDateFormat("EEEE dd MMMM", Locale.FRANCE)
    return dateFormat.format(this)
}

/**
 * Parse une chaîne au format "yyyy-MM-dd" en objet Date.
 *
 * @return L'objet Date correspondant.
 * @throws java.text.ParseException si la chaîne ne peut pas être analysée.
 */
fun String.parseDate(): Date? {
    // No time zone is set, so the date is midnight in the device's default zone.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE)
    return dateFormat.parse(this)
}
