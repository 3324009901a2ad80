package vib.utils;

/**
 * Checked exception, so callers must catch it or declare it.
 */
public class BadParameterException extends Exception {

/**
	 * Constructs a BadParameterException with no specified detail message.
	 */
    public BadParameterException() {super();}
/**
	 * Constructs an BadParameterException with the specified detail message.
	 *
	 * @param   s   the detail message.
	 */
    public BadParameterException(String s) {super(s);}
}
