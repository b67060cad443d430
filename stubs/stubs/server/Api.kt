// Stand-in for the app's backend REST API (paths under /api/), served by BackendStandIn over an in-memory store seeded from seed.json.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.net.URLConnection
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID

/**
 * The endpoints of the app's Retrofit services. Calls other than properties, sale_properties,
 * rdv/timeslots, contacts, salecontact and POST users need `Authorization: Bearer <jwt>`; the
 * caller is the user whose email is the token's `name` claim (401 otherwise).
 */
internal class Api(seed: JsonObject, private val baseUrl: String, private val jwt: Jwt) {
    private class Owned(val owner: String, val json: JsonObject)
    private class StoredFile(val owner: String, val occupantId: String, val json: JsonObject, val bytes: ByteArray)

    private val rent = seed.list("properties")
    private val sale = seed.list("saleProperties")
    private val search = PropertySearch(seed.list("communes"))
    private val candidacyActions = seed.arr("candidacyActions") ?: JsonArray()

    private val users = mutableListOf<JsonObject>()
    private val folders = LinkedHashMap<String, JsonObject>()
    private val documents = LinkedHashMap<String, StoredFile>()
    private val alerts = mutableListOf<Owned>()
    private val favorites = mutableListOf<Owned>()
    private val candidacies = mutableListOf<Owned>()
    private val contacts = mutableListOf<JsonObject>()
    private val saleContacts = mutableListOf<JsonObject>()
    private val bookedSlots = HashMap<String, String>() // timeslot id -> candidacy id

    init {
        seed.list("users").forEach { addUser(it) }
    }

    fun communes(query: Map<String, String>) = search.communes(query)

    fun route(call: Call, path: List<String>): Reply {
        val method = call.method
        val first = path.firstOrNull()
        if (path.size == 1) when {
            method == "GET" && first == "properties" -> return properties(rent, call.query)
            method == "GET" && first == "sale_properties" -> return properties(sale, call.query)
            method == "GET" && first == "loginCheck" -> return loginCheck(call)
            method == "POST" && first == "users" -> return Reply.json(userRead(addUser(call.json())), 201)
            method == "POST" && first == "contacts" -> return Reply.json(store(contacts, call.json()), 201)
            method == "POST" && first == "salecontact" -> return Reply.json(store(saleContacts, call.json()), 201)
        }
        if (method == "GET" && path == listOf("rdv", "timeslots")) return timeslots(call.query)
        val user = call.bearer()?.let { jwt.emailOf(it) }?.let { userByEmail(it) } ?: fail(401, "Unauthorized")
        return userRoute(user, call, path)
    }

    private fun userRoute(user: JsonObject, call: Call, path: List<String>): Reply {
        fun at(method: String, vararg pattern: String) = call.method == method && path.size == pattern.size &&
            pattern.indices.all { pattern[it] == "*" || pattern[it] == path[it] }
        val userId = user.str("id")!!
        val id = path.getOrNull(1) ?: ""
        return when {
            at("GET", "users", "*") -> Reply.json(userRead(ownUser(user, id)))
            at("PUT", "users", "*") -> Reply.json(userRead(updateUser(ownUser(user, id), call.json())))
            at("DELETE", "users", "*") -> deleteUser(ownUser(user, id))

            at("GET", "alerts") -> Reply.json(jsonArray(owned(alerts, userId).map { it.json }))
            at("POST", "alerts") -> Reply.json(saveAlert(JsonObject().apply { addProperty("id", newId()) }, call.json(), userId), 201)
            at("PUT", "alerts", "*") -> Reply.json(saveAlert(find(alerts, userId, id).json, call.json(), null))
            at("DELETE", "alerts", "*") -> remove(alerts, find(alerts, userId, id))

            at("GET", "favorites") -> Reply.json(jsonArray(owned(favorites, userId).map { it.json }))
            at("POST", "favorites") -> addFavorite(userId, call.json())
            at("DELETE", "favorites", "*") -> {
                favorites.removeIf { it.owner == userId && it.json.str("id") == id }
                Reply.noContent()
            }

            at("GET", "candidacies") -> Reply.json(jsonArray(owned(candidacies, userId).map { it.json }))
            at("GET", "candidacies", "*") -> Reply.json(find(candidacies, userId, id).json)
            at("POST", "candidacies", "steps", "create") -> Reply.json(createStep(userId, call.json(), false))
            at("POST", "candidacies", "link", "steps", "create") -> Reply.json(createStep(userId, call.json(), true))
            at("POST", "candidacies", "steps") -> Reply.json(transition(userId, call.json()))

            at("GET", "folders", "*") -> Reply.json(ownFolder(user, id))
            at("PUT", "folders", "*") -> Reply.json(updateFolder(ownFolder(user, id), call.json()))
            at("POST", "occupants") -> Reply.json(addOccupant(user, call.json()), 201)
            at("PUT", "occupants", "*") -> Reply.json(updateOccupant(user, id, call.json()))
            at("DELETE", "occupants", "*") -> deleteOccupant(user, id)
            at("POST", "occupants", "*", "documents") -> Reply.json(addDocument(user, id, call), 201)
            at("GET", "documents", "*", "file") -> documentFile(userId, id)
            at("DELETE", "documents", "*") -> deleteDocument(user, id)
            else -> fail(404, "Not found")
        }
    }

    // Properties

    private fun properties(list: List<JsonObject>, query: Map<String, String>): Reply {
        val found = search.filter(list, query)
        val page = query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        return Reply.json(JsonObject().apply {
            add("properties", jsonArray(found.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { withMedia(it) }))
            addProperty("page", page)
            addProperty("total", found.size)
        })
    }

    private fun findProperty(id: String?, type: Int? = null): JsonObject? {
        val lists = when (type) {
            0 -> listOf(rent)
            1 -> listOf(sale)
            else -> listOf(rent, sale)
        }
        return lists.flatten().firstOrNull { it.str("id") == id }
    }

    /** A copy with absolute media URLs; pictures get a thumbnail and a preview size. */
    private fun withMedia(property: JsonObject): JsonObject = property.deepCopy().apply {
        for (media in list("pictures") + list("videos")) {
            val original = media.str("original")
            if (original != null && original.endsWith(".png")) {
                if (!media.has("thumbnail")) media.addProperty("thumbnail", "$original?w=240")
                if (!media.has("preview")) media.addProperty("preview", "$original?w=640")
            }
            for (key in listOf("original", "thumbnail", "preview")) {
                media.str(key)?.takeIf { it.startsWith("/") }?.let { media.addProperty(key, baseUrl + it) }
            }
        }
    }

    private fun timeslots(query: Map<String, String>): Reply {
        val propertyId = query["propertyId"] ?: fail(422, "propertyId missing")
        findProperty(propertyId) ?: fail(404, "Unknown property")
        val slots = JsonArray()
        val firstDay = LocalDate.now(ZoneOffset.UTC).plusDays(1)
        for (day in (0L until 7L).map { firstDay.plusDays(it) }) {
            if (day.dayOfWeek == java.time.DayOfWeek.SUNDAY) continue
            for (time in SLOT_TIMES) {
                val start = day.atTime(time)
                val id = propertyId + "-" + start.format(SLOT_ID)
                if (bookedSlots.containsKey(id)) continue
                slots.add(JsonObject().apply {
                    addProperty("id", id)
                    addProperty("start", start.format(SLOT_TIME))
                    addProperty("end", start.plusMinutes(30).format(SLOT_TIME))
                })
            }
        }
        return Reply.json(slots)
    }

    // Users and login

    private fun loginCheck(call: Call): Reply {
        val token = call.bearer() ?: fail(401, "Unauthorized")
        val email = jwt.emailOf(token) ?: fail(401, "Unauthorized")
        val user = userByEmail(email) ?: return Reply.json(JsonObject(), 202)
        return Reply.json(JsonObject().apply {
            addProperty("token", token)
            add("user", userRead(user))
        })
    }

    private fun userByEmail(email: String) = users.firstOrNull { it.str("email").equals(email, true) }

    private fun ownUser(user: JsonObject, id: String) = if (user.str("id") == id) user else fail(404, "Unknown user")

    /** Creates a user (422 when the email is missing or taken) and its folder with the holder. */
    private fun addUser(body: JsonObject): JsonObject {
        val email = body.str("email")?.trim()
        if (email.isNullOrEmpty()) fail(422, "email missing")
        if (userByEmail(email) != null) fail(422, "email already used")
        val user = JsonObject()
        USER_FIELDS.forEach { key -> body.get(key)?.let { user.add(key, it.deepCopy()) } }
        user.addProperty("email", email)
        user.addProperty("id", body.str("id") ?: newId())
        val folderId = newId()
        user.addProperty("idFolder", folderId)
        users.add(user)
        folders[folderId] = JsonObject().apply {
            addProperty("id", folderId)
            add("occupants", JsonArray().apply { add(holderOf(user)) })
            addProperty("rgpdInli", false)
            addProperty("rgpdActionLogement", false)
        }
        return user
    }

    private fun updateUser(user: JsonObject, body: JsonObject): JsonObject {
        val email = body.str("email")?.trim()
        if (email != null && !email.equals(user.str("email"), true) && userByEmail(email) != null) {
            fail(422, "email already used")
        }
        USER_FIELDS.forEach { key -> body.get(key)?.let { user.add(key, it.deepCopy()) } }
        return user
    }

    private fun deleteUser(user: JsonObject): Reply {
        val userId = user.str("id")!!
        users.remove(user)
        folders.remove(user.str("idFolder"))
        documents.values.removeIf { it.owner == userId }
        listOf(alerts, favorites, candidacies).forEach { list -> list.removeIf { it.owner == userId } }
        return Reply.noContent()
    }

    /** The user as the app reads it; `tenantInli` is also given as `isTenantInli`. */
    private fun userRead(user: JsonObject) = user.deepCopy().apply { user.get("tenantInli")?.let { add("isTenantInli", it) } }

    private fun holderOf(user: JsonObject) = JsonObject().apply {
        addProperty("type", "0")
        addProperty("occupantType", 0)
        addProperty("id", newId())
        addProperty("lastname", user.str("lastname") ?: "")
        addProperty("name", user.str("name") ?: "")
        listOf("civility", "email", "phone", "birthPostalCode", "birthCity", "address", "postalCode", "city")
            .forEach { key -> user.get(key)?.let { add(key, it.deepCopy()) } }
        add("documents", JsonArray())
    }

    // Alerts, favourites, contacts

    private fun saveAlert(alert: JsonObject, body: JsonObject, owner: String?): JsonObject {
        alert.addProperty("type", body.int("type") ?: alert.int("type") ?: 0)
        listOf("name", "label", "term").forEach { key -> body.str(key)?.let { alert.addProperty(key, it) } }
        alert.add("filters", filtersOf(alert.str("term"), alert.str("label")))
        if (owner != null) alerts.add(Owned(owner, alert))
        return alert
    }

    /** The Filters object of an alert, read back from its query string `term`. */
    private fun filtersOf(term: String?, label: String?) = JsonObject().apply {
        val query = parseForm(term)
        val latitude = query["latitude"]?.toDoubleOrNull()
        val longitude = query["longitude"]?.toDoubleOrNull()
        query["search"]?.takeIf { it.isNotEmpty() && it != "null" }?.let { term ->
            addProperty("search", term)
            add("mySearch", JsonObject().apply {
                addProperty("id", 0)
                addProperty("label", label)
                addProperty("term", term)
                addProperty("latitude", latitude)
                addProperty("longitude", longitude)
            })
        }
        for ((key, value) in query) {
            val range = PropertySearch.RANGE.matchEntire(key) ?: continue
            add(range.groupValues[1], JsonObject().apply { addProperty(range.groupValues[2], value) })
        }
        listOf("caretaker", "parking", "elevator", "newHousing", "reservataire").forEach { key ->
            query[key]?.let { addProperty(key, it) }
        }
        query["radius"]?.toIntOrNull()?.let { addProperty("radius", it) }
        addProperty("latitude", latitude)
        addProperty("longitude", longitude)
    }

    private fun addFavorite(userId: String, body: JsonObject): Reply {
        val propertyId = body.str("propertyId") ?: fail(422, "propertyId missing")
        val type = body.int("type") ?: 0
        owned(favorites, userId).firstOrNull { it.json.str("propertyId") == propertyId }?.let { return Reply.json(it.json) }
        val property = findProperty(propertyId, type) ?: fail(404, "Unknown property")
        val favorite = JsonObject().apply {
            addProperty("id", newId())
            add("property", withMedia(property))
            addProperty("propertyId", propertyId)
            addProperty("sync", true)
            addProperty("deleted", false)
            addProperty("type", type)
        }
        favorites.add(Owned(userId, favorite))
        return Reply.json(favorite, 201)
    }

    private fun store(list: MutableList<JsonObject>, body: JsonObject): JsonObject {
        val record = body.deepCopy().apply { addProperty("id", newId()) }
        list.add(record)
        return record
    }

    // Candidacies

    /** A visit, recall or candidacy step, added to the candidacy it names or to the property's. */
    private fun createStep(userId: String, body: JsonObject, link: Boolean): JsonObject {
        val candidacyId = body.str("candidacyId")
        val propertyId = body.str("propertyId")
        val appointment = body.str("appointment")
        val slot = body.str("timeslotId")?.takeIf { appointment != null }
        if (slot != null && bookedSlots.containsKey(slot)) fail(422, "Timeslot already booked")
        val mine = owned(candidacies, userId).map { it.json }.filter { it.str("state") != "aborted" }
        val candidacy = (if (link) mine.firstOrNull { it.str("id") == candidacyId } else null)
            ?: mine.firstOrNull { it.obj("property")?.str("id") == (propertyId ?: candidacyId) }
            ?: newCandidacy(userId, propertyId ?: candidacyId)
        slot?.let { bookedSlots[it] = candidacy.str("id")!! }
        val type = body.str("type") ?: ""
        val (sent, answer, state) = when {
            appointment != null ->
                Triple("Demande de visite $type le $appointment", "Votre rendez-vous du $appointment est enregistré.", "new_appointment")
            body.has("recallDays") || body.has("phone") -> Triple(
                "Demande de rappel au ${body.str("phone") ?: ""} (jour ${body.int("recallDays") ?: 1}, créneau ${body.int("recallTime") ?: 0})",
                "Un conseiller vous rappellera.", "recall"
            )
            else -> Triple("Candidature $type", "Votre candidature est enregistrée.", "new")
        }
        addStep(candidacy, sent, answer)
        candidacy.addProperty("state", state)
        return candidacy
    }

    private fun newCandidacy(userId: String, propertyId: String?): JsonObject {
        val property = findProperty(propertyId) ?: fail(404, "Unknown property")
        val candidacy = JsonObject().apply {
            addProperty("id", newId())
            addProperty("state", "new")
            add("property", withMedia(property))
            add("steps", JsonArray())
            add("actions", candidacyActions.deepCopy())
        }
        candidacies.add(Owned(userId, candidacy))
        return candidacy
    }

    private fun transition(userId: String, body: JsonObject): JsonObject {
        val mine = owned(candidacies, userId).map { it.json }
        val candidacy = mine.firstOrNull { it.str("id") == body.str("candidacyId") }
            ?: mine.lastOrNull { it.obj("property")?.str("id") == (body.str("propertyId") ?: body.str("candidacyId")) }
            ?: fail(404, "Unknown candidacy")
        val transition = body.str("transition") ?: "abort"
        if (transition == "abort") {
            addStep(candidacy, "Annulation de ma demande", "Votre demande a été annulée.")
            candidacy.addProperty("state", "aborted")
            candidacy.add("actions", JsonArray())
            bookedSlots.values.removeIf { it == candidacy.str("id") }
        } else {
            addStep(candidacy, transition, "Votre demande est prise en compte.")
        }
        return candidacy
    }

    /** A step as the app reads it: the user's answer (what was sent), then the messages replying to it. */
    private fun addStep(candidacy: JsonObject, sent: String, reply: String) {
        val steps = candidacy.arr("steps") ?: JsonArray().also { candidacy.add("steps", it) }
        steps.add(JsonObject().apply {
            addProperty("id", newId())
            add("answer", message(sent, 0))
            add("messages", JsonArray().apply { add(message(reply, 1)) })
        })
    }

    private fun message(text: String, type: Int) = JsonObject().apply {
        addProperty("id", newId())
        addProperty("date", LocalDateTime.now(ZoneOffset.UTC).format(MESSAGE_DATE))
        addProperty("message", text)
        addProperty("messageType", type)
    }

    // Folder, occupants, documents

    private fun ownFolder(user: JsonObject, id: String): JsonObject =
        folders[id]?.takeIf { user.str("idFolder") == id } ?: fail(404, "Unknown folder")

    private fun folderOf(user: JsonObject) = folders[user.str("idFolder")] ?: fail(404, "Unknown folder")

    private fun occupants(user: JsonObject) = folderOf(user).arr("occupants") ?: JsonArray().also { folderOf(user).add("occupants", it) }

    private fun findOccupant(user: JsonObject, id: String) =
        occupants(user).map { it.asJsonObject }.firstOrNull { it.str("id") == id } ?: fail(404, "Unknown occupant")

    /**
     * Sets the folder's flags and the occupants sent (by id; new ones added); occupants left out of
     * the body stay (they are removed with DELETE occupants/{id}) and keep the documents held here.
     */
    private fun updateFolder(folder: JsonObject, body: JsonObject): JsonObject {
        listOf("rgpdInli", "rgpdActionLogement").forEach { key -> body.get(key)?.let { folder.add(key, it.deepCopy()) } }
        val sent = body.arr("occupants") ?: return folder
        val current = folder.list("occupants")
        val updated = sent.filter { it.isJsonObject }.map { element ->
            val occupant = element.asJsonObject.deepCopy()
            val previous = current.firstOrNull { it.str("id") == occupant.str("id") }
            if (occupant.str("id").isNullOrEmpty()) occupant.addProperty("id", newId())
            setType(occupant, typeOf(occupant) ?: previous?.let { typeOf(it) } ?: "1")
            occupant.add("documents", previous?.arr("documents") ?: JsonArray())
            occupant
        }
        folder.add("occupants", jsonArray(current.map { old -> updated.firstOrNull { it.str("id") == old.str("id") } ?: old } +
            updated.filter { new -> current.none { it.str("id") == new.str("id") } }))
        return folder
    }

    private fun addOccupant(user: JsonObject, body: JsonObject): JsonObject {
        val occupant = body.deepCopy()
        occupant.addProperty("id", newId())
        setType(occupant, typeOf(body) ?: "1")
        if (occupant.str("lastname") == null) occupant.addProperty("lastname", "")
        if (occupant.str("name") == null) occupant.addProperty("name", "")
        occupant.add("documents", JsonArray())
        occupants(user).add(occupant)
        return occupant
    }

    private fun updateOccupant(user: JsonObject, id: String, body: JsonObject): JsonObject {
        val previous = findOccupant(user, id)
        val occupant = body.deepCopy()
        occupant.addProperty("id", id)
        setType(occupant, typeOf(body) ?: typeOf(previous) ?: "1")
        occupant.add("documents", previous.arr("documents") ?: JsonArray())
        val list = occupants(user)
        list.set(list.indexOf(previous), occupant)
        return occupant
    }

    private fun deleteOccupant(user: JsonObject, id: String): Reply {
        occupants(user).remove(findOccupant(user, id))
        documents.values.removeIf { it.occupantId == id }
        return Reply.noContent()
    }

    /** The occupant's type "0" holder, "1" co-holder, "2" child, "3" host, from `type` or `occupantType`. */
    private fun typeOf(occupant: JsonObject): String? =
        (occupant.int("type") ?: occupant.int("occupantType"))?.takeIf { it in 0..3 }?.toString()

    private fun setType(occupant: JsonObject, type: String) {
        occupant.addProperty("type", type)
        occupant.addProperty("occupantType", type.toInt())
    }

    private fun addDocument(user: JsonObject, occupantId: String, call: Call): JsonObject {
        val occupant = findOccupant(user, occupantId)
        val parts = parseMultipart(call.header("Content-Type"), call.body)
        val file = parts.firstOrNull { it.filename != null } ?: fail(422, "file part missing")
        val type = parts.firstOrNull { it.name == "type" }?.let { String(it.data).trim().trim('"').toIntOrNull() } ?: 0
        val id = newId()
        val filename = file.filename?.takeIf { it.isNotEmpty() } ?: id
        val document = JsonObject().apply {
            addProperty("id", id)
            addProperty("type", type)
            addProperty("filename", filename)
            addProperty("mimeType", URLConnection.guessContentTypeFromName(filename)
                ?: file.contentType?.takeIf { !it.contains('*') } ?: "application/octet-stream")
            addProperty("filePath", "${baseUrl}/api/documents/$id/file")
        }
        documents[id] = StoredFile(user.str("id")!!, occupantId, document, file.data)
        (occupant.arr("documents") ?: JsonArray().also { occupant.add("documents", it) }).add(document)
        return document
    }

    private fun ownDocument(userId: String, id: String) =
        documents[id]?.takeIf { it.owner == userId } ?: fail(404, "Unknown document")

    private fun documentFile(userId: String, id: String): Reply {
        val file = ownDocument(userId, id)
        return Reply(200, file.bytes, file.json.str("mimeType") ?: "application/octet-stream",
            mapOf("Content-Disposition" to "attachment; filename=\"${file.json.str("filename")}\""))
    }

    private fun deleteDocument(user: JsonObject, id: String): Reply {
        val file = ownDocument(user.str("id")!!, id)
        documents.remove(id)
        occupants(user).map { it.asJsonObject }.firstOrNull { it.str("id") == file.occupantId }
            ?.arr("documents")?.removeAll { it.isJsonObject && it.asJsonObject.str("id") == id }
        return Reply.noContent()
    }

    // Helpers

    private fun owned(list: List<Owned>, owner: String) = list.filter { it.owner == owner }

    private fun find(list: List<Owned>, owner: String, id: String) =
        list.firstOrNull { it.owner == owner && it.json.str("id") == id } ?: fail(404, "Not found")

    private fun remove(list: MutableList<Owned>, item: Owned): Reply {
        list.remove(item)
        return Reply.noContent()
    }

    private fun newId() = UUID.randomUUID().toString()

    companion object {
        const val PAGE_SIZE = 30
        private val USER_FIELDS = listOf(
            "civility", "email", "name", "lastname", "phone", "birthPostalCode", "birthCity", "address",
            "postalCode", "city", "householdPeopleNumber", "householdMonthlyNetIncome", "householdIncomeN2",
            "inCompanyOver20Employees", "tenantInli", "company", "siren", "codeEntreprise", "preferredContact",
            "businessAccountNumber"
        )
        private val SLOT_TIMES = listOf(LocalTime.of(9, 30), LocalTime.of(11, 0), LocalTime.of(14, 0), LocalTime.of(16, 30))
        private val SLOT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm")
        private val SLOT_ID = DateTimeFormatter.ofPattern("yyyyMMddHHmm")
        private val MESSAGE_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
    }
}
