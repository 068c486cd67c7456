/*
 * Unchecked persistence error signalling a rollback, with message, cause and message-with-cause
 * constructors.
 */
package com.zenvavio.lib.dao.annotation.jpa;

public class RollbackException extends PersistenceException {

	public RollbackException(String message) {
		super(message);
	}

	public RollbackException(String message, Throwable cause) {
		super(message, cause);
	}

	public RollbackException(Throwable cause) {
		super(cause);
	}
}
