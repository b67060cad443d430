/*
 * The declaration order is the menu order, because itemsFor filters values(), which keeps that
 * order. Signed out, itemsFor drops the six entries in signedInOnly and keeps HOME, HELP, CONTACT,
 * SHARE, SPACE and the three legal entries.
 */
package app.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.renrinix.veltanor_android.R

/**
 * The side menu's entries, in menu order. iconRes -1 means no icon; SPACE is a separator.
 */
enum class MenuItem(@StringRes val labelRes: Int, @DrawableRes val iconRes: Int) {
    HOME(R.string.menu_home, R.drawable.ic_menu_item),
    FAVORITES(R.string.favorites_menu, R.drawable.ic_menu_item),
    ALERTS(R.string.alert_menu, R.drawable.ic_menu_item),
    CANDIDACIES(R.string.applications_menu, R.drawable.ic_menu_item),
    COMPANIES_OFFERS(R.string.company_menu, R.drawable.ic_menu_item),
    PROFILE(R.string.profile_title, R.drawable.ic_menu_item),
    FOLDERS(R.string.folder_menu, R.drawable.ic_menu_item),
    HELP(R.string.help_menu, R.drawable.ic_menu_item),
    CONTACT(R.string.contact_us_menu, R.drawable.ic_menu_item),
    SHARE(R.string.menu_title_share, R.drawable.ic_menu_item),
    /**
     * The separator uses app_name only to fill the label argument. It has no icon.
     */
    SPACE(R.string.app_name, -1),
    CGU(R.string.cgu_menu, -1),
    CONFIDENTIALITY(R.string.confidentiality_menu, -1),
    LEGAL_MENTIONS(R.string.legal_mention_menu, -1);

    companion object {
        /**
         * The entries shown only when itemsFor is called with connected = true.
         */
        private val signedInOnly = setOf(FAVORITES, ALERTS, CANDIDACIES, COMPANIES_OFFERS, PROFILE, FOLDERS)

        /** A signed-out user gets the public entries only. */
        fun itemsFor(connected: Boolean): List<MenuItem> =
            values().filter { connected || it !in signedInOnly }
    }
}
