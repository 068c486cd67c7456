/*
 * Unchecked persistence error for a pessimistic lock failure; only the four-argument constructor
 * records the entity, so getEntity returns null after any other constructor.
 */
package com.zenvavio.lib.dao.annotation.jpa;

public class PessimisticLockException extends PersistenceException {

	Object entity;

	public PessimisticLockException(String message) {
		super(message);
	}

	public PessimisticLockException(String message, Throwable cause) {
		super(message, cause);
	}

	public PessimisticLockException(Throwable cause) {
		super(cause);
	}

	public PessimisticLockException(String message, Throwable cause,
			Object entity) {
		super(message, cause);
		this.entity = entity;
	}

	public Object getEntity() {
		return this.entity;
	}
}
