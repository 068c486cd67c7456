/*
 * Query interface in which every setter returns a TypedQuery, so settings can be chained in one
 * expression. A parameter can be bound by position, by Parameter object or by name. Each of these
 * three forms has a plain Object overload and Calendar and Date overloads that also take a
 * TemporalType.
 */
package com.zenvavio.lib.dao.annotation.jpa;

import java.util.Calendar;
import java.util.Date;

/**
 * A query whose setters return the query itself, as TypedQueryDefaults calls them.
 */
public interface TypedQuery extends Query {
	TypedQuery setFirstResult(int startPosition);

	TypedQuery setFlushMode(FlushModeType flushMode);

	TypedQuery setHint(String hintName, Object value);

	TypedQuery setLockMode(LockModeType lockMode);

	TypedQuery setMaxResults(int maxResult);

	TypedQuery setParameter(int position, Object value);

	TypedQuery setParameter(int position, Calendar value, TemporalType temporalType);

	TypedQuery setParameter(int position, Date value, TemporalType temporalType);

	TypedQuery setParameter(Parameter param, Object value);

	TypedQuery setParameter(Parameter param, Calendar value, TemporalType temporalType);

	TypedQuery setParameter(Parameter param, Date value, TemporalType temporalType);

	TypedQuery setParameter(String name, Object value);

	TypedQuery setParameter(String name, Calendar value, TemporalType temporalType);

	TypedQuery setParameter(String name, Date value, TemporalType temporalType);
}
