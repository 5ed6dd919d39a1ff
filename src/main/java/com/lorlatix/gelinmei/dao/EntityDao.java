/*
 * Persists and loads entities of one EntityBase subtype through xUtils DbUtils, filling in the
 * empty hooks of IDaoAdapter. The entity class given to the constructor drives the id-based query,
 * the query-all and the delete-by-id calls. Its public field names become the column list for
 * updates. Each method gets its handle from getDB and keeps none between calls, so the DAO itself
 * holds no connection state.
 */
package com.lorlatix.gelinmei.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lorlatix.gelinmei.entity.EntityBase;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Each operation runs on a DbUtils from getDB and closes it in finally, even after a failure. A
 * DbException is printed and rethrown unchecked, so a failed write or query reaches the caller.
 */
public class EntityDao<T extends EntityBase> extends IDaoAdapter<T> {

	/**
	 * _class must be the entity type T; it is the table class handed to findById, findAll and
	 * deleteById.
	 */
	public EntityDao(Context context, Class<T> _class) {
		super(context, _class);
	}

	@Override
	public void saveEntity(T t) {
		// IDaoAdapter.saveEntity is empty, so this super call and the matching ones in the other
		// overrides have no effect; the work is the DbUtils call below.
		super.saveEntity(t);
		DbUtils db = null;
		try {
			db = getDB();
			db.save(t);
		} catch (DbException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (db != null)
				db.close();
		}

	}

	@Override
	public void saveAllEntity(List<T> allEntity) {
		super.saveAllEntity(allEntity);
		DbUtils db = null;
		try {
			db = getDB();
			db.saveAll(allEntity);
		} catch (DbException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (db != null)
				db.close();
		}
	}

	@Override
	public void saveOrUpdate(T t) {
		super.saveOrUpdate(t);
		DbUtils db = null;
		try {
			db = getDB();
			db.saveOrUpdate(t);
		} catch (DbException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (db != null)
				db.close();
		}
	}

	@Override
	public void saveOrUpdateAll(List<T> dataList) {
		super.saveOrUpdateAll(dataList);
		DbUtils db = null;
		try {
			db = getDB();
			db.saveOrUpdateAll(dataList);
		} catch (DbException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (db != null)

				db.close();
		}
	}

	@Override
	public T queryEntityById(Object id) {
		// The parent returns null and that value is discarded; the result comes only from
		// findById.
		super.queryEntityById(id);
		DbUtils db = null;
		T t = null;
		try {
			db = getDB();
			// Null when no row has this id.
			t = db.findById(get_class(), id);
		} catch (DbException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (db != null)
				db.close();
		}
		return t;
	}

	@Override
	public List<T> queryAllEntity() {
		// Unlike the other overrides, this one makes no super call.
		DbUtils db = null;
		List<T> dataEntities = null;
		try {
			db = getDB();
			dataEntities = db.findAll(get_class());
		} catch (DbException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (db != null)
				db.close();
		}
		return dataEntities;
	}

	@Override
	public void deleteById(Object id) {
		super.deleteById(id);
		DbUtils db = null;
		try {
			db = getDB();
			db.deleteById(get_class(), id);
		} catch (DbException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (db != null)
				db.close();
		}
	}

	@Override
	public void deleteByEntity(T t) {
		super.deleteByEntity(t);
		DbUtils db = null;
		try {
			db = getDB();
			db.delete(t);
		} catch (DbException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (db != null)
				db.close();
		}
	}

	@Override
	public void deleteAll(List<T> dataList) {
		super.deleteAll(dataList);
		DbUtils db = null;
		try {
			db = getDB();
			db.deleteAll(dataList);
		} catch (DbException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (db != null)
				db.close();
		}
	}

	@Override
	public void updateEntity(T t) {
		super.updateEntity(t);
		DbUtils db = null;
		try {
			db = getDB();
			// Class.getFields lists only public fields, including inherited public ones, so only
			// those names are sent as the columns to update. For an entity whose public fields are
			// id and name, names holds "id" and "name", and private fields are left out.
			Field[] files = get_class().getFields();
			String[] names=new String[files.length];
			for (int i = 0; i < files.length; i++) {
				names[i]=files[i].getName();
			}
			db.update(t, names);
		} catch (DbException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (db != null)
				db.close();
		}

	}

	@Override
	public void updateEntity(List<T> allList) {
		super.updateEntity(allList);
		DbUtils db = null;
		try {
			db = getDB();
			// Builds the same public-field column list as the single-entity update and applies it
			// to every entity in allList.
			Field[] files = get_class().getFields();
			String[] names=new String[files.length];
			for (int i = 0; i < files.length; i++) {
				names[i]=files[i].getName();
			}
			db.updateAll(allList, names);
		} catch (DbException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (db != null)
				db.close();
		}
	}
}
