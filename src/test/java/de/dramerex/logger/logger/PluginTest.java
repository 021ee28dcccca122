/*
 * Builds a jar in plugin/ that holds only PluginRC3's compiled class, starts the app, and checks
 * that sensor 10 is now a PluginRC3 loaded from that jar. The jar and folder are removed again
 * even if startup fails.
 */
package de.dramerex.logger.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

public class PluginTest {

	@Test
	public void sensorPluginReplacesItsSensor() throws Exception {
		File dir = new File("plugin");
		File jar = new File(dir, "test-plugin.jar");
		dir.mkdir();
		// The entry path comes from the class name and is read from the compiled classes under
		// target/test-classes.
		String entry = PluginRC3.class.getName().replace('.', '/') + ".class";
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry(entry));
			out.write(Files.readAllBytes(Paths.get("target/test-classes", entry)));
		}
		try {
			// App.start scans at JLogger construction only, so the jar is seen only if no earlier
			// test in this JVM started the app.
			App.start();
		} finally {
			jar.delete();
			dir.delete();
		}
		assertEquals(PluginRC3.class.getName(), LD.jLA.getSensor(10).getClass().getName());
		// Same name but a different Class object means the class came through another loader, from
		// the jar rather than from the test classpath.
		assertNotSame(PluginRC3.class, LD.jLA.getSensor(10).getClass());
	}
}
