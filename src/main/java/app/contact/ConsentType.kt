/*
 * Pairs each informative page with the address it opens and a string resource for its title; only
 * the address is public.
 */
package app.contact

import com.renrinix.veltanor_android.R

/**
 * Informative pages with their address and title.
 */
enum class ConsentType(val url: String, private val titleRes: Int) {
    LEGAL_NOTICE("https://portal.example/mentions-legales?from=mobile", R.string.legal_mention_menu),
    FAQ("https://portal.example/aide?from=mobile", R.string.help_menu),
    CGU("https://portal.example/cgu?from=mobile", R.string.cgu_menu),
    CONFIDENTIALITY_INLI("https://portal.example/confidentialite?from=mobile", R.string.confidentiality_menu),
    /**
     * Unlike the other entries, this holds a bare file name, not a full address.
     */
    CONFIDENTIALITY_ACTION_LOGEMENT("confidentiality_actionLogement.html", R.string.confidentiality_menu),
}
