/*
 * Exception pairing a new message with the parent Exception set as its cause.
 */
package exceptions

class WrappedException(msg: String, parent: Exception): Exception(msg, parent)
