package types

/**
 * Loads the types a module refers to.
 */
interface TypeLoader
