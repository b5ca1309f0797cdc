/*
 * Exception with only a message; any original cause is not kept.
 */
package exceptions

class PageException(msg: String): Exception(msg)
