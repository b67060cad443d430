package core

/**
 * An element that declares something.
 */
interface DeclarationElement
