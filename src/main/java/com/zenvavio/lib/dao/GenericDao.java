/*
 * Maps rows of one SQLite table to instances of a model class by reflection. The two-argument
 * constructor builds a TableModel from the class once. The read methods and save then walk its
 * columns, matching each ColumnModel's field name to a declared field and its type to a Cursor
 * getter or a ContentValues put. Reads fill a fresh instance per row through the model's
 * no-argument constructor. Failures caught in each method are rethrown as DatabaseException, while
 * deleteAll only logs them.
 */
package com.zenvavio.lib.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenvavio.lib.dao.model.ColumnModel;
import com.zenvavio.lib.dao.model.TableModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GenericDao<T> {
	private static final String TAG = "GENERIC_DAO";

	/**
	 * Model type whose declared fields are read and written reflectively; it needs a no-argument
	 * constructor for newInstance.
	 */
	protected Class<T> modelClass;

	protected SQLiteDatabase db;

	protected TableModel tableModel;

	/**
	 * Sets only the model class, leaving db and tableModel null, so the query and write methods
	 * need the two-argument constructor.
	 */
	public GenericDao(Class<T> clazz) {
		this.modelClass = clazz;
	}

	public GenericDao(SQLiteDatabase db, Class<T> clazz) {
		super();
		this.db = db;
		this.modelClass = clazz;
		// Built once here so that every later call reuses the same column list and primary key.
		this.tableModel = TableModel.createFromModelClass(modelClass);
	}

	/**
	 * List all entity from table
	 * 
	 * @return
	 * @throws DatabaseException
	 */
	public List<T> list() throws DatabaseException {

		// Distinct with no selection, grouping, order or limit, so identical rows come back once
		// and in no set order.
		return find(true, null, null, null, null, null, null);
	}

	/**
	 * Querying data using method sqlitedatabase.query()
	 * 
	 * @param distinct
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @param limit
	 * @return
	 * @throws DatabaseException
	 */
	public List<T> find(boolean distinct, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) throws DatabaseException {

		List<T> items = new ArrayList<T>();
		Cursor cursor = null;
		try {
			// Selects exactly the mapped columns, so cursor index i lines up with the i-th
			// ColumnModel only while getColumnsAsArray and getColumns list the columns in the same
			// order.
			cursor = this.db.query(distinct, this.tableModel.getName(),
					this.tableModel.getColumnsAsArray(), selection,
					selectionArgs, groupBy, having, orderBy, limit);

			while (cursor.moveToNext()) {
				T instance = modelClass.newInstance();

				int i = 0;
				for (ColumnModel cm : this.tableModel.getColumns()) {
					// The field is looked up again for every row and column; getDeclaredField sees
					// only fields declared on the model class itself, not inherited ones.
					Field f = modelClass.getDeclaredField(cm.getFieldName());
					f.setAccessible(true);
					Object value = null;

					switch (cm.getType()) {
					case BOOLEAN:
						// SQLite stores booleans as integers, so any nonzero value maps to true: 0
						// gives false, while 1 or 2 give true.
						value = (cursor.getInt(i) == 0 ? false : true);
						break;

					case INTEGER:
						value = cursor.getInt(i);
						break;

					case LONG:
						value = cursor.getLong(i);
						break;

					case FLOAT:
						value = cursor.getFloat(i);
						break;

					case DOUBLE:
						value = cursor.getDouble(i);
						break;

					case TEXT:
						value = cursor.getString(i);
						break;

					// A type not handled above leaves value null, and that null is what gets
					// written into the field.
					default:
						break;
					}

					f.set(instance, value);
					i++;
				}

				items.add(instance);
			}

		} catch (Exception e) {
			// Any exception, such as a missing field or a failed newInstance, is logged and
			// rethrown carrying only its message.
			Log.d(TAG, "dao:" + e.getMessage());
			throw new DatabaseException(e.getMessage());
		} finally {
			// Closing in finally releases the cursor on both the normal and the failing path.
			if (cursor != null) cursor.close();
		}

		return items;
	}

	/**
	 * Inserting row using method sqlitedatabase.insert; an item that already
	 * has a primary key is only logged
	 * 
	 * @param item
	 * @throws DatabaseException
	 */
	public void save(T item) throws DatabaseException {
		try {
			ContentValues contentValues = new ContentValues();

			boolean update = false;
			Field f;

			// check if the primary key exist
			Field pk = modelClass.getDeclaredField(this.tableModel
					.getPrimaryKeyColumn().getFieldName());
			pk.setAccessible(true);
			// A key above zero marks an existing row, and zero or below marks a new item; for
			// example, id 0 goes to insert and id 7 does not.
			Long idPk = pk.getLong(item);

			if (idPk > 0) {
				update = true;
			}

			for (ColumnModel column : this.tableModel.getColumns()) {
				f = modelClass.getDeclaredField(column.getFieldName());
				f.setAccessible(true);

				Object value = f.get(item);

				switch (column.getType()) {
				case BOOLEAN:
					contentValues.put(column.getName(), (Boolean) value);
					break;

				case INTEGER:
					Integer intValue = null;

					// For a new item the primary-key column is put as null, so the insert does not
					// carry the item's own key value.
					if (!column.isPrimaryKey() || update) {
						intValue = (Integer) value;
					}
					contentValues.put(column.getName(), intValue);
					break;

				case LONG:
					Long longValue = null;

					if (!column.isPrimaryKey() || update) {
						longValue = (Long) value;
					}
					contentValues.put(column.getName(), longValue);
					break;

				case FLOAT:
					contentValues.put(column.getName(), (Float) value);
					break;

				case DOUBLE:
					contentValues.put(column.getName(), (Double) value);
					break;

				case TEXT:
					contentValues.put(column.getName(), (String) value);
					break;

				default:
					break;
				}
			}

			if (update) {
				Log.d(TAG, contentValues.toString());
			} else {
				this.db.insert(this.tableModel.getName(), null, contentValues);
			}
		} catch (NoSuchFieldException nsf) {
			Log.e(TAG, nsf.toString());
			throw new DatabaseException(nsf.getMessage());
		} catch (IllegalArgumentException e) {
			throw new DatabaseException(e.getMessage());
		} catch (IllegalAccessException e) {
			throw new DatabaseException(e.getMessage());
		}
	}

	/**
	 * Get the entity with the given primary key using method
	 * sqlitedatabase.query()
	 * 
	 * @param id
	 * @return the entity, or null if no row matches
	 * @throws DatabaseException
	 */
	public T get(long id) throws DatabaseException {
		Cursor cursor = null;
		try {
			// Binds the id as a string parameter: for example, id 42 becomes the selection
			// "<pk>=?" with the argument "42".
			cursor = this.db.query(true, this.tableModel.getName(),
					this.tableModel.getColumnsAsArray(), this.tableModel
							.getPrimaryKeyColumn().getName() + "=?",
					new String[] { String.valueOf(id) }, null, null, null, null);
			if (!cursor.moveToNext()) {
				return null;
			}
			// Only the first matching row is mapped, and the conversion per type mirrors find, so
			// a change to one conversion belongs in both places.
			T instance = modelClass.newInstance();
			int i = 0;
			for (ColumnModel cm : this.tableModel.getColumns()) {
				Field f = modelClass.getDeclaredField(cm.getFieldName());
				f.setAccessible(true);
				Object value = null;

				switch (cm.getType()) {
				case BOOLEAN:
					value = (cursor.getInt(i) == 0 ? false : true);
					break;

				case INTEGER:
					value = cursor.getInt(i);
					break;

				case LONG:
					value = cursor.getLong(i);
					break;

				case FLOAT:
					value = cursor.getFloat(i);
					break;

				case DOUBLE:
					value = cursor.getDouble(i);
					break;

				case TEXT:
					value = cursor.getString(i);
					break;

				default:
					break;
				}

				f.set(instance, value);
				i++;
			}

			return instance;
		} catch (Exception e) {
			throw new DatabaseException(e.getMessage());
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	/**
	 * Delete Row using method sqlitedatabase.delete
	 * 
	 * @param item
	 * @throws DatabaseException
	 */
	public void delete(T item) throws DatabaseException {
		try {
			// Reads the field literally named id, not the primary-key column's field, and casts it
			// to Long, so the model needs a field called id holding a long value.
			Field f = modelClass.getDeclaredField("id");
			f.setAccessible(true);

			long id = (Long) f.get(item);

			// Filtering on the primary key removes at most one row, and when no row matches, the
			// call completes without error.
			this.db.delete(this.tableModel.getName(), this.tableModel
					.getPrimaryKeyColumn().getName() + " = ?",
					new String[] { String.valueOf(id) });

		} catch (Exception e) {
			Log.e(TAG, "ERROR DELETE " + e.getMessage());
			throw new DatabaseException(e.getMessage());
		}
	}

	/**
	 * Delete all rows using method sqlitedatabase.delete
	 * 
	 * @throws DatabaseException
	 */
	public void deleteAll() throws DatabaseException {
		try {
			this.db.delete(this.tableModel.getName(), null, null);

		} catch (Exception e) {
			// Failures are logged and not rethrown, so callers receive no DatabaseException from
			// this method.
			Log.e(TAG, "ERROR DELETE ALL" + e.getMessage());
		}
	}
}
