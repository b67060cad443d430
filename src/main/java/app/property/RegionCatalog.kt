package app.property

import com.renrinix.veltanor_android.model.search.Departement
import com.renrinix.veltanor_android.model.search.Region

/**
 * Static catalogue of regions, each with its départements, kept as plain string codes.
 */
object RegionCatalog {

    private val playStoreUrl =
        "play.google.com/store/apps/details?id=com.google.android.gms&hl=en"

    // Template used when registering with the notification hub
    val messageTemplate = "{ \"data\": { \"message\": \"{\$(message)}\", \"data\": \"{\$(data)}\" } }"

    /**
     * Codes are strings, not numbers, so leading zeros ("01", "09") and the Corsican codes "2A"
     * and "2B" are kept. Each département appears in exactly one region. The eight Île-de-France
     * codes match the list used in DocumentHelper.isAffordable.
     */
    val regions: List<Region> = listOf(
        Region("01", "Guadeloupe", listOf(
            Departement("971", "Guadeloupe")
        )),
        Region("02", "Martinique", listOf(
            Departement("972", "Martinique")
        )),
        Region("03", "Guyane", listOf(
            Departement("973", "Guyane")
        )),
        Region("04", "La Réunion", listOf(
            Departement("974", "La Réunion")
        )),
        Region("06", "Mayotte", listOf(
            Departement("976", "Mayotte")
        )),
        Region("11", "Île-de-France", listOf(
            Departement("75", "Paris"),
            Departement("77", "Seine-et-Marne"),
            Departement("78", "Yvelines"),
            Departement("91", "Essonne"),
            Departement("92", "Hauts-de-Seine"),
            Departement("93", "Seine-Saint-Denis"),
            Departement("94", "Val-de-Marne"),
            Departement("95", "Val-d'Oise")
        )),
        Region("24", "Centre-Val de Loire", listOf(
            Departement("18", "Cher"),
            Departement("28", "Eure-et-Loir"),
            Departement("36", "Indre"),
            Departement("37", "Indre-et-Loire"),
            Departement("41", "Loir-et-Cher"),
            Departement("45", "Loiret")
        )),
        Region("27", "Bourgogne-Franche-Comté", listOf(
            Departement("21", "Côte-d'Or"),
            Departement("25", "Doubs"),
            Departement("39", "Jura"),
            Departement("58", "Nièvre"),
            Departement("70", "Haute-Saône"),
            Departement("71", "Saône-et-Loire"),
            Departement("89", "Yonne"),
            Departement("90", "Territoire de Belfort")
        )),
        Region("28", "Normandie", listOf(
            Departement("14", "Calvados"),
            Departement("27", "Eure"),
            Departement("50", "Manche"),
            Departement("61", "Orne"),
            Departement("76", "Seine-Maritime")
        )),
        Region("32", "Hauts-de-France", listOf(
            Departement("02", "Aisne"),
            Departement("59", "Nord"),
            Departement("60", "Oise"),
            Departement("62", "Pas-de-Calais"),
            Departement("80", "Somme")
        )),
        Region("44", "Grand Est", listOf(
            Departement("08", "Ardennes"),
            Departement("10", "Aube"),
            Departement("51", "Marne"),
            Departement("52", "Haute-Marne"),
            Departement("54", "Meurthe-et-Moselle"),
            Departement("55", "Meuse"),
            Departement("57", "Moselle"),
            Departement("67", "Bas-Rhin"),
            Departement("68", "Haut-Rhin"),
            Departement("88", "Vosges")
        )),
        Region("52", "Pays de la Loire", listOf(
            Departement("44", "Loire-Atlantique"),
            Departement("49", "Maine-et-Loire"),
            Departement("53", "Mayenne"),
            Departement("72", "Sarthe"),
            Departement("85", "Vendée")
        )),
        Region("53", "Bretagne", listOf(
            Departement("22", "Côtes-d'Armor"),
            Departement("29", "Finistère"),
            Departement("35", "Ille-et-Vilaine"),
            Departement("56", "Morbihan")
        )),
        Region("75", "Nouvelle-Aquitaine", listOf(
            Departement("16", "Charente"),
            Departement("17", "Charente-Maritime"),
            Departement("19", "Corrèze"),
            Departement("23", "Creuse"),
            Departement("24", "Dordogne"),
            Departement("33", "Gironde"),
            Departement("40", "Landes"),
            Departement("47", "Lot-et-Garonne"),
            Departement("64", "Pyrénées-Atlantiques"),
            Departement("79", "Deux-Sèvres"),
            Departement("86", "Vienne"),
            Departement("87", "Haute-Vienne")
        )),
        Region("76", "Occitanie", listOf(
            Departement("09", "Ariège"),
            Departement("11", "Aude"),
            Departement("12", "Aveyron"),
            Departement("30", "Gard"),
            Departement("31", "Haute-Garonne"),
            Departement("32", "Gers"),
            Departement("34", "Hérault"),
            Departement("46", "Lot"),
            Departement("48", "Lozère"),
            Departement("65", "Hautes-Pyrénées"),
            Departement("66", "Pyrénées-Orientales"),
            Departement("81", "Tarn"),
            Departement("82", "Tarn-et-Garonne")
        )),
        Region("84", "Auvergne-Rhône-Alpes", listOf(
            Departement("01", "Ain"),
            Departement("03", "Allier"),
            Departement("07", "Ardèche"),
            Departement("15", "Cantal"),
            Departement("26", "Drôme"),
            Departement("38", "Isère"),
            Departement("42", "Loire"),
            Departement("43", "Haute-Loire"),
            Departement("63", "Puy-de-Dôme"),
            Departement("69", "Rhône"),
            Departement("73", "Savoie"),
            Departement("74", "Haute-Savoie")
        )),
        Region("93", "Provence-Alpes-Côte d'Azur", listOf(
            Departement("04", "Alpes-de-Haute-Provence"),
            Departement("05", "Hautes-Alpes"),
            Departement("06", "Alpes-Maritimes"),
            Departement("13", "Bouches-du-Rhône"),
            Departement("83", "Var"),
            Departement("84", "Vaucluse")
        )),
        Region("94", "Corse", listOf(
            Departement("2A", "Corse-du-Sud"),
            Departement("2B", "Haute-Corse")
        ))
    )
}
