/*
 * Collects ImageConstraint steps in the order they are added.
 */
package image.compress

internal class ConstraintList {
    private val constraints: MutableList<ImageConstraint> = ArrayList()

    fun addConstraint(constraint: ImageConstraint) {
        constraints.add(constraint)
    }

    /**
     * Returns the backing list itself, so later adds show through.
     */
    fun getConstraints(): List<ImageConstraint> {
        return constraints
    }
}
