/*
 * Checked exception that carries a failure message and its underlying cause.
 */
package com.welvitor.serial;

public class SerialException extends Exception {
	public SerialException(String message, Throwable cause) {
		super(message, cause);
	}
}
