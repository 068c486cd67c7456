/*
 * Unchecked persistence error, built only from a message, for a result that is not unique.
 */
package com.zenvavio.lib.dao.annotation.jpa;

public class NonUniqueResultException extends PersistenceException {

	public NonUniqueResultException(String message) {
		super(message);
	}
}
