package com.zenvavio.lib.dao.annotation.jpa;

/**
 * A query parameter object.
 */
public interface Parameter {
}
