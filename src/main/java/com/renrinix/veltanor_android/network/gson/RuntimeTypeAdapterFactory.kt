/*
 * Lets Gson read and write a base type whose JSON objects name their concrete subtype in one
 * field. Subtypes and their labels are registered on the factory before it is given to Gson.
 * create then builds one delegate adapter for each registered subtype, and only for the base type.
 * Reading parses the whole element into a tree, reads the label and hands the tree to that
 * subtype's delegate. Writing asks the delegate for a tree and puts the label field first. An
 * adapter that is already built keeps the registrations it was created with.
 */
package com.renrinix.veltanor_android.network.gson

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.Streams
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Reads and writes a polymorphic base type through a label field: on reading, the label picks the
 * registered subtype; on writing, the subtype's label is added to the object. Labels are compared
 * as text, so a label field sent as a JSON number (1) or string ("1") reads the same.
 */
class RuntimeTypeAdapterFactory<T> private constructor(
    private val baseType: Class<*>,
    private val typeFieldName: String
) : TypeAdapterFactory {

    /**
     * The two maps are kept as inverses: registerSubtype fills both at once and refuses a repeat
     * on either side, so each label maps to exactly one subtype and back.
     */
    private val labelToSubtype = LinkedHashMap<String, Class<*>>()
    private val subtypeToLabel = LinkedHashMap<Class<*>, String>()

    fun registerSubtype(type: Class<out T>, label: String): RuntimeTypeAdapterFactory<T> {
        // require throws IllegalArgumentException on a repeated type or label before either map
        // changes.
        require(!subtypeToLabel.containsKey(type) && !labelToSubtype.containsKey(label)) {
            "types and labels must be unique"
        }
        labelToSubtype[label] = type
        subtypeToLabel[type] = label
        return this
    }

    fun registerSubtype(type: Class<out T>, label: Int): RuntimeTypeAdapterFactory<T> =
        registerSubtype(type, label.toString())

    override fun <R : Any?> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        // Returning null tells Gson this factory does not handle the type. Only the exact base
        // class matches, so a subtype that is asked for directly gets Gson's ordinary adapter.
        if (type.rawType != baseType) {
            return null
        }
        val jsonElementAdapter = gson.getAdapter(JsonElement::class.java)
        val labelToDelegate = LinkedHashMap<String, TypeAdapter<*>>()
        val subtypeToDelegate = LinkedHashMap<Class<*>, TypeAdapter<*>>()
        for ((label, subtype) in labelToSubtype) {
            // getDelegateAdapter skips this factory, so each subtype gets the adapter Gson would
            // otherwise use for it, and reading does not come back here.
            val delegate = gson.getDelegateAdapter(this, TypeToken.get(subtype))
            labelToDelegate[label] = delegate
            subtypeToDelegate[subtype] = delegate
        }

        return object : TypeAdapter<R>() {
            override fun read(reader: JsonReader): R? {
                val jsonElement = jsonElementAdapter.read(reader)
                if (jsonElement == null || jsonElement.isJsonNull) {
                    return null
                }
                // asJsonObject throws when the element is an array or a primitive. A missing label
                // field raises JsonParseException.
                val labelElement = jsonElement.asJsonObject.get(typeFieldName)
                    ?: throw JsonParseException(
                        "cannot deserialize $baseType because it does not define a field named $typeFieldName"
                    )
                // asString also returns a number primitive as text, which is how a number label
                // and a string label meet in the same map key.
                val label = labelElement.asString
                @Suppress("UNCHECKED_CAST")
                val delegate = labelToDelegate[label] as TypeAdapter<R>?
                    ?: throw JsonParseException(
                        "cannot deserialize $baseType subtype named $label; did you forget to register a subtype?"
                    )
                return delegate.fromJsonTree(jsonElement)
            }

            override fun write(out: JsonWriter, value: R?) {
                if (value == null) {
                    out.nullValue()
                    return
                }
                // The lookup uses the value's exact runtime class, so an instance of an
                // unregistered subclass of a registered subtype is rejected.
                val srcType: Class<*> = (value as Any).javaClass
                val label = subtypeToLabel[srcType]
                @Suppress("UNCHECKED_CAST")
                val delegate = subtypeToDelegate[srcType] as TypeAdapter<R>?
                    ?: throw JsonParseException(
                        "cannot serialize ${srcType.name}; did you forget to register a subtype?"
                    )
                val jsonObject = delegate.toJsonTree(value).asJsonObject
                // A fresh object is built so that the label comes first, and any field of the same
                // name written by the delegate is dropped rather than repeated. For example, label
                // "2" and delegate output {"a":1} give {typeFieldName:"2","a":1}.
                val clone = JsonObject()
                clone.add(typeFieldName, JsonPrimitive(label))
                for ((key, element) in jsonObject.entrySet()) {
                    if (key != typeFieldName) {
                        clone.add(key, element)
                    }
                }
                Streams.write(clone, out)
            }
        }.nullSafe()
    }

    companion object {
        /**
         * The only way to build the factory. typeFieldName is the JSON key that is read and
         * written for every subtype.
         */
        fun <T> of(baseType: Class<T>, typeFieldName: String): RuntimeTypeAdapterFactory<T> =
            RuntimeTypeAdapterFactory(baseType, typeFieldName)
    }
}
