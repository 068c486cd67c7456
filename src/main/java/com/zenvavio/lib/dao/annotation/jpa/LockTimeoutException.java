/*
 * Unchecked persistence error for a lock timeout; only the four-argument constructor stores the
 * affected entity, which getObject returns and which otherwise stays null.
 */
package com.zenvavio.lib.dao.annotation.jpa;

public class LockTimeoutException extends PersistenceException {

	Object entity;

	public LockTimeoutException(String message) {
		super(message);
	}

	public LockTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}

	public LockTimeoutException(Throwable cause) {
		super(cause);
	}

	public LockTimeoutException(String message, Throwable cause, Object entity) {
		super(message, cause);

		this.entity = entity;
	}

	public Object getObject() {
		return this.entity;
	}
}
