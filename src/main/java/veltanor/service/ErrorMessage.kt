/*
 * Maps a failed request's throwable to an error message resource chosen by HTTP status. Only
 * HttpException is inspected; any other throwable leaves the message null.
 */
package veltanor.service

import com.renrinix.veltanor_android.R
import retrofit2.HttpException

class ErrorMessage(error: Throwable) {

    /**
     * Holds the string form of the chosen R.string id, not the resolved text.
     */
    private var message: String? = null

    val messageResource: String?
        get() = message

    init {
        if (error is HttpException) {
            // This is null when there is no response, which then falls through to the unknown
            // case.
            val code = error.response()?.code()
            if (code == HttpErrorCode.CODE_400.code) {
                message = HttpErrorCode.CODE_400.messageRes.toString()
            } else if (code == HttpErrorCode.CODE_401.code) {
                message = HttpErrorCode.CODE_401.messageRes.toString()
            } else if (code == HttpErrorCode.CODE_403.code) {
                message = HttpErrorCode.CODE_403.messageRes.toString()
            } else if (code == HttpErrorCode.CODE_503.code) {
                message = HttpErrorCode.CODE_503.messageRes.toString()
            } else if (code == HttpErrorCode.CODE_500.code) {
                message = HttpErrorCode.CODE_500.messageRes.toString()
            } else {
                // Any other status, for example 404 or 502, gets the generic service error, the
                // same one used for 500.
                message = HttpErrorCode.CODE_UNKNOWN.messageRes.toString()
            }
        }
    }

    /**
     * CODE_UNKNOWN's -1 is never compared against a status; that entry is reached only through the
     * final else.
     */
    enum class HttpErrorCode(
        val code: Int,
        val messageRes: Int
    ) {
        CODE_400(400, R.string.bad_request),
        CODE_401(401, R.string.unauthorized),
        CODE_403(403, R.string.brute_force_attempt),
        CODE_503(503, R.string.maintenance_error),
        CODE_500(500, R.string.alert_error_service_generic),
        CODE_UNKNOWN(-1, R.string.alert_error_service_generic);
    }
}
