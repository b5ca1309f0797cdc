/*
 * Exception that stores a caller-supplied message and nothing else besides.
 */
package exceptions

class ReaderException(msg:String): Exception(msg)
