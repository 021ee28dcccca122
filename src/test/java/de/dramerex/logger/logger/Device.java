package de.dramerex.logger.logger;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * A socat pseudo-terminal pair with the device stand-in of stubs/ on its far end.
 */
public class Device implements AutoCloseable {

	final String port;
	final String far;
	private final Process socat;
	private Process standIn;

	Device(String name) throws Exception {
		port = name.startsWith("/") ? name : "/tmp/jlogger-test-" + name;
		far = port + "-device";
		socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + far)
				.redirectOutput(ProcessBuilder.Redirect.INHERIT).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		for (int i = 0; i < 100 && !(new File(port).exists() && new File(far).exists()); i++)
			Thread.sleep(50);
	}

	/** Starts (switches on) the stand-in with the given arguments after the device name. */
	void switchOn(String mode, String... args) throws Exception {
		String[] cmd = new String[5 + args.length];
		cmd[0] = System.getProperty("java.home") + "/bin/java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = "device.DeviceStandIn";
		cmd[4] = mode;
		String[] all = new String[cmd.length + 1];
		System.arraycopy(cmd, 0, all, 0, 5);
		all[5] = far;
		System.arraycopy(args, 0, all, 6, args.length);
		standIn = new ProcessBuilder(all).redirectOutput(ProcessBuilder.Redirect.INHERIT)
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
	}

	/** Switches the logger off and on again, so that it sends its header. */
	void powerCycle() throws Exception {
		standIn.getOutputStream().write('\n');
		standIn.getOutputStream().flush();
	}

	public void close() throws Exception {
		if (standIn != null)
			standIn.destroy();
		socat.destroy();
		socat.waitFor(5, TimeUnit.SECONDS);
	}
}
