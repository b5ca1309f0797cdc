/*
 * Exception type that carries only a message string, with no cause attached.
 */
package exceptions

class ConfigException (msg: String): Exception(msg)
