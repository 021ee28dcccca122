package de.dramerex.logger.logger.SerialPort;

/**
 * 
 * Exception that is thrown if connection to serial port fails
 * 
 *
 */
public class SerialConnectionException extends Exception {
	
	private static final long serialVersionUID = -7209168918214052543L;

	/**
	 * Empty Constructor
	 */
	public SerialConnectionException() {
	}
	
	/**
	 * Constructor with exception message
	 * 
	 * @param message
	 * 	Exception message
	 */
	public SerialConnectionException(String message) {
		// Passing the message to Exception makes it available through getMessage().
		super(message);
	}

}
