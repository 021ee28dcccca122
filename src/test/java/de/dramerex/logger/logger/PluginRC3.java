package de.dramerex.logger.logger;

import de.dramerex.logger.logger.sensor.SRC3;

/** A sensor plugin that replaces the RC3 sensor; PluginTest puts it into a jar in plugin/. */
public class PluginRC3 extends SRC3 {

	public PluginRC3() {
		super(0, 0);
	}

	@Override
	public boolean pluginSensor() {
		return true;
	}
}
