/*
 * Unchecked wrapper for I/O or URI failures while ResourceMap loads resources.
 */
package com.raltafen.acrs.tools.i18n;

public class I18NException extends RuntimeException {

	public I18NException(Throwable cause){
		super(cause);
	}
	
	
}
