/*
 * Holds one Properties table per ResourceType for a single locale, filled at construction by
 * scanning every i18n folder that ResourcesFinder reports and loading the matching per-type file.
 * getProperties creates tables lazily, so a type with no file still yields an empty table.
 * addResource and putAllProperties merge more entries into the same tables afterwards.
 */
package com.raltafen.acrs.tools.i18n;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class ResourceMap {

	private Map<ResourceType, Properties> resourcesMap;
	private Logger logger;
	private Locale locale;

	public ResourceMap(Locale locale) {
		resourcesMap = new HashMap<ResourceType, Properties>();
		logger = LogManager.getLogger(ResourceMap.class);
		this.locale = locale;
		init();
	}

	private void init() {
		logger.debug("init()");
		try {
			for (String i18nPath : new ResourcesFinder().findI18nResources(ResourcesFinder.DEFAULT_RELATIVE_PATH)) {
				for (ResourceType resourceType : ResourceType.values()) {
					// E.g. folder "com/raltafen/app/i18n", EXCEPTION and French give
					// "com/raltafen/app/i18n/exception_fr.properties"; a missing file is skipped
					// silently.
					String path = String.format("%s/%s_%s.properties", i18nPath, resourceType.getResourcePrefix(),
							locale.getLanguage()).replace("//", "/");
					logger.debug(String.format("search for %s", path));
					InputStream inputStream = getClass().getClassLoader().getResourceAsStream(path);
					if (inputStream != null) {
						logger.info(String.format("loading %s ...", path));
						try (inputStream) {
							// Loading into the shared table means a key defined in several folders
							// keeps the value read last, and folder order comes from a HashSet, so
							// it is unspecified.
							getProperties(resourceType).load(inputStream);
						}
					}
				}
			}
		} catch (IOException e) {
			throw new I18NException(e);
		} catch (URISyntaxException e) {
			throw new I18NException(e);
		}
	}

	Properties getProperties(ResourceType resourceType) {
		Properties properties = resourcesMap.get(resourceType);
		if (properties == null) {
			properties = new Properties();
			resourcesMap.put(resourceType, properties);
		}
		return properties;
	}

	void putAllProperties(ResourceType resourceType, Properties properties) {
		getProperties(resourceType).putAll(properties);
	}

	/**
	 * Load a properties resource into the type whose prefix its path contains
	 * 
	 * @param path
	 */
	public void addResource(String path) throws IOException {

		ResourceType type = null;
		// There is no break, so the last matching type in declaration order wins: a path
		// containing both "exception" and "event" goes to EVENT, and a path matching none loads
		// nothing.
		for (ResourceType resourceType : ResourceType.values()) {
			if (path.contains(resourceType.getResourcePrefix())) {
				type = resourceType;
			}
		}

		if (type != null) {
			logger.info(String.format("loading %s ...", path));
			Properties properties = getProperties(type);
			InputStream inputStream = getClass().getClassLoader().getResourceAsStream(path);
			if (inputStream == null) {
				throw new FileNotFoundException(path);
			}
			try (inputStream) {
				properties.load(inputStream);
			}
		}
	}

}
