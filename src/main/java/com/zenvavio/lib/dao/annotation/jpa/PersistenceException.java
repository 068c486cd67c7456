/*
 * Root unchecked exception of this package; the subclasses reuse its message, cause and
 * message-with-cause constructors.
 */
package com.zenvavio.lib.dao.annotation.jpa;

public class PersistenceException extends RuntimeException {

	public PersistenceException(String message) {
		super(message);
	}

	public PersistenceException(String message, Throwable cause) {
		super(message, cause);
	}

	public PersistenceException(Throwable cause) {
		super(cause);
	}
}
