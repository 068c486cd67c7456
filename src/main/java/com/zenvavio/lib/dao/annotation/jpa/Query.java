package com.zenvavio.lib.dao.annotation.jpa;

/**
 * A query, as QueryTimeoutException and TypedQueryDefaults hand it on.
 */
public interface Query {
}
