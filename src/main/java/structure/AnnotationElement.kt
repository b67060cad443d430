package structure

/**
 * One annotation as written on a declaration, before it is resolved to a descriptor.
 */
interface AnnotationElement
