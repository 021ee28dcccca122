package de.dramerex.logger.logger.telemetry;

import java.awt.Dimension;

/**
 * Small dial for voltage and current in the 80-pixel top row.
 */
public class Dial3 extends Dial1
{
   private static final long serialVersionUID = 1L;

   public Dial3(String title)
   {
      super(title, 0.0, 20.0);
      plot.setTickLabelsVisible(false);
      chartPanel.setPreferredSize(new Dimension(120, 78));
   }
}
