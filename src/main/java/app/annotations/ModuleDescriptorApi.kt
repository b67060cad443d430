/*
 * Combines the member and declaration element roles and gives access to the module's package
 * lookup, type aliases, type loading and naming.
 */
package app.annotations

import core.DeclarationElement
import core.MemberElement
import scope.PackageScope
import types.TypeAliasTable
import types.TypeLoader

interface ModuleDescriptorApi : MemberElement, DeclarationElement {
    val packageScope: PackageScope

    val typeAliases: TypeAliasTable

    val typeLoader: TypeLoader

    val nameProvider: NamedDescriptor
}
