/*
 * Exception subclass built from a message alone, leaving its cause null.
 */
package exceptions

class IndexException (msg: String): Exception(msg)
