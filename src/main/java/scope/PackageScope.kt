package scope

/**
 * The declarations visible in a package.
 */
interface PackageScope
