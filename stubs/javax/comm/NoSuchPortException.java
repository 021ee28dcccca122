/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves.
 */
package javax.comm;

public class NoSuchPortException extends Exception
{
    private static final long serialVersionUID = 1L;

    public NoSuchPortException(String message)
    {
        super(message);
    }
}
