/*
 * Supplies the member scope of a class with one synthetic function named clone, which the
 * GivenFunctionsMemberScope base obtains from computeDeclaredFunctions when the scope's functions
 * are first needed. The descriptor takes no parameters, returns the built-ins' Any type, is open
 * and protected, and has the containing class as its dispatch receiver. Lookups are recorded
 * through the MemberScope default implementation.
 */
package builtins.fallback

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.impl.SimpleFunctionDescriptorImpl
import kotlin.reflect.jvm.internal.impl.incremental.components.LookupLocation
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.resolve.scopes.GivenFunctionsMemberScope
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.storage.StorageManager

class CloneMethodDescriptor(storageManager: StorageManager, containingClass: ClassDescriptor) : GivenFunctionsMemberScope(storageManager, containingClass) {
    companion object {
        /**
         * Shared by the function descriptor and getCloneName, so callers can match the name this
         * scope declares.
         */
        private val CLONE_NAME: Name = Name.identifier("clone")

        fun getCloneName(): Name {
            return CLONE_NAME
        }
    }

    override fun computeDeclaredFunctions(): List<FunctionDescriptor> {
        val annotations: Annotations = with(Annotations.Companion) { empty }
        val cloneDescriptor: SimpleFunctionDescriptorImpl =
            SimpleFunctionDescriptorImpl.create(this.containingClass, annotations, CLONE_NAME, CallableMemberDescriptor.Kind.DECLARATION, SourceElement.NO_SOURCE)
        // The null extension receiver and the three empty lists leave clone with no extension
        // receiver and no parameters of any kind; the return type comes from the built-ins that
        // the containing class resolves to.
        cloneDescriptor.initialize(
            null,
            this.containingClass.thisAsReceiverParameter,
            emptyList(),
            emptyList(),
            emptyList(),
            DescriptorUtilsKt.getBuiltIns(this.containingClass).anyType,
            Modality.OPEN,
            DescriptorVisibilities.PROTECTED
        )
        return listOf(cloneDescriptor)
    }

    /**
     * The scope's default lookup recording; kotlin-reflect's classes show it as abstract.
     */
    override fun recordLookup(name: Name, location: LookupLocation) {
        MemberScope.DefaultImpls.recordLookup(this, name, location)
    }
}
