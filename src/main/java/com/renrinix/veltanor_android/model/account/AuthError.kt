/*
 * Maps a numeric authentication status to an error that carries string resource ids for its title
 * and message. fromStatus returns CHEATER for 0 and null for any other status, including null.
 */
package com.renrinix.veltanor_android.model.account

import com.renrinix.veltanor_android.R

enum class AuthError {
    CHEATER  {
        override val message: Int
            get() = R.string.authentication_cheater_description
        override val title: Int
            get() = R.string.authentication_cheater_title

    };

    abstract val title: Int
    abstract val message: Int

    companion object{
        fun fromStatus(status: Int?): AuthError?{
            return when (status) {
                0 -> CHEATER
                else -> null
            }
        }
    }
}
