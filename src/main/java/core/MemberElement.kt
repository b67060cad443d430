package core

/**
 * An element that is a member of a container.
 */
interface MemberElement
