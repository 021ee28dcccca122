/*
 * Callback that receives each BoardChangeEvent through hasChanged.
 */
package de.dramerex.logger.logger;

interface BoardChangeListener
{
   public void hasChanged (BoardChangeEvent event);
}
