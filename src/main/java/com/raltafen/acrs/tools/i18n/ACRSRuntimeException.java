/*
 * Unchecked exception whose message is the exception-resource text for a code, formatted with
 * arguments through the default LanguageManager. Each constructor formats the message once, before
 * super runs, and keeps the code so getMessage can put it in front later. A runtime failure during
 * that lookup leaves the raw code as the message instead of escaping from the constructor.
 */
package com.raltafen.acrs.tools.i18n;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ACRSRuntimeException extends RuntimeException {
	
	private static Logger logger = LogManager.getLogger(ResourcesFinder.class);
	private String code;
	private boolean hideCode = false;

	public ACRSRuntimeException(String code, Throwable t, Object... o) {
		super(formatMessage(code, o), t);
		this.code = code;
	}

	/**
	 * With translate false the code itself becomes the message, so getMessage yields e.g. "[E42]
	 * E42".
	 */
	public ACRSRuntimeException(boolean translate, String code, Throwable t, Object... o) {
		super(formatMessage(code, translate, o), t);
		this.code = code;
	}

	public ACRSRuntimeException(String code, Object... o) {
		super(formatMessage(code, o));
		this.code = code;
	}

	/**
	 * Get the code
	 * 
	 * @return Code of ACRSRuntimeException message.
	 */
	public String getCode() {
		return code;
	}

	/**
	 * Delegating here makes Throwable.toString, which uses getLocalizedMessage, show the prefixed
	 * text too.
	 */
	@Override
	public String getLocalizedMessage() {
		return getMessage();
	}

	@Override
	public String getMessage() {
		StringBuilder builder;
		if (hideCode) {
			builder = new StringBuilder();
		} else {
			builder = new StringBuilder("[").append(code).append("] ");
		}
		builder.append(super.getMessage());
		return builder.toString();
	}

	private static String formatMessage(String message, Object... o) {
		try {
			return LanguageManager.getDefault().formatEx(message, o);
		} catch (RuntimeException e) {
			// Lookup or formatting failures fall back to the raw message
			logger.warn("RuntimeException catch to avoid crash in nested i18n resources", e);
			return message;
		}
	}
	
	protected void hideCode(boolean hideCode) {
		this.hideCode = hideCode;
	}

	private static String formatMessage(String message, boolean translate, Object... o) {
		if (translate) {
			return formatMessage(message, o);
		}
		return message;
	}

}
