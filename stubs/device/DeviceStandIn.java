/*
 * Stand-in for the devices on the serial port (the flight data logger and the JetiBox), for use on
 * the far end of a pseudo-terminal pair made with socat. It is not part of the program.
 *
 *   logger    PTY FILE.logd          switched on, sends its 22-byte configuration header; answers
 *                                    'r' with the file's data header and data sets; takes 'c' and
 *                                    10 configuration bytes (a non-zero mode byte clears the data)
 *                                    and then sends its header again; each line on standard input
 *                                    switches it off and on again
 *   telemetry PTY FILE.txt BYTES MS  streams the recording in frames of BYTES bytes, one every MS ms
 *   jetibox   PTY LINE1 LINE2        sends JetiBox frames with the two display lines, one every 5 ms
 */
package device;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class DeviceStandIn
{
    static final int HEADER = 29;

    RandomAccessFile port;
    byte[] dataHeader;
    byte[] data;
    // config1, config2, sampling rate, telemetry config1, config2, ADC3 offset, logger number
    byte[] config = new byte[7];
    // 128 kB EEPROM, as in the default logger profile
    int blocks = 4;

    public static void main(String[] args) throws Exception
    {
        DeviceStandIn d = new DeviceStandIn();
        d.port = new RandomAccessFile(args[1], "rw");
        try
        {
            if (args[0].equals("logger"))
                d.logger(Files.readAllBytes(Paths.get(args[2])));
            else if (args[0].equals("telemetry"))
                d.telemetry(Files.readAllBytes(Paths.get(args[2])), Integer.parseInt(args[3]), Integer.parseInt(args[4]));
            else
                d.jetibox(args[2], args[3]);
        }
        catch (IOException e)
        {
            // the pseudo terminal is gone
        }
    }

    void logger(byte[] logd) throws Exception
    {
        int end = logd.length;
        for (int i = 0; i + 3 < logd.length; i++)
            if (logd[i] == 10 && logd[i + 1] == 13 && logd[i + 2] == '$' && logd[i + 3] == '$')
            {
                end = i;
                break;
            }
        dataHeader = Arrays.copyOf(logd, HEADER);
        data = Arrays.copyOfRange(logd, HEADER, end);
        int[] from = { 7, 8, 9, 12, 13 };
        for (int i = 0; i < from.length; i++)
            config[i] = logd[from[i]];
        config[6] = logd[14];
        sendConfigHeader();
        Thread power = new Thread(() -> {
            try
            {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
                while (in.readLine() != null)
                    sendConfigHeader();
            }
            catch (IOException e)
            {
            }
        });
        power.setDaemon(true);
        power.start();
        while (true)
        {
            int command = port.read();
            if (command == 'r')
            {
                synchronized (this)
                {
                    port.write(dataHeader);
                    port.write(data);
                }
            }
            else if (command == 'c')
            {
                byte[] c = new byte[10];
                port.readFully(c);
                config = new byte[] { c[0], c[1], c[2], c[5], c[6], c[7], c[8] };
                if (c[9] != 0)
                {
                    // erasing takes about 6.3 s a 32k block, a little longer than the program waits
                    data = new byte[0];
                    Thread.sleep(blocks * 6300L + 1000);
                }
                Thread.sleep(1000);
                sendConfigHeader();
            }
            else if (command < 0)
                return;
        }
    }

    synchronized void sendConfigHeader() throws IOException
    {
        byte[] h = new byte[22];
        System.arraycopy(dataHeader, 0, h, 0, 6);
        h[6] = 0x0F;
        h[7] = config[0];
        h[8] = config[1];
        h[9] = config[2];
        int address = HEADER + data.length;
        h[10] = (byte) (address >> 8);
        h[11] = (byte) address;
        h[12] = config[3];
        h[13] = config[4];
        h[14] = config[5];
        h[15] = config[6];
        h[16] = dataHeader[15];
        h[17] = dataHeader[16];
        h[18] = (byte) blocks;
        h[19] = (byte) (data.length > 0 ? 1 : 0);
        h[20] = 23;
        h[21] = 5;
        port.write(h);
    }

    void telemetry(byte[] recording, int frame, int interval) throws Exception
    {
        for (int i = 0; i + frame <= recording.length; i += frame)
        {
            port.write(recording, i, frame);
            Thread.sleep(interval);
        }
    }

    void jetibox(String line1, String line2) throws Exception
    {
        String text = String.format("%-16.16s%-16.16s", line1, line2);
        byte[] frame = new byte[66];
        frame[0] = (byte) 0xFE;
        frame[1] = (byte) 0xFE;
        for (int i = 0; i < 32; i++)
            frame[2 + 2 * i] = (byte) text.charAt(i);
        while (true)
        {
            port.write(frame);
            Thread.sleep(5);
        }
    }
}
