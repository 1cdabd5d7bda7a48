package com.raltafen.acrs.tools.i18n;

import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Langage Manager must be instantiated with a non null parameter : It will
 * search all properties files available in folders corresponding to the root
 * package of the project (see DEFAULT_RELATIVE_PATH in ResourcesFinder) in all
 * installed artifact in current project. <br/>
 * It is possible to add manually one resource.
 *
 */
public class LanguageManager {

	private static Logger logger = LogManager.getLogger(LanguageManager.class);
	public static final String I18N_FOLDER_NAME = "i18n";
	/**
	 * The default instance therefore reads only files ending in "_fr.properties".
	 */
	public static final Locale DEFAULT_LOCALE = Locale.FRENCH;

	private ResourceMap resourceMap;
	private static LanguageManager defaultInstance;

	/**
	 * Constructing scans the classpath and loads every matching properties file at once. Failures
	 * surface as I18NException.
	 */
	public LanguageManager(Locale locale) {
		resourceMap = new ResourceMap(locale);
	}

	public void addResource(String resourcePath) throws IOException {
		resourceMap.addResource(resourcePath);
	}

	public static synchronized LanguageManager getDefault() {
		// Created on first call and shared afterwards, so resources added to it are seen by every
		// exception message.
		if (defaultInstance == null) {
			defaultInstance = new LanguageManager(DEFAULT_LOCALE);
		}
		return defaultInstance;
	}

	/**
	 * Formats the exception code using the specified arguments and the
	 * exception resources.
	 * 
	 * @param key
	 *            Code.
	 * @param object
	 *            An object containing message arguments
	 * @return Formatted Message
	 */
	public String formatEx(String key, Object... object) {
		return format(ResourceType.EXCEPTION, key, object);
	}

	/**
	 * Returns a formatted string using the specified format string and arguments.
	 * 
	 * @param type
	 *            Resource type.
	 * @param key
	 *            Code.
	 * @param arguments
	 *            An object containing message arguments
	 * @return Formatted Message
	 */
	public String format(ResourceType type, String key, Object... arguments) {
		// A missing key is used as the pattern itself, so key "Err %s" with argument 5 gives "Err
		// 5". A stray % in a key or value makes String.format throw.
		return String.format(getProperty(type, key), arguments);
	}

	/**
	 * Returns property from resource type properties and key.
	 * 
	 * @param type
	 *            Resource type.
	 * @param key
	 *            Code.
	 * @return The property value, or the key when no property is found
	 */
	public String getProperty(ResourceType type, String key) {
		// Lookup is by exact key in the files of this one locale; there is no fallback to another
		// language.
		String property = getProperties(type).getProperty(key);
		String value = (property != null) ? property : key;
		logger.debug("getProperty({},{}) return {}", type, key, value);
		return value;
	}

	/**
	 * Returns property (ResourceType.EXCEPTION, ResourceType.MESSAGE,
	 * ResourceType.EVENT)
	 * 
	 * @param type
	 *            Resource type.
	 * @return The properties of the resource type
	 */
	public Properties getProperties(ResourceType type) {
		return resourceMap.getProperties(type);
	}

}
