/*
 * Unchecked persistence error, built only from a message, for an entity not found.
 */
package com.zenvavio.lib.dao.annotation.jpa;

public class EntityNotFoundException extends PersistenceException {

	public EntityNotFoundException(String message) {
		super(message);
	}
}
