/*
 * Any element that can be identified by a plain string name.
 */
package app.annotations

import core.Element

interface NamedDescriptor : Element {
    val name: String
}
