package core

/**
 * Any element of the declaration model.
 */
interface Element
