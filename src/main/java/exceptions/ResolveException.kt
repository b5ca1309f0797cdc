/*
 * Exception built from one message string, passed unchanged to Exception.
 */
package exceptions

class ResolveException (msg: String): Exception(msg)
