/*
 * Holds an appointment's id and its start and end strings, filled by Gson by field name.
 */
package com.renrinix.veltanor_android.model.rdv

import com.google.gson.annotations.SerializedName

class RendezVous {

    @SerializedName("id")
    var id: String = ""

    @SerializedName("start")
    var start: String? = null

    @SerializedName("end")
    var end: String? = null
}
