package com.zenvavio.lib.dao.annotation.jpa;

import java.util.Calendar;
import java.util.Date;

/**
 * Default implementations of the {@link Query}-returning methods of
 * {@link TypedQuery}, each delegating to the given typed query.
 */
public final class TypedQueryDefaults {

	/**
	 * Set the position of the first result to retrieve.
	 * 
	 * @param startPosition
	 *            position of first result
	 */
	public static Query setFirstResult(TypedQuery typedQuery, int startPosition) {
		// Each method here only forwards to the same-named method of typedQuery and returns its
		// result unchanged. No argument is checked or converted on the way.
		return typedQuery.setFirstResult(startPosition);
	}

	/**
	 * Set the flush mode type to be used for the query execution.
	 * 
	 * @param flushMode
	 */
	public static Query setFlushMode(TypedQuery typedQuery,
			FlushModeType flushMode) {
		return typedQuery.setFlushMode(flushMode);
	}

	/**
	 * Set a query hint.
	 * 
	 * @param hintName
	 *            a string specifying the name of the hint
	 * @param value
	 *            value for the hint
	 */
	public static Query setHint(TypedQuery typedQuery, String hintName,
			Object value) {
		return typedQuery.setHint(hintName, value);
	}

	/**
	 * Set the lock mode for the query.
	 * 
	 * @param lockMode
	 */
	public static Query setLockMode(TypedQuery typedQuery, LockModeType lockMode) {
		return typedQuery.setLockMode(lockMode);
	}

	/**
	 * Set the maximum number of results to retrieve.
	 * 
	 * @param maxResult
	 *            maximum number of results to retrieve
	 */
	public static Query setMaxResults(TypedQuery typedQuery, int maxResult) {
		// maxResult is passed through as given, with no range check in this class.
		return typedQuery.setMaxResults(maxResult);
	}

	/**
	 * Bind an argument value to a positional parameter.
	 * 
	 * @param position
	 *            the parameter position
	 * @param value
	 */
	public static Query setParameter(TypedQuery typedQuery, int position,
			Object value) {
		// position is passed through as given, with no offset applied here.
		return typedQuery.setParameter(position, value);
	}

	/**
	 * Bind an instance of {@link java.util.Calendar} to a positional parameter.
	 * 
	 * @param position
	 *            the parameter position
	 * @param value
	 */
	public static Query setParameter(TypedQuery typedQuery, int position,
			Calendar value, TemporalType temporalType) {
		// With four arguments, a literal null value fits both the Calendar and the Date overload,
		// so the call will not compile without a cast.
		return typedQuery.setParameter(position, value, temporalType);
	}

	/**
	 * Bind an instance of {@link java.util.Date} to a positional parameter.
	 * 
	 * @param position
	 *            the parameter position
	 * @param value
	 */
	public static Query setParameter(TypedQuery typedQuery, int position,
			Date value, TemporalType temporalType) {
		return typedQuery.setParameter(position, value, temporalType);
	}

	/**
	 * Bind an argument object to a parameter.
	 * 
	 * @param param
	 *            the parameter object
	 * @param value
	 */
	public static Query setParameter(TypedQuery typedQuery, Parameter param,
			Object value) {
		// A literal null in place of param fits both the Parameter and the String overload, so it
		// needs a cast to choose one.
		return typedQuery.setParameter(param, value);
	}

	/**
	 * Bind an instance of {@link java.util.Calendar} to a parameter.
	 * 
	 * @param param
	 *            the parameter object
	 * @param value
	 */
	public static Query setParameter(TypedQuery typedQuery, Parameter param,
			Calendar value, TemporalType temporalType) {
		return typedQuery.setParameter(param, value, temporalType);
	}

	/**
	 * Bind an instance of {@link java.util.Date} to a parameter.
	 * 
	 * @param param
	 *            the parameter object
	 * @param value
	 */
	public static Query setParameter(TypedQuery typedQuery, Parameter param,
			Date value, TemporalType temporalType) {
		return typedQuery.setParameter(param, value, temporalType);
	}

	/**
	 * Bind an argument value to a named parameter.
	 * 
	 * @param name
	 *            parameter name
	 * @param value
	 */
	public static Query setParameter(TypedQuery typedQuery, String name,
			Object value) {
		return typedQuery.setParameter(name, value);
	}

	/**
	 * Bind an instance of {@link java.util.Calendar} to a named parameter.
	 * 
	 * @param name
	 *            parameter name
	 * @param value
	 */
	public static Query setParameter(TypedQuery typedQuery, String name,
			Calendar value, TemporalType temporalType) {
		return typedQuery.setParameter(name, value, temporalType);
	}

	/**
	 * Bind an instance of {@link java.util.Date} to a named parameter.
	 * 
	 * @param name
	 *            parameter name
	 * @param value
	 */
	public static Query setParameter(TypedQuery typedQuery, String name,
			Date value, TemporalType temporalType) {
		return typedQuery.setParameter(name, value, temporalType);
	}
}
