package app.util

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.utils.SmartList

/** Merges two collections, adding to [existing] in place when it is a [LinkedHashSet]. */
fun <T> union(existing: Collection<T>?, collection: Collection<T>): Collection<T>? = when {
    // An empty addition returns existing unchanged, so a null existing stays null.
    collection.isEmpty() -> existing
    existing == null -> collection
    // Mutates the caller's set; any other collection is copied first so it is never altered.
    existing is LinkedHashSet<T> -> existing.apply { addAll(collection) }
    else -> LinkedHashSet(existing).apply { addAll(collection) }
}

/** Keeps scopes that are not [MemberScope.Empty] or null. */
fun filterScopes(scopes: Iterable<MemberScope?>): SmartList<MemberScope> = SmartList<MemberScope>().apply {
    scopes.forEach { if (it != null && it != MemberScope.Empty.INSTANCE) add(it) }
}
