/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves: only the
 * members that JLogger calls, handing the real work to com.fazecast:jSerialComm.
 */
package javax.comm;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

public class CommPortIdentifier
{
    public static final int PORT_SERIAL = 1;

    private final String name;

    private CommPortIdentifier(String name)
    {
        this.name = name;
    }

    /** The serial ports of this machine. */
    public static Enumeration<CommPortIdentifier> getPortIdentifiers()
    {
        Vector<CommPortIdentifier> ports = new Vector<CommPortIdentifier>();
        for (com.fazecast.jSerialComm.SerialPort p : com.fazecast.jSerialComm.SerialPort.getCommPorts())
            ports.add(new CommPortIdentifier(p.getSystemPortPath()));
        return ports.elements();
    }

    /** A listed port, or a device file such as a pseudo terminal. */
    public static CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException
    {
        for (Enumeration<CommPortIdentifier> e = getPortIdentifiers(); e.hasMoreElements();)
        {
            CommPortIdentifier id = e.nextElement();
            if (id.name.equals(name) || new File(id.name).getName().equals(name))
                return id;
        }
        if (new File(name).exists())
            return new CommPortIdentifier(name);
        throw new NoSuchPortException(name);
    }

    public String getName()
    {
        return name;
    }

    public int getPortType()
    {
        return PORT_SERIAL;
    }

    public SerialPort open(String appName, int timeout) throws PortInUseException
    {
        com.fazecast.jSerialComm.SerialPort port = com.fazecast.jSerialComm.SerialPort.getCommPort(name);
        // jSerialComm's argument is a sleep before opening, not a time to wait for the port
        if (!port.openPort(0))
            throw new PortInUseException(name);
        return new SerialPort(port);
    }
}
