/*
 * Exception type taking one string, used unchanged as its message.
 */
package exceptions

class TokenException (s: String): Exception(s)
