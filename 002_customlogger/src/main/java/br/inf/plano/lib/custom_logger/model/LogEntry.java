package br.inf.plano.lib.custom_logger.model;

import br.inf.plano.lib.custom_logger.constants.LogLevel;

/**
 * Holds in memory a log entry.
 * 
 *
 */
public class LogEntry {
	/**
	 * The log level
	 */
	private LogLevel level;

	/**
	 * The log entry itself
	 */
	private Object content;

	/**
	 * Constructor method.
	 * 
	 * @param level The log level
	 * @param entry The log entry
	 */
	public LogEntry(LogLevel level, Object entry) {
		// Logger passes Strings built with String.valueOf, so null content arrives as the text
		// "null".
		this.level = level;
		this.content = entry;
	}

	/**
	 * Get method for the log level.
	 * @return The log level
	 */
	public LogLevel getLevel() {
		return level;
	}

	/**
	 * Get method for the log entry itself.
	 * @return The log entry
	 */
	public Object getContent() {
		return content;
	}

	/**
	 * String representation of the log entry
	 */
	@Override
	public String toString() {
		return "LogEntry [level=" + level + ", entry=" + content + "]";
	}
}
