// Stands in for xUtils 2 (com.lidroid.xutils.DbUtils): stores plain objects in SQLite, a table per class, a column per field.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Table name = the class's simple name; a column per non-static, non-transient field of the class
 * and its superclasses whose type is int/Integer (INTEGER) or String (TEXT); other fields are not
 * stored. The field "id" or "_id" is the INTEGER PRIMARY KEY AUTOINCREMENT, set back on the object
 * after an insert; 0 or null there means "not saved yet". A table is created when a call first
 * needs it.
 */
public class DbUtils {
	private final SQLiteOpenHelper helper;
	private final SQLiteDatabase db;
	private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

	private static class Table {
		/** the class's simple name, quoted */
		String name;
		Field id;
		/** every stored field but the id */
		List<Field> columns = new ArrayList<Field>();
	}

	private DbUtils(Context context, String dbName, int dbVersion) {
		helper = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		db = helper.getWritableDatabase();
	}

	/** A new DbUtils over its own connection each call, so closing one leaves the others open. */
	public static DbUtils create(Context context, String dbName, int dbVersion) {
		return new DbUtils(context, dbName, dbVersion);
	}

	/** The app never turns this on; nothing is logged. */
	public DbUtils configDebug(boolean debug) {
		return this;
	}

	public void close() {
		helper.close();
	}

	/** Always inserts a new row and sets its id on the entity. */
	public void save(Object entity) throws DbException {
		try {
			insert(tableOf(entity.getClass()), entity, false);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public void saveAll(List<?> entities) throws DbException {
		inTransaction(entities, this::save);
	}

	/** Updates the row with the entity's id when it has one (inserting it if there is no such row), else inserts. */
	public void saveOrUpdate(Object entity) throws DbException {
		try {
			Table table = tableOf(entity.getClass());
			if (idOf(table, entity) == null) {
				insert(table, entity, false);
			} else if (updateRow(table, entity) == 0) {
				insert(table, entity, true);
			}
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public void saveOrUpdateAll(List<?> entities) throws DbException {
		inTransaction(entities, this::saveOrUpdate);
	}

	/** Null when no row has this id. */
	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		try {
			Table table = tableOf(entityType);
			List<T> list = query(entityType, table, table.id.getName() + "=?",
					new String[] { String.valueOf(idValue) });
			return list.isEmpty() ? null : list.get(0);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		try {
			return query(entityType, tableOf(entityType), null, null);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	/** Writes the named columns (every column when none are named) to the row with the entity's id. */
	public void update(Object entity, String... updateColumnNames) throws DbException {
		try {
			updateRow(tableOf(entity.getClass()), entity, updateColumnNames);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
		inTransaction(entities, entity -> update(entity, updateColumnNames));
	}

	public void deleteById(Class<?> entityType, Object idValue) throws DbException {
		try {
			Table table = tableOf(entityType);
			db.delete(table.name, table.id.getName() + "=?", new String[] { String.valueOf(idValue) });
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public void delete(Object entity) throws DbException {
		try {
			Table table = tableOf(entity.getClass());
			deleteById(entity.getClass(), table.id.get(entity));
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		try {
			db.delete(tableOf(entityType).name, whereBuilder.getWhereClause(), whereBuilder.getWhereArgs());
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	public void deleteAll(List<?> entities) throws DbException {
		inTransaction(entities, this::delete);
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		try {
			db.delete(tableOf(entityType).name, null, null);
		} catch (Exception e) {
			throw wrap(e);
		}
	}

	private interface Each {
		void run(Object entity) throws DbException;
	}

	/** Runs each on every entity, all or none. */
	private void inTransaction(List<?> entities, Each each) throws DbException {
		db.beginTransaction();
		try {
			for (Object entity : entities) {
				each.run(entity);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static DbException wrap(Exception e) {
		return e instanceof DbException ? (DbException) e : new DbException(e);
	}

	/** The class's table, created on first use by this DbUtils. */
	private Table tableOf(Class<?> type) throws DbException {
		Table table = tables.get(type);
		if (table != null) {
			return table;
		}
		table = new Table();
		table.name = "\"" + type.getSimpleName() + "\"";
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
						|| sqlType(field.getType()) == null) {
					continue;
				}
				field.setAccessible(true);
				String name = field.getName();
				if (table.id == null && (name.equals("id") || name.equals("_id"))) {
					table.id = field;
				} else {
					table.columns.add(field);
				}
			}
		}
		if (table.id == null) {
			throw new DbException(type.getName() + " has no id or _id field");
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name)
				.append(" (").append(table.id.getName()).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : table.columns) {
			sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
		}
		sql.append(')');
		db.execSQL(sql.toString());
		tables.put(type, table);
		return table;
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return "INTEGER";
		}
		if (t == String.class) {
			return "TEXT";
		}
		return null;
	}

	/** The entity's id, or null when it is 0 or null (not saved yet). */
	private static Object idOf(Table table, Object entity) throws IllegalAccessException {
		Object id = table.id.get(entity);
		if (id instanceof Number && ((Number) id).longValue() == 0) {
			return null;
		}
		return id;
	}

	private void insert(Table table, Object entity, boolean withId) throws IllegalAccessException {
		ContentValues values = values(table, entity, null);
		if (withId) {
			put(values, table.id.getName(), table.id.get(entity));
		}
		long rowId = db.insertOrThrow(table.name, table.id.getName(), values);
		table.id.set(entity, (int) rowId);
	}

	private int updateRow(Table table, Object entity, String... columnNames) throws IllegalAccessException {
		ContentValues values = values(table, entity, columnNames);
		// the id itself too, so the values are never empty
		Object id = table.id.get(entity);
		put(values, table.id.getName(), id);
		return db.update(table.name, values, table.id.getName() + "=?",
				new String[] { String.valueOf(id) });
	}

	/** The non-id columns, only those named when names are given. */
	private static ContentValues values(Table table, Object entity, String[] names) throws IllegalAccessException {
		List<String> named = names == null || names.length == 0 ? null : Arrays.asList(names);
		ContentValues values = new ContentValues();
		for (Field field : table.columns) {
			if (named == null || named.contains(field.getName())) {
				put(values, field.getName(), field.get(entity));
			}
		}
		return values;
	}

	private static void put(ContentValues values, String name, Object value) {
		if (value == null) {
			values.putNull(name);
		} else if (value instanceof Integer) {
			values.put(name, (Integer) value);
		} else {
			values.put(name, (String) value);
		}
	}

	private <T> List<T> query(Class<T> type, Table table, String where, String[] args) throws Exception {
		Constructor<T> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		List<Field> fields = new ArrayList<Field>(table.columns);
		fields.add(table.id);
		List<T> list = new ArrayList<T>();
		Cursor cursor = db.query(table.name, null, where, args, null, null, null);
		try {
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field field : fields) {
					Object value = read(cursor, cursor.getColumnIndexOrThrow(field.getName()), field.getType());
					if (value != null) {
						field.set(entity, value);
					}
				}
				list.add(entity);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private static Object read(Cursor cursor, int i, Class<?> t) {
		if (cursor.isNull(i)) {
			return null;
		}
		if (t == String.class) {
			return cursor.getString(i);
		}
		return cursor.getInt(i);
	}
}
