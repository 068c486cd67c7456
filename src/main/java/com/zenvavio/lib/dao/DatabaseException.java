/*
 * Checked exception that carries only a message and no cause.
 */
package com.zenvavio.lib.dao;

public class DatabaseException extends Exception {
	public DatabaseException(String msg) {
		super(msg);
	}
}
