package math

/**
 * Base of the math helper classes; it holds no state.
 */
open class MathUtils
