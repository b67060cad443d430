package types

/**
 * The type aliases known to a module.
 */
interface TypeAliasTable
