/*
 * An Error rather than an Exception, so catch blocks for Exception miss it.
 */
package app.reflect

public class UnsupportedReflectionError constructor(message: String) : Error(message)
