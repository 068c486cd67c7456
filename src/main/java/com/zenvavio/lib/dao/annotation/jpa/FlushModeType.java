/*
 * Flush modes TypedQuery.setFlushMode accepts: AUTO or COMMIT.
 */
package com.zenvavio.lib.dao.annotation.jpa;

public enum FlushModeType {
	AUTO, COMMIT
}
