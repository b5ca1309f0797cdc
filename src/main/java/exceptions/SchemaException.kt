/*
 * Exception subclass whose only data is its message, with no cause.
 */
package exceptions

class SchemaException (s: String): Exception(s)
