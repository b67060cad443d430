// Stand-in server for the app's backend API, the geo "communes" API and the OIDC sign-in service (in-process, 127.0.0.1).
package stubs.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets.UTF_8

/**
 * One HTTP server on a free port of 127.0.0.1:
 * - `<baseUrl>/api/...`: the app's REST endpoints over an in-memory store seeded from a JSON file;
 * - `<baseUrl>/communes`: the geo API's commune lookup;
 * - `<baseUrl>/.well-known/openid-configuration` and `<baseUrl>/oidc/...`: OIDC sign-in;
 * - `<baseUrl>/media/<name>.png`: placeholder pictures drawn on request.
 * Requests are handled one at a time on the server's thread.
 */
class BackendStandIn private constructor(private val server: HttpServer, seed: JsonObject) {
    val baseUrl: String = "http://127.0.0.1:${server.address.port}"

    /** Base URL of the app's API (Retrofit base URL). */
    val apiUrl: String get() = "$baseUrl/api/"

    private val jwt = Jwt("backend-stand-in".toByteArray())
    private val oidc = Oidc(baseUrl, jwt)
    private val api = Api(seed, baseUrl, jwt)

    /** An access token for [email], as the token endpoint would issue it after sign-in. */
    fun tokenFor(email: String): String = oidc.accessToken(email)

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            route(Call(exchange))
        } catch (e: HttpError) {
            Reply.error(e.code, e.message ?: "")
        } catch (e: Exception) {
            Reply.error(500, e.toString())
        }
        reply.send(exchange)
    }

    private fun route(call: Call): Reply {
        val path = call.path
        return when {
            path.firstOrNull() == "api" -> api.route(call, path.drop(1))
            path == listOf("communes") && call.method == "GET" -> Reply.json(api.communes(call.query))
            path.firstOrNull() == "media" && path.size == 2 -> Media.picture(path[1], call.query["w"]?.toIntOrNull())
            path == listOf(".well-known", "openid-configuration") || path.firstOrNull() == "oidc" -> oidc.route(call, path)
            else -> fail(404, "Not found")
        }
    }

    companion object {
        const val DEFAULT_SEED = "stubs/stubs/server/seed.json"

        /**
         * Starts the server. The seed file path is [seedPath], else the system property
         * `standin.seed`, else [DEFAULT_SEED] relative to the working directory.
         */
        @JvmStatic
        @JvmOverloads
        fun start(seedPath: String = System.getProperty("standin.seed") ?: DEFAULT_SEED): BackendStandIn {
            val seed = JsonParser.parseString(File(seedPath).readText(UTF_8)).asJsonObject
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            val standIn = BackendStandIn(server, seed)
            server.createContext("/") { standIn.handle(it) }
            server.start()
            return standIn
        }
    }
}

internal class HttpError(val code: Int, message: String) : Exception(message)

internal fun fail(code: Int, message: String): Nothing = throw HttpError(code, message)

internal val gson = GsonBuilder().disableHtmlEscaping().create()

internal class Call(private val exchange: HttpExchange) {
    val method: String = exchange.requestMethod.uppercase()
    val path: List<String> = exchange.requestURI.rawPath.split('/').filter { it.isNotEmpty() }.map { decode(it) }
    val query: Map<String, String> = parseForm(exchange.requestURI.rawQuery)
    val body: ByteArray by lazy { exchange.requestBody.readBytes() }

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    fun bearer(): String? = header("Authorization")?.takeIf { it.startsWith("Bearer ", true) }?.substring(7)?.trim()

    fun json(): JsonObject {
        val text = String(body, UTF_8)
        if (text.isBlank()) return JsonObject()
        val element = try {
            JsonParser.parseString(text)
        } catch (e: Exception) {
            fail(400, "Invalid JSON")
        }
        return if (element.isJsonObject) element.asJsonObject else fail(400, "JSON object expected")
    }

    fun form(): Map<String, String> = parseForm(String(body, UTF_8))
}

internal class Reply(
    val code: Int,
    val body: ByteArray = ByteArray(0),
    val type: String = "application/json; charset=utf-8",
    val headers: Map<String, String> = emptyMap()
) {
    fun send(exchange: HttpExchange) {
        headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        if (body.isNotEmpty()) exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
        exchange.close()
    }

    companion object {
        fun json(element: JsonElement, code: Int = 200) = Reply(code, gson.toJson(element).toByteArray(UTF_8))

        fun error(code: Int, message: String) = json(JsonObject().apply {
            addProperty("code", code)
            addProperty("message", message)
        }, code)

        fun noContent() = Reply(204)

        fun redirect(location: String) = Reply(302, headers = mapOf("Location" to location))
    }
}

internal fun decode(text: String): String = URLDecoder.decode(text, UTF_8)

internal fun parseForm(raw: String?): Map<String, String> =
    raw?.split('&')?.filter { it.isNotEmpty() }?.associate {
        val i = it.indexOf('=')
        if (i < 0) decode(it) to "" else decode(it.substring(0, i)) to decode(it.substring(i + 1))
    } ?: emptyMap()

internal fun JsonObject.str(key: String): String? =
    get(key)?.takeIf { it.isJsonPrimitive }?.asString

internal fun JsonObject.dbl(key: String): Double? =
    get(key)?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asDouble }.getOrNull() }

internal fun JsonObject.int(key: String): Int? = dbl(key)?.toInt()

internal fun JsonObject.bool(key: String): Boolean {
    val value = get(key)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive ?: return false
    return if (value.isBoolean) value.asBoolean else value.asString == "1" || value.asString.equals("true", true)
}

internal fun JsonObject.obj(key: String): JsonObject? = get(key)?.takeIf { it.isJsonObject }?.asJsonObject

internal fun JsonObject.arr(key: String): JsonArray? = get(key)?.takeIf { it.isJsonArray }?.asJsonArray

internal fun JsonObject.list(key: String): List<JsonObject> =
    arr(key)?.filter { it.isJsonObject }?.map { it.asJsonObject } ?: emptyList()

internal fun jsonArray(items: Iterable<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }
