/*
 * Resource kinds whose prefixes start properties file names and classify paths given to
 * addResource.
 */
package com.raltafen.acrs.tools.i18n;

public enum ResourceType {

	EXCEPTION("exception"), MESSAGE("message"), EVENT("event");

	private String resourcePrefix;

	ResourceType(String resourcePrefix) {
		this.resourcePrefix = resourcePrefix;
	}

	public String getResourcePrefix() {
		return resourcePrefix;
	}

}
