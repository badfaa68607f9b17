/*
 * Checked exception with an optional message, declared by the data-server lookups of
 * RegisterCenter.
 */
package com.prirator.cief.filemanage.client.registercenter;

public class RegistryCenterException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public RegistryCenterException() {

	}

	public RegistryCenterException(String msg) {
		super(msg);
	}

}
