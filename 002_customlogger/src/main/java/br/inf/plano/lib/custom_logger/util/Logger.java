package br.inf.plano.lib.custom_logger.util;

import br.inf.plano.lib.custom_logger.constants.LogLevel;
import br.inf.plano.lib.custom_logger.model.LogEntry;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

/**
 * Our Logger, wrapping an SLF4J logger, plus memory log output and STDOUT printing.
 * 
 *
 */
public class Logger {
	private org.slf4j.Logger logger;
	private List<LogEntry> logEntries;
	private boolean printToStdout;
	
	/**
	 * Constructor method, without printing to STDOUT.
	 * 
	 * @param clazz Our Logger needs to know which .class is logging
	 */
	public Logger(Class<?> clazz) {
		this.logger = LoggerFactory.getLogger(clazz);
		this.printToStdout = false;
		this.logEntries = new ArrayList<>();
	}

	/**
	 * Constructor method.
	 * <p>Does not initialize logger properly, just avoids NullPointerException, so please use the setLogger method</p>
	 */
	public Logger(boolean printToStdout) {
		// getClass() is this wrapper class, so SLF4J output is attributed to Logger until
		// setLogger supplies another.
		this.logger = LoggerFactory.getLogger(getClass());
		this.printToStdout = printToStdout;
		this.logEntries = new ArrayList<>();
	}

	/**
	 * Constructor method.
	 * 
	 * @param clazz 		Our Logger needs to know which .class is logging
	 * @param printToStdout Should it print to System.out?
	 */
	public Logger(Class<?> clazz, boolean printToStdout) {
		this.logger = LoggerFactory.getLogger(clazz);
		this.printToStdout = printToStdout;
		this.logEntries = new ArrayList<>();
	}
	
	/**
	 * Sets a standard logger.
	 * @param logger Logger to be used as default.
	 */
	public void setLogger(org.slf4j.Logger logger) {
		this.logger = logger;
	}

	/**
	 * Defines if this Logger object should also print directly to STDOUT.
	 * @param printToStdout
	 */
	public void setPrintToStdout(boolean printToStdout) {
		this.printToStdout = printToStdout;
	}

	public void resetLogEntries() {
		this.logEntries = new ArrayList<>();
	}

	/**
	 * Returns the contents of the memory log
	 * @return A concatenated string of all log entries
	 */
	public String getLogEntriesAsString() {
		return getLogEntriesAsString(null);
	}

	/**
	 * Returns the contents of the memory log
	 * @param logLevel Desired log level threshold
	 * @return A concatenated string of all log entries
	 */
	public String getLogEntriesAsString(LogLevel logLevel) {
		StringBuilder result = new StringBuilder();

		// An empty memory log yields an empty string; every appended entry ends with a newline.
		for (LogEntry logEntry : logEntries) {
			// A null level applies no filter and returns every entry in insertion order.
			if (logLevel == null) {
				result.append(logEntry.getContent() + "\n");
			} else {
				switch (logLevel) {
					case ERROR:
			
						switch (logEntry.getLevel()) {
							case ERROR:
								result.append(logEntry.getContent() + "\n");
								break;
							default:
								break;
						}
						break;
	
					case INFO:
	
						switch (logEntry.getLevel()) {
							case INFO:
							case ERROR:
								result.append(logEntry.getContent() + "\n");
								break;
							default:
								break;
						}
						break;
	
					case DEBUG:
	
						switch (logEntry.getLevel()) {
							case DEBUG:
							case ERROR:
							case INFO:
								result.append(logEntry.getContent() + "\n");
								break;
							default:
								break;
						}
						break;
	
					case TRACE:
	
						switch (logEntry.getLevel()) {
							case TRACE:
							case DEBUG:
							case ERROR:
							case INFO:
								result.append(logEntry.getContent() + "\n");
								break;
							default:
								break;
						}
						break;
	
					default:
						break;
				}
				}
		}
		return result.toString();
	}

	public void error(Object logContent) {
		// String.valueOf turns null content into "null", so null input does not throw here.
		this.logger.error(String.valueOf(logContent));
		
		this.logEntries.add(new LogEntry(LogLevel.ERROR,
				String.valueOf(logContent)));

		printout(LogLevel.ERROR, logContent);
	}

	/**
	 * Adds two ERROR entries to the memory log: the message, then the full stack trace text. e
	 * must not be null, or printStackTrace throws.
	 */
	public void error(Object logContent, Exception e) {
		this.logger.error(String.valueOf(logContent), e);

		this.logEntries.add(new LogEntry(LogLevel.ERROR,
				String.valueOf(logContent)));

		// The inner try closes the PrintWriter first, flushing it into sw before toString();
		// StringWriter only declares IOException.
		try (StringWriter sw = new StringWriter()) {
			try (PrintWriter pw = new PrintWriter(sw)) {
				e.printStackTrace(pw);
			}
			this.logEntries.add(new LogEntry(LogLevel.ERROR, sw.toString()));
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}

		printout(LogLevel.ERROR, logContent, e);
	}

	public void info(Object logContent) {
		this.logger.info(String.valueOf(logContent));

		this.logEntries.add(new LogEntry(LogLevel.INFO, String.valueOf(logContent)));

		printout(LogLevel.INFO, logContent);
	}

	public void debug(Object logContent) {
		// SLF4J configuration may drop this call, but the memory log and STDOUT still receive
		// every level.
		this.logger.debug(String.valueOf(logContent));

		this.logEntries.add(new LogEntry(LogLevel.DEBUG, String.valueOf(logContent)));

		printout(LogLevel.DEBUG, logContent);
	}

	public void trace(Object logContent) {
		this.logger.trace(String.valueOf(logContent));

		this.logEntries.add(new LogEntry(LogLevel.TRACE, String.valueOf(logContent)));

		printout(LogLevel.TRACE, logContent);
	}

	/**
	 * Effectively prints content (along with log level) to STDOUT, if printToStdout is true.
	 * @param logLevel Log level to tag the printed line
	 * @param logContent Content to be printed
	 * @param e Exception to print stack trace, if needed
	 */
	private void printout(LogLevel logLevel, Object logContent, Exception e) {
		if (this.printToStdout) {
			// Printed line looks like "<ISO local date-time> [DEBUG] message", using the system
			// clock and default time zone.
			System.out.println(
					LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
					+ " [" + logLevel.name() + "] " + String.valueOf(logContent));

			if (e != null) {
				// The stack trace goes to System.err, so it can interleave out of order with the
				// System.out line.
				e.printStackTrace();
			}
		}
	}

	private void printout(LogLevel logLevel, Object logContent) {
		printout(logLevel, logContent, null); // prints without a stack trace
	}
}
