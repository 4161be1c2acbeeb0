package br.inf.plano.lib.custom_logger.constants;

/**
 * Defines the possible values for the log level of a log entry, in order of amount of detail (and criticality).
 * 
 *
 */
public enum LogLevel {
	/**
	 * Declared from least to most detailed; reordering changes ordinal() and compareTo results.
	 */
	ERROR,
	INFO,
	DEBUG,
	TRACE
}
