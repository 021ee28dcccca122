package de.dramerex.logger.logger.SerialPort;

import javax.comm.SerialPort;

/**
 * Settings with which CommPortOpen opens a port: 38400 baud, 8 data bits, 1 stop bit, no parity.
 */
public class SerialParameters {

	private int baudRate = 38400;
	private int databits = SerialPort.DATABITS_8;
	private int stopbits = SerialPort.STOPBITS_1;
	private int parity = SerialPort.PARITY_NONE;
	// milliseconds to wait for the port when it is opened
	private int openTimeout = 2000;

	public int getBaudRate() {
		return baudRate;
	}

	public int getDatabits() {
		return databits;
	}

	public int getStopbits() {
		return stopbits;
	}

	public int getParity() {
		return parity;
	}

	public int getOpenTimeout() {
		return openTimeout;
	}
}
