/*
 * Message-only Exception subclass; throwers supply the whole description as text.
 */
package exceptions

class ParserException (msg: String): Exception(msg)
