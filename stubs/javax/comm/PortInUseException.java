/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves.
 */
package javax.comm;

public class PortInUseException extends Exception
{
    private static final long serialVersionUID = 1L;

    public PortInUseException(String message)
    {
        super(message);
    }
}
