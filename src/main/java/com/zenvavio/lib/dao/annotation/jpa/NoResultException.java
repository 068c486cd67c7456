/*
 * Unchecked persistence error, built only from a message, for a query without results.
 */
package com.zenvavio.lib.dao.annotation.jpa;

public class NoResultException extends PersistenceException {

	public NoResultException(String message) {
		super(message);
	}
}
