/*
 * Implements ObjectPolicy with nothing but a stored returnFrozenObjects flag and no overridden
 * members.
 */
package app.serialization

import policy.ObjectPolicy

class FrozenObjectPolicy(private val returnFrozenObjects: Boolean) : ObjectPolicy
