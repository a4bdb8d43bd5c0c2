/*
 * Starts the Python stub server as a child process unless something already returns HTTP 200 at
 * URL, then waits for it to come up.
 */
package com.privovex.website;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Starts the stub server (stubs/server.py) on the port of the privovex.base_url setting, once per
 * test run, unless one already answers there.
 */
public final class StubServer {

	/**
	 * Null when the property is not set, in which case start fails building the URL.
	 */
	public static final String URL = System.getProperty("privovex.base_url");

	public static synchronized void start() throws Exception {
		if (answers()) {
			return;
		}
		final Process process = new ProcessBuilder("python3", "stubs/server.py",
				"--port", Integer.toString(new URL(URL).getPort()))
				.redirectErrorStream(true)
				.redirectOutput(new File("target/stub-server.log"))
				.start();
		// Kills the child process when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		// Waits at most 100 rounds of 100 ms, about 10 seconds, and returns without error even if
		// the server never answers.
		for (int i = 0; i < 100 && !answers(); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean answers() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(URL).openConnection();
			connection.setConnectTimeout(500);
			// Any other status, a refused connection or a timeout counts as not answering.
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			return false;
		}
	}
}
