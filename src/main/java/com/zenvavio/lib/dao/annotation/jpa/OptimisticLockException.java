/*
 * Unchecked persistence error for an optimistic lock failure; only the four-argument constructor
 * records the entity, which getEntity returns and which otherwise stays null.
 */
package com.zenvavio.lib.dao.annotation.jpa;

public class OptimisticLockException extends PersistenceException {

	Object entity;

	public OptimisticLockException(String message) {
		super(message);
	}

	public OptimisticLockException(String message, Throwable cause) {
		super(message, cause);
	}

	public OptimisticLockException(Throwable cause) {
		super(cause);
	}

	public OptimisticLockException(String message, Throwable cause,
			Object entity) {
		super(message, cause);
		this.entity = entity;
	}

	public Object getEntity() {
		return this.entity;
	}
}
