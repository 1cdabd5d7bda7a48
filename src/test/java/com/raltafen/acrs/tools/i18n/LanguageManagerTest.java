/*
 * Exercises the language manager. Each instance loads the translations of every resource type for
 * its own locale from the class path and formats them with the given arguments. More property
 * files can be added later, and each goes to the type its path names. The default instance is
 * shared and French, and exceptions take their text from it, so adding to it changes exception
 * messages.
 */
package com.raltafen.acrs.tools.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class LanguageManagerTest {

	@Test
	void loadsEveryTypeOfItsOwnLanguageOnly() {
		LanguageManager french = new LanguageManager(Locale.FRENCH);
		assertEquals("Erreur sur %s", french.getProperty(ResourceType.EXCEPTION, "test.error"));
		assertEquals("Bonjour %s", french.getProperty(ResourceType.MESSAGE, "test.hello"));
		assertEquals("Demarrage", french.getProperty(ResourceType.EVENT, "test.started"));
		// A key that exists only in the English exception file must be absent from the French
		// instance.
		assertFalse(french.getProperties(ResourceType.EXCEPTION).containsKey("test.english.only"));

		LanguageManager english = new LanguageManager(Locale.ENGLISH);
		assertEquals("Error on %s", english.getProperty(ResourceType.EXCEPTION, "test.error"));
		// The English files have no entry for this message key.
		assertFalse(english.getProperties(ResourceType.MESSAGE).containsKey("test.hello"));
	}

	@Test
	void formatsTranslationsAndUsesMissingKeyAsPattern() {
		LanguageManager manager = new LanguageManager(Locale.FRENCH);
		assertEquals("Bonjour Ana", manager.format(ResourceType.MESSAGE, "test.hello", "Ana"));
		assertEquals("Erreur sur disque", manager.formatEx("test.error", "disque"));
		// No translation exists under this key, so the key itself is used as the format pattern.
		assertEquals("Err 5", manager.format(ResourceType.EVENT, "Err %s", 5));
	}

	@Test
	void addResourceLoadsIntoTypeNamedByPathAndSkipsOthers() throws Exception {
		LanguageManager manager = new LanguageManager(Locale.FRENCH);
		manager.addResource("com/raltafen/test/extra/exception_added.properties");
		// This path names no resource type, so its keys reach none of the maps, as the loop below
		// checks.
		manager.addResource("com/raltafen/test/extra/untyped.properties");
		assertEquals("Ajout manuel", manager.getProperty(ResourceType.EXCEPTION, "test.added"));
		assertFalse(manager.getProperties(ResourceType.MESSAGE).containsKey("test.added"));
		for (ResourceType type : ResourceType.values()) {
			assertFalse(manager.getProperties(type).containsKey("test.untyped"), type.name());
		}
	}

	@Test
	void defaultIsOneSharedFrenchInstanceSeenByExceptions() throws Exception {
		LanguageManager manager = LanguageManager.getDefault();
		assertSame(manager, LanguageManager.getDefault());
		assertEquals("Erreur sur %s", manager.getProperty(ResourceType.EXCEPTION, "test.error"));
		// This changes the shared default instance, so the added key stays there for any later
		// test in the same class loader.
		manager.addResource("com/raltafen/test/extra/exception_added.properties");
		assertEquals("[test.added] Ajout manuel", new ACRSException("test.added").getMessage());
	}
}
