/*
 * Draws telemetry values as labelled bars into an offscreen image that paint() centres in the
 * panel. Each round of paintParameter calls fills slots from left to right, with ithsensor
 * counting the slot, and hasChanged() then repaints and resets the count. Only the "altitude" case
 * clears the image, so any bars drawn before it in a round are wiped. offImage and its Graphics Ig
 * are created lazily by whichever of paintParameter and paint runs first.
 */
package de.dramerex.logger.logger.telemetry;

import de.dramerex.logger.logger.LD;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Locale;

import javax.swing.JPanel;

/**
 * Draws the telemetry values as bars into an offscreen image.
 */
public class HistogramView extends JPanel implements ActionListener
{

    private static final long serialVersionUID = 144330989026833217L;

    Image offImage = null;

    Graphics Ig = null;

    Color backgroundColor;

    int w = 660;

    int h = 300;

    /**
     * Height of the strip below the bar baseline that holds the value and unit labels; it also
     * places the origin.
     */
    int shift = 25;

    /**
     * Slot of the next bar, advanced by every paintParameter call and reset by hasChanged().
     */
    int ithsensor = 0;

    public HistogramView()
    {
        backgroundColor = getBackground();
    }

    @SuppressWarnings("nls")
    public void paintParameter(String sensor, double v)
    {
        int aleft = -200;
        int ds = 30;
        int dx = 40;
        int hmax = 250;

        if (offImage == null)
            makeImage();
        Ig.setFont(new Font("Tahoma", Font.BOLD, 20));

        // Slots are dx + ds = 70 apart around the centred origin, so slot 0 starts at x -200 (130
        // in the image) and slot 4 at 80.
        int x = aleft + (ithsensor * (dx + ds));

        if (sensor.equals("altitude"))
        {
            // Covers the whole 660 by 300 image, because with the translated origin the corner
            // (-330, -275) is the image's top-left.
            Ig.clearRect(-w / 2, -h + shift, w, h);
            Ig.setColor(backgroundColor);
            Ig.fillRect(-w / 2, -h + shift, w, h);

            Ig.setColor(Color.blue);
            double vmax = 500;
            // Bars grow upward from baseline y 0 to -dy; 100 m gives dy = 250 * 100 / 500 = 50
            // pixels.
            int dy = (int) (hmax * v / vmax);
            Ig.fillRect(x, -shift - dy, dx, dy);
            Ig.drawRect(x, -shift - dy, dx, dy);

            // The value text sits at y -3 and the unit at y 17, in the strip below the baseline;
            // the 2 * ithsensor term nudges later labels to the right.
            Ig.drawString(Integer.toString((int) v), x + 2 + 2
                * ithsensor, -shift + 22);
            Ig.drawString("  m", x + 2 + 2 * ithsensor, -shift + 42);
        }
        else if (sensor.equals("vario"))
        {
            double vmax = 8;
            int dy = (int) (hmax * Math.abs(v) / vmax);

            if (v < 0)
                Ig.setColor(Color.red);
            else
                Ig.setColor(Color.green);

            // The zero line is at shift - h / 2 = -125, the vertical middle of the image; climbs
            // draw above it and sinks below it, so 2 m/s draws 62 pixels up (250 * 2 / 8,
            // truncated).
            int y = 0;
            if (v < 0)
                y = shift - h / 2;
            else
                y = shift - h / 2 - dy;
            
            Ig.fillRect(x, y, dx, dy);
            Ig.drawRect(x, y, dx, dy);

            Ig.setColor(Color.black);
            Ig.drawLine(x - 2, shift - h / 2, x + dx + 2, shift - h / 2);

            Ig.setColor(Color.blue);
            Ig.drawString(String.format(Locale.US, "%4.2f", v), x + 2 + 2
                * ithsensor, -shift + 22);
            
            Ig.drawString("m/s", x + 2 + 2 * ithsensor, -shift + 42);
        }
        else if (sensor.equals("voltage"))
        {
            // The full-height red bar is drawn first, so the red left above the blue value bar
            // shows what is missing from 12.6 V; 11.0 V covers 218 of the 250 pixels.
            Ig.setColor(Color.red);
            Ig.fillRect(x, -shift - hmax, dx, hmax);
            Ig.drawRect(x, -shift - hmax, dx, hmax);

            Ig.setColor(Color.blue);
            double vmax = 12.6;
            int dy = (int) (hmax * v / vmax);
            Ig.fillRect(x, -shift - dy, dx, dy);
            Ig.drawRect(x, -shift - dy, dx, dy);

            Ig.setColor(Color.blue);
            Ig.drawString(String.format(Locale.US, "%4.1f", v), x + 2 + 2
                * ithsensor, -shift + 22);
            Ig.drawString("  V", x + 2 + 2 * ithsensor, -shift + 42);
        }
        else if (sensor.equals("current"))
        {
            Ig.setColor(Color.blue);
            double vmax = 35;
            int dy = (int) (hmax * v / vmax);
            Ig.fillRect(x, -shift - dy, dx, dy);
            Ig.drawRect(x, -shift - dy, dx, dy);

            Ig.drawString(String.format(Locale.US, "%4.1f", v), x + 2 + 2
                * ithsensor, -shift + 22);
            Ig.drawString("  A", x + 2 + 2 * ithsensor, -shift + 42);
        }
        else if (sensor.equals("capacity"))
        {
            Ig.setColor(Color.green);
            Ig.fillRect(x, -shift - hmax, dx, hmax);
            Ig.drawRect(x, -shift - hmax, dx, hmax);

            Ig.setColor(Color.red);
            double vmax = 1840;
            // Ignores v and draws the used capacity from LD.jLA over a green full bar; 920 mAh
            // reaches half height, 125 pixels.
            int dy = (int) (hmax * LD.jLA.getAccuCapacityUsed() / vmax);
            Ig.fillRect(x, -shift - dy, dx, dy);
            Ig.drawRect(x, -shift - dy, dx, dy);

            Ig.setColor(Color.blue);
            Ig.drawString(Integer.toString((int) LD.jLA.getAccuCapacityUsed()),
                x + 2 + 2 * ithsensor, -shift + 22);
            Ig.drawString("mAh", x + 2 + 2 * ithsensor, -shift + 42);
        }
        else if (sensor.equals("bx"))
        {
            // Uses the same centred scheme as vario, with a range of 50 each way and no unit
            // label.
            double vmax = 50;
            int dy = (int) (hmax * Math.abs(v) / vmax);
            if (v < 0)
                Ig.setColor(Color.red);
            else
                Ig.setColor(Color.green);

            int y = 0;
            if (v < 0)
                y = shift - h / 2;
            else
                y = shift - h / 2 - dy;
            
            Ig.fillRect(x, y, dx, dy);
            Ig.drawRect(x, y, dx, dy);

            Ig.setColor(Color.black);
            Ig.drawLine(x - 2, shift - h / 2, x + dx + 2, shift - h / 2);

            Ig.setColor(Color.blue);
            Ig.drawString(String.format(Locale.US, "%4.1f", v), x + 2 + 2
                * ithsensor, -shift + 22);
        }
        else if (sensor.equals("by"))
        {
            double vmax = 50;
            int dy = (int) (hmax * Math.abs(v) / vmax);
            if (v < 0)
                Ig.setColor(Color.red);
            else
                Ig.setColor(Color.green);

            int y = 0;
            if (v < 0)
                y = shift - h / 2;
            else
                y = shift - h / 2 - dy;
            
            Ig.fillRect(x, y, dx, dy);
            Ig.drawRect(x, y, dx, dy);

            Ig.setColor(Color.black);
            Ig.drawLine(x - 2, shift - h / 2, x + dx + 2, shift - h / 2);

            Ig.setColor(Color.blue);
            Ig.drawString(String.format(Locale.US, "%4.1f", v), x + 2 + 2
                * ithsensor, -shift + 22);
        }
        // Runs for any sensor name, so an unknown name leaves an empty slot.
        ithsensor += 1;
    }

    /**
     * Resetting ithsensor starts the next round at slot 0.
     */
    public void hasChanged()
    {
        // repaint() only queues a later paint() of the current image, so the next round may start
        // drawing into it before that paint runs.
        repaint();
        ithsensor = 0;
    }

    @Override
    public void paint(Graphics g)
    {
        // The image is created lazily.
        if (offImage == null)
            makeImage();
        Dimension d = getSize();

        g.drawImage(offImage, d.width / 2 - offImage.getWidth(this) / 2,
            d.height / 2 - offImage.getHeight(this) / 2, this);
    }

    public void makeImage()
    {
        // drawn into while the panel is not shown too, so not made by the panel
        offImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Ig = offImage.getGraphics();

        // Moves the origin to the bar baseline at x 330, y 275, 25 pixels above the bottom edge;
        // every drawing coordinate assumes this origin.
        Ig.translate(w / 2, h - shift);
    }

    @Override
    public Dimension getPreferredSize()
    {
        return (new Dimension(w, h));
    }

    @Override
    public Dimension getMinimumSize()
    {
        // Returning the image size keeps layouts from shrinking the panel below the drawing.
        return getPreferredSize();
    }

    public void actionPerformed(ActionEvent e)
    {
    }

}
