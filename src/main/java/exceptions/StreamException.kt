/*
 * Exception carrying just a message; the stack trace starts where thrown.
 */
package exceptions

class StreamException(msg:String): Exception(msg)
