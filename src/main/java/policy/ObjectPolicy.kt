package policy

/**
 * A policy for how stored objects are handed out.
 */
interface ObjectPolicy
