package com.lorlatix.gelinmei.daofactory;

import android.content.Context;

import com.lorlatix.gelinmei.dao.EntityDao;
import com.lorlatix.gelinmei.dao.IDao;
import com.lorlatix.gelinmei.dao.IDaoAdapter;
import com.lorlatix.gelinmei.entity.EntityBase;
import com.lorlatix.gelinmei.entity.Student;

/**
 * Dao layer
 *
 *
 */
public class DaoFactory {
	/**
	 * Created lazily on first call, then the same instance is returned for the life of the
	 * process.
	 */
	private static DaoFactory factory;

	/**
	 * Synchronized so two threads calling at once cannot each create a factory.
	 */
	public static synchronized DaoFactory getIntance() {
		if (factory == null) {
			factory = new DaoFactory();
		}
		return factory;

	}

	/**
	 * Builds a new dao on every call; nothing is cached between calls.
	 */
	public IDao<Student> getUserInfoDao(Context context) {
		return new EntityDao<Student>(context, Student.class);
	}

}
