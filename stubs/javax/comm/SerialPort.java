/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves: only the
 * members that JLogger calls, handing the real work to com.fazecast:jSerialComm.
 */
package javax.comm;

import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort
{
    // the same numbers as jSerialComm's
    public static final int DATABITS_8 = 8;
    public static final int STOPBITS_1 = 1;
    public static final int PARITY_NONE = 0;

    private final com.fazecast.jSerialComm.SerialPort port;

    SerialPort(com.fazecast.jSerialComm.SerialPort port)
    {
        this.port = port;
        port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_NONBLOCKING, 0, 0);
    }

    public void setSerialPortParams(int baudrate, int dataBits, int stopBits, int parity)
        throws UnsupportedCommOperationException
    {
        if (!port.setComPortParameters(baudrate, dataBits, stopBits, parity))
            throw new UnsupportedCommOperationException(port.getSystemPortPath());
    }

    public InputStream getInputStream()
    {
        return port.getInputStream();
    }

    public OutputStream getOutputStream()
    {
        return port.getOutputStream();
    }

    public void close()
    {
        port.closePort();
    }
}
