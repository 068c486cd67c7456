/*
 * Unchecked persistence error for a query timeout; only the four-argument constructor stores the
 * Query, which getQuery returns and which otherwise stays null.
 */
package com.zenvavio.lib.dao.annotation.jpa;

public class QueryTimeoutException extends PersistenceException {

	Query query;

	public QueryTimeoutException(String message) {
		super(message);
	}

	public QueryTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}

	public QueryTimeoutException(Throwable cause) {
		super(cause);
	}

	public QueryTimeoutException(String message, Throwable cause, Query query) {
		super(message, cause);
		this.query = query;
	}

	public Query getQuery() {
		return this.query;
	}
}
