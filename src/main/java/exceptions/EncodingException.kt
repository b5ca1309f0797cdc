/*
 * Exception that holds a single message string passed straight to Exception.
 */
package exceptions

class EncodingException (s: String): Exception(s)
