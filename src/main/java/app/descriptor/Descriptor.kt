/*
 * Any element that can report its source node.
 */
package app.descriptor

import core.Element
import source.SourceNode

interface Descriptor : Element {
    fun getSourceNode(): SourceNode
}
