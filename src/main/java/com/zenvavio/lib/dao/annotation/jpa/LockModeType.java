/*
 * Lock modes TypedQuery.setLockMode accepts: read, write or none.
 */
package com.zenvavio.lib.dao.annotation.jpa;

public enum LockModeType {
	READ, WRITE, NONE
}
