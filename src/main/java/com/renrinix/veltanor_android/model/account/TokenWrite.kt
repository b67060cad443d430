/*
 * A request body that Gson serialises as a single token field.
 */
package com.renrinix.veltanor_android.model.account

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TokenWrite (
    @SerializedName("token")
    @Expose
    var token: String?
)
