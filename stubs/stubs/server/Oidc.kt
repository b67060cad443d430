// Stand-in for the OIDC sign-in service (discovery, authorize, token, end-session) and its JWTs, served by BackendStandIn.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URLEncoder
import java.nio.charset.StandardCharsets.UTF_8
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** HS256 JWTs; the app reads the user's email from the `name` claim. */
internal class Jwt(private val secret: ByteArray) {
    private val encoder = Base64.getUrlEncoder().withoutPadding()

    fun sign(claims: JsonObject): String {
        val header = encoder.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray(UTF_8))
        val payload = encoder.encodeToString(gson.toJson(claims).toByteArray(UTF_8))
        return "$header.$payload.${signature("$header.$payload")}"
    }

    /** The claims of a token signed here and not expired, else null. */
    fun verify(token: String): JsonObject? {
        val parts = token.split('.')
        if (parts.size != 3) return null
        val expected = signature("${parts[0]}.${parts[1]}")
        if (!MessageDigest.isEqual(expected.toByteArray(), parts[2].toByteArray())) return null
        val claims = runCatching {
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]), UTF_8)).asJsonObject
        }.getOrNull() ?: return null
        val exp = claims.dbl("exp") ?: return null
        return if (exp * 1000 > System.currentTimeMillis()) claims else null
    }

    fun emailOf(token: String): String? = verify(token)?.str("name")

    private fun signature(data: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(secret, "HmacSHA256"))
        return encoder.encodeToString(mac.doFinal(data.toByteArray(UTF_8)))
    }
}

/**
 * The sign-in service. The authorize endpoint takes the user's email as `login_hint` (or
 * `email`) and redirects to `redirect_uri?code=..&state=..`; without it, it answers a one-field
 * form. The code, exchanged at the token endpoint, gives JWTs whose `name` claim is that email.
 */
internal class Oidc(private val baseUrl: String, private val jwt: Jwt) {
    private class Grant(val email: String, val clientId: String?, val nonce: String?)

    /** OIDC issuers are https identifiers (AppAuth refuses others); the endpoints here are plain http. */
    private val issuer = baseUrl.replaceFirst("http:", "https:")
    private val codes = HashMap<String, Grant>()
    private val refreshTokens = HashMap<String, Grant>()

    fun route(call: Call, path: List<String>): Reply = when (path.joinToString("/")) {
        ".well-known/openid-configuration" -> Reply.json(discovery())
        "oidc/authorize" -> authorize(if (call.method == "POST") call.query + call.form() else call.query)
        "oidc/token" -> if (call.method == "POST") token(call.form()) else fail(405, "POST expected")
        "oidc/logout" -> logout(call.query)
        "oidc/jwks" -> Reply.json(JsonObject().apply { add("keys", JsonArray()) })
        else -> fail(404, "Not found")
    }

    fun accessToken(email: String, clientId: String? = null): String = jwt.sign(claims(Grant(email, clientId, null)))

    private fun discovery() = JsonObject().apply {
        addProperty("issuer", issuer)
        addProperty("authorization_endpoint", "$baseUrl/oidc/authorize")
        addProperty("token_endpoint", "$baseUrl/oidc/token")
        addProperty("end_session_endpoint", "$baseUrl/oidc/logout")
        addProperty("jwks_uri", "$baseUrl/oidc/jwks")
        add("response_types_supported", strings("code"))
        add("subject_types_supported", strings("public"))
        add("id_token_signing_alg_values_supported", strings("HS256"))
        add("scopes_supported", strings("openid", "email", "profile", "phone", "offline_access"))
        add("grant_types_supported", strings("authorization_code", "refresh_token"))
        add("token_endpoint_auth_methods_supported", strings("none", "client_secret_post", "client_secret_basic"))
        add("code_challenge_methods_supported", strings("plain", "S256"))
        add("claims_supported", strings("iss", "sub", "aud", "exp", "iat", "nonce", "name", "email"))
    }

