/*
 * Checks how the checked and runtime exceptions build their messages from a code and arguments. By
 * default the translated, formatted text is prefixed with the code in brackets. The two types
 * differ in two ways: what their flag constructors do when the flag is false, and what happens
 * when formatting fails. The checked one lets the failure escape, while the runtime one falls back
 * to the raw code.
 */
package com.raltafen.acrs.tools.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.IllegalFormatException;

import org.junit.jupiter.api.Test;

class ACRSExceptionTest {

	private final Throwable cause = new IllegalStateException();

	@Test
	void checkedExceptionPrefixesCodeToTranslatedMessage() {
		assertEquals("[test.error] Erreur sur disque", new ACRSException("test.error", "disque").getMessage());
		ACRSException withCause = new ACRSException("test.error", cause, "disque");
		assertEquals("[test.error] Erreur sur disque", withCause.getMessage());
		assertSame(cause, withCause.getCause());
	}

	@Test
	void checkedExceptionHidesCodeForMessageConstructors() {
		// With a message and a cause only, the string is taken as the whole message and gets no
		// code prefix.
		assertEquals("Disque plein", new ACRSException("Disque plein", cause).getMessage());
		assertEquals("Erreur sur disque",
				new ACRSException("test.error", true, cause, new Object[] { "disque" }).getMessage());
		// When the flag is false, the raw code alone becomes the message and the arguments are
		// ignored.
		assertEquals("test.error", new ACRSException("test.error", false, cause, new Object[] { "disque" }).getMessage());
	}

	@Test
	void checkedExceptionLetsFormatFailurePropagate() {
		assertThrows(IllegalFormatException.class, () -> new ACRSException("test.rate"));
	}

	@Test
	void runtimeExceptionPrefixesCodeToTranslatedMessage() {
		assertEquals("[test.error] Erreur sur disque", new ACRSRuntimeException("test.error", "disque").getMessage());
		assertEquals("[test.error] Erreur sur disque",
				new ACRSRuntimeException("test.error", cause, "disque").getMessage());
		assertEquals("[test.error] Erreur sur disque",
				new ACRSRuntimeException(true, "test.error", cause, "disque").getMessage());
		// For the runtime type, false only skips translation and keeps the bracket prefix, so the
		// code shows twice.
		assertEquals("[test.error] test.error", new ACRSRuntimeException(false, "test.error", cause).getMessage());
	}

	@Test
	void runtimeExceptionFallsBackToRawCodeWhenFormatFails() {
		assertEquals("[test.rate] test.rate", new ACRSRuntimeException("test.rate").getMessage());
	}
}
