/*
 * Unchecked persistence error for an entity reported as already existing; each constructor passes
 * its message and cause straight through.
 */
package com.zenvavio.lib.dao.annotation.jpa;

public class EntityExistsException extends PersistenceException {

	public EntityExistsException(String message) {
		super(message);
	}

	public EntityExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	public EntityExistsException(Throwable cause) {
		super(cause);
	}
}
