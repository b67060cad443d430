/*
 * A Gson-mapped login response with a nullable token and user. Parcelize lets it travel between
 * Android components inside a Bundle.
 */
package com.renrinix.veltanor_android.model.account

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class LoginRead (
    @SerializedName("token")
    @Expose
    var token: String? = null,
    @SerializedName("user")
    @Expose
    var user: UserRead? = null
) : Parcelable
