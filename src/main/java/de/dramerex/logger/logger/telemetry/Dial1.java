/*
 * Shows one value as a needle on a JFreeChart MeterPlot inside a panel, and callers move the
 * needle by setting the value of the public dataset. Subclasses pass their own range through the
 * protected constructor, then adjust the plot or chartPanel afterwards, as Dial3 does with its
 * size.
 */
package de.dramerex.logger.logger.telemetry;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.data.Range;
import org.jfree.data.general.DefaultValueDataset;

/**
 * This class is a panel that displays a dial from 0 to hmax (altitude, rpm x 100).
 * <p>
 * The dial is derived from MeterPlot, like the DialCompass beside it.
 */
public class Dial1 extends JPanel
{
   private static final long serialVersionUID = 1L;

   public DefaultValueDataset dataset;

   protected MeterPlot plot;
   protected ChartPanel chartPanel;

   /**
    * Preferred size of the chart panel, applied in the constructor; Dial3 replaces it afterwards
    * with 120 x 78.
    */
   int w = 220;
   int h = 200;

   public Dial1(String title)
   {
      this(title, 0.0, 200.0);
   }

   protected Dial1(String title, double min, double max)
   {
      dataset = new DefaultValueDataset(new Double(0.0));

      plot = new MeterPlot(dataset);
      plot.setRange(new Range(min, max));
      plot.setUnits("");
      plot.setDialBackgroundPaint(Color.white);
      plot.setNeedlePaint(Color.black);
      plot.setValuePaint(Color.blue);
      plot.setTickLabelsVisible(true);
      plot.setDrawBorder(false);

      // The false leaves out the legend.
      final JFreeChart chart = new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, false);

      chartPanel = new ChartPanel(chart);
      chartPanel.setPreferredSize(new Dimension(w, h));

      add(chartPanel);
   }

   public void setHmax(double hmax)
   {
      // Only the upper bound changes, so Dial2 given setHmax(5) shows -10 to 5.
      plot.setRange(new Range(plot.getRange().getLowerBound(), hmax));
   }
}
