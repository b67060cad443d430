package source

/**
 * The place in source a descriptor comes from.
 */
interface SourceNode
