package br.inf.plano.lib.custom_logger.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.inf.plano.lib.custom_logger.constants.LogLevel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LoggerTest {
	private final PrintStream originalOut = System.out;
	private final PrintStream originalErr = System.err;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final ByteArrayOutputStream err = new ByteArrayOutputStream();
	private final List<String> slf4jCalls = new ArrayList<>();

	@Before
	public void captureStreams() {
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
	}

	@After
	public void restoreStreams() {
		System.setOut(originalOut);
		System.setErr(originalErr);
	}

	/**
	 * An SLF4J logger that records each call as "method message".
	 */
	private org.slf4j.Logger recordingLogger() {
		return (org.slf4j.Logger) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { org.slf4j.Logger.class }, (proxy, method, args) -> {
					slf4jCalls.add(method.getName() + " " + args[0]);
					return null;
				});
	}

	/**
	 * Every level reaches SLF4J, the memory log and STDOUT.
	 */
	@Test
	public void logsEachLevelEverywhere() {
		Logger logger = new Logger(LoggerTest.class, true);
		logger.setLogger(recordingLogger());

		logger.error("e");
		logger.info("i");
		logger.debug("d");
		logger.trace("t");

		assertEquals(Arrays.asList("error e", "info i", "debug d", "trace t"), slf4jCalls);
		assertEquals("e\ni\nd\nt\n", logger.getLogEntriesAsString());
		String[] lines = out.toString().split("\\R");
		assertEquals(4, lines.length);
		assertTrue(lines[2], lines[2].matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}[.\\d]* \\[DEBUG\\] d"));
	}

	/**
	 * An error with its exception keeps the message and the stack trace, printing the trace to STDERR.
	 */
	@Test
	public void logsErrorWithException() {
		Logger logger = new Logger(LoggerTest.class, true);

		logger.error("failed", new IllegalStateException("boom"));

		String[] entries = logger.getLogEntriesAsString(LogLevel.ERROR).split("\n");
		assertEquals("failed", entries[0]);
		assertEquals("java.lang.IllegalStateException: boom", entries[1]);
		assertTrue(out.toString().contains("[ERROR] failed"));
		assertTrue(err.toString().contains("java.lang.IllegalStateException: boom"));
	}

	/**
	 * The level filter keeps entries up to the threshold's detail, and a reset empties the memory log.
	 */
	@Test
	public void filtersMemoryLogByLevel() {
		Logger logger = new Logger(LoggerTest.class);
		logger.trace("t");
		logger.debug("d");
		logger.info("i");
		logger.error("e");

		assertEquals("t\nd\ni\ne\n", logger.getLogEntriesAsString());
		assertEquals("e\n", logger.getLogEntriesAsString(LogLevel.ERROR));
		assertEquals("i\ne\n", logger.getLogEntriesAsString(LogLevel.INFO));
		assertEquals("d\ni\ne\n", logger.getLogEntriesAsString(LogLevel.DEBUG));
		assertEquals("t\nd\ni\ne\n", logger.getLogEntriesAsString(LogLevel.TRACE));

		logger.resetLogEntries();
		assertEquals("", logger.getLogEntriesAsString());
	}

	/**
	 * Entries after setLogger go to the chosen SLF4J logger; nothing is printed when STDOUT is off.
	 */
	@Test
	public void sendsLaterEntriesToChosenLogger() {
		Logger logger = new Logger(false);
		logger.info("before");

		logger.setLogger(recordingLogger());
		logger.info("after");

		assertEquals(Arrays.asList("info after"), slf4jCalls);
		assertEquals("", out.toString());
	}
}
