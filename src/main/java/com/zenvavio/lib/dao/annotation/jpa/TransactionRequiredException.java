/*
 * Unchecked persistence error, built only from a message, for when a transaction is required.
 */
package com.zenvavio.lib.dao.annotation.jpa;

public class TransactionRequiredException extends PersistenceException {

	public TransactionRequiredException(String message) {
		super(message);
	}
}
