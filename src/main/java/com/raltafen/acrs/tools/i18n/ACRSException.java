package com.raltafen.acrs.tools.i18n;

/**
 * Checked exception whose message is looked up by code in the exception
 * properties files of the default {@link LanguageManager}.
 */

public class ACRSException extends Exception {
	private String code;
	private boolean hideCode = false;

	/**
	 * Initialize a new instance of the {@link ACRSException}
	 * 
	 * @param code
	 *            The code of the translation string
	 * @param e
	 *            The exception to use as inner
	 * @param o
	 *            Arguments of the translation string
	 */
	public ACRSException(String code, Throwable e, Object... o) {
		// The message is translated once, here, from the default manager's exception properties;
		// an unknown code becomes the message pattern itself.
		super(formatMessage(code, o), e);
		this.code = code;
	}

	public ACRSException(String code, Object... o) {
		super(formatMessage(code, o));
		this.code = code;
	}

	public ACRSException(String message, Throwable e) {
		super(message, e);
		// No code is set by this constructor, so it is hidden to avoid a "[null] " prefix.
		hideCode(true);
	}

	public ACRSException(String message, boolean translate, Throwable e, Object... o) {
		// When translate is false, the message is kept as given and the arguments are ignored.
		super(formatMessage(message, translate, o), e);
		hideCode(true);
	}

	/**
	 * Get the code
	 * 
	 * @return Code of ACRSException message.
	 */
	public String getCode() {
		return code;
	}
	
	@Override
	public String getLocalizedMessage() {
		return getMessage();
	}
	
	@Override
	public String getMessage() {
		StringBuilder builder;
		// Unless hidden, the code is prefixed: code E1 with message "Bad" gives "[E1] Bad".
		if(hideCode) {
			builder = new StringBuilder();
		} else {
			builder = new StringBuilder("[").append(code).append("] ");
		}
		builder.append(super.getMessage());
		return builder.toString();
	}

	/**
	 * Format the message for the current locale if translate is set to
	 * <code>true</code>
	 * 
	 * @param message
	 *            The message
	 * @param translate
	 *            Indicate if message should be translated for the current locale
	 * @param o
	 *            The parameters for the message
	 * @return The formatted message, or the message itself when not translated
	 */
	private static String formatMessage(String message, boolean translate, Object... o) {
		if (translate) {
			return formatMessage(message, o);
		}
		return message;
	}

	/**
	 * Unlike the runtime variant, any formatting failure here propagates out of the constructor.
	 */
	private static String formatMessage(String message, Object... o) {

		return LanguageManager.getDefault().formatEx(message, o);
	}
	
	/**
	 * Set whether the code is left out of the message
	 * @param hideCode True if the code must not be added to the message 
	 */
	protected void hideCode(boolean hideCode) {
		this.hideCode = hideCode;
	}

}
