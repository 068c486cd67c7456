/*
 * Kind a Date or Calendar query parameter is bound as: date, time or timestamp.
 */
package com.zenvavio.lib.dao.annotation.jpa;

public enum TemporalType {
	DATE, TIME, TIMESTAMP
}
