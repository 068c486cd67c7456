/*
 * Storage types that a ColumnModel can record for a mapped column.
 */
package com.zenvavio.lib.dao.model;

public enum ColumnType {
  TEXT, LONG, INTEGER, FLOAT, DOUBLE, BOOLEAN
}
