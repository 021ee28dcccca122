/*
 * Starts the application through App.start and checks that its frame is showing, with the Start
 * tab first and Logger Configuration second.
 */
package de.dramerex.logger.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	@Test
	public void startOpensFrameWithStartAndConfigurationTabs() throws Exception {
		JLogger app = App.start();
		assertTrue(app.f.isShowing());
		assertEquals("Start", app.f.tabbedPane.getTitleAt(0));
		assertEquals("Logger Configuration", app.f.tabbedPane.getTitleAt(1));
	}
}