    private fun authorize(params: Map<String, String>): Reply {
        val redirectUri = params["redirect_uri"] ?: fail(400, "redirect_uri missing")
        val email = (params["login_hint"] ?: params["email"])?.trim()
        // Any non-empty email signs in here with no password or other credential. In OpenID
        // Connect, login_hint is only a hint to the provider.
        if (email.isNullOrEmpty()) return emailForm(params)
        val code = UUID.randomUUID().toString()
        codes[code] = Grant(email, params["client_id"], params["nonce"])
        val state = params["state"]?.let { "&state=" + encode(it) } ?: ""
        val separator = if (redirectUri.contains('?')) "&" else "?"
        return Reply.redirect("$redirectUri${separator}code=${encode(code)}$state")
    }

    private fun emailForm(params: Map<String, String>): Reply {
        val hidden = params.filterKeys { it != "login_hint" && it != "email" }.entries.joinToString("") { (name, value) ->
            """<input type="hidden" name="${html(name)}" value="${html(value)}">"""
        }
        val page = """<!DOCTYPE html><html><body><form method="get" action="/oidc/authorize">$hidden""" +
            """<input type="email" name="login_hint" placeholder="email"><button type="submit">OK</button></form></body></html>"""
        return Reply(200, page.toByteArray(UTF_8), "text/html; charset=utf-8")
    }

    private fun token(form: Map<String, String>): Reply {
        // Authorize keeps no code_challenge, and no code_verifier, redirect_uri or client check is
        // made here, even though discovery advertises PKCE. Under RFC 7636 a server rejects a code
        // whose verifier does not match the challenge sent with it.
        val grant = when (form["grant_type"]) {
            "authorization_code" -> codes.remove(form["code"] ?: "")
            "refresh_token" -> refreshTokens[form["refresh_token"] ?: ""]
            else -> return tokenError("unsupported_grant_type")
        } ?: return tokenError("invalid_grant")
        val clientId = form["client_id"] ?: grant.clientId
        val refreshToken = UUID.randomUUID().toString()
        refreshTokens[refreshToken] = Grant(grant.email, clientId, null)
        val body = JsonObject().apply {
            addProperty("access_token", accessToken(grant.email, clientId))
            addProperty("id_token", jwt.sign(claims(Grant(grant.email, clientId, grant.nonce))))
            addProperty("refresh_token", refreshToken)
            addProperty("token_type", "Bearer")
            addProperty("expires_in", EXPIRES_IN)
        }
        return Reply(200, gson.toJson(body).toByteArray(UTF_8), headers = mapOf("Cache-Control" to "no-store"))
    }

    private fun tokenError(error: String) = Reply.json(JsonObject().apply { addProperty("error", error) }, 400)

    private fun logout(params: Map<String, String>): Reply {
        params["id_token_hint"]?.let { jwt.emailOf(it) }?.let { email ->
            refreshTokens.values.removeIf { it.email == email }
        }
        val redirectUri = params["post_logout_redirect_uri"]
            ?: return Reply(200, "Signed out".toByteArray(UTF_8), "text/plain; charset=utf-8")
        val state = params["state"]?.let { (if (redirectUri.contains('?')) "&" else "?") + "state=" + encode(it) } ?: ""
        return Reply.redirect(redirectUri + state)
    }

    private fun claims(grant: Grant) = JsonObject().apply {
        val now = System.currentTimeMillis() / 1000
        addProperty("iss", issuer)
        addProperty("sub", grant.email)
        addProperty("aud", grant.clientId ?: "app")
        addProperty("name", grant.email)
        addProperty("email", grant.email)
        addProperty("iat", now)
        addProperty("exp", now + EXPIRES_IN)
        grant.nonce?.let { addProperty("nonce", it) }
    }

    private fun strings(vararg values: String) = JsonArray().apply { values.forEach { add(it) } }

    private fun encode(text: String): String = URLEncoder.encode(text, UTF_8)

    private fun html(text: String) =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    companion object {
        const val EXPIRES_IN = 12 * 3600L
    }
}
