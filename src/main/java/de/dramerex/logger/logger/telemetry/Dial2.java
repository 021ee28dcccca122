package de.dramerex.logger.logger.telemetry;

/**
 * Dial for the vario, which goes negative: -10 to +10 m/s.
 */
public class Dial2 extends Dial1
{
   private static final long serialVersionUID = 1L;

   public Dial2(String title)
   {
      super(title, -10.0, 10.0);
   }
}
