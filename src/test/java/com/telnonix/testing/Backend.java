package com.telnonix.testing;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.ServerSocket;

/**
 * Starts the backend stand-in (stubs/server, main class standin.server.BackendServer) once per test JVM as a child
 * java process on a free loopback port, with this JVM's class path; its output goes to target/backend.log and it is
 * destroyed when this JVM exits. Sets the system property "bkxt.host" to its address.
 */
public class Backend {

	/**
	 * Held per loading of this class. Robolectric sandboxes may each have their own copy, so the
	 * system property is the record kept for the whole JVM.
	 */
	private static String host;

	public static synchronized String start() {
		// Robolectric may load this class once per sandbox: the property tells that the JVM has one already
		if (host == null && System.getProperty("bkxt.host", "").startsWith("http://127.0.0.1:"))
			host = System.getProperty("bkxt.host");
		if (host != null)
			return host;
		try {
			int port;
			// Port 0 lets the system pick a free port; only its number is kept, and the child
			// binds it.
			ServerSocket probe = new ServerSocket(0);
			try {
				port = probe.getLocalPort();
			} finally {
				probe.close();
			}
			new File("target").mkdirs();
			// The child gets this JVM's temp dir and class path, from which the server's main
			// class is loaded.
			ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
					"-Djava.io.tmpdir=" + System.getProperty("java.io.tmpdir"),
					"-cp", System.getProperty("java.class.path"),
					"standin.server.BackendServer", String.valueOf(port), "stubs/server/data.json");
			pb.redirectErrorStream(true);
			pb.redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/backend.log")));
			final Process process = pb.start();
			Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					process.destroy();
				}
			});
			// Tries to connect every 100 ms for up to 30 s. A child that has already exited fails
			// at once instead of waiting out the time.
			long end = System.currentTimeMillis() + 30000;
			while (true) {
				try {
					new Socket("127.0.0.1", port).close();
					break;
				} catch (IOException e) {
					if (!process.isAlive() || System.currentTimeMillis() > end)
						throw new IllegalStateException("backend stand-in did not start, see target/backend.log");
					Thread.sleep(100);
				}
			}
			host = "http://127.0.0.1:" + port;
			// Set only after the port answers, so a later copy of this class never reuses a host
			// that did not start.
			System.setProperty("bkxt.host", host);
			return host;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}
}
