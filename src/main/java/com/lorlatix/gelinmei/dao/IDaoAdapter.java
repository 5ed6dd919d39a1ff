/*
 * Gives do-nothing versions of every IDao method, returning null from both queries, so subclasses
 * such as EntityDao override only what they need. It keeps the entity class and Android Context
 * set by the constructor, which subclasses read through get_class and getContext. getDB builds the
 * database handle from that context.
 */
package com.lorlatix.gelinmei.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lorlatix.gelinmei.LorlatixApplication;
import com.lorlatix.gelinmei.utils.LorlatixUtils;

import java.util.List;

/**
 * 数据操作接口
 */
public class IDaoAdapter<T> implements IDao<T> {
	/**
	 * Entity type that subclasses pass to DbUtils for class-based lookups and deletes.
	 */
	private Class<T> _class;
	private Context context;

	/**
	 * Goes through the public setters, so both fields can also be replaced later.
	 */
	public IDaoAdapter(Context context, Class<T> _class) {
		setContext(context);
		set_class(_class);
	}

	@Override
	public void saveEntity(T t) {

	}

	@Override
	public void saveAllEntity(List<T> allEntity) {

	}

	@Override
	public void saveOrUpdate(T t) {

	}

	@Override
	public void saveOrUpdateAll(List<T> dataList) {

	}

	@Override
	public T queryEntityById(Object id) {
		return null;
	}

	@Override
	public List<T> queryAllEntity() {
		return null;
	}

	@Override
	public void deleteById(Object id) {

	}

	@Override
	public void deleteAll(List<T> dataList) {

	}

	@Override
	public void updateEntity(T t) {

	}

	@Override
	public void updateEntity(List<T> allList) {

	}

	public Class<T> get_class() {
		return _class;
	}

	public void set_class(Class<T> _class) {
		this._class = _class;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Each DAO call fetches its DbUtils here. SQL debug output follows
	 * LorlatixApplication.isOpenDebugSql.
	 */
	public DbUtils getDB(){
		return LorlatixUtils.DBUtil.getdbInstance(getContext()).configDebug(LorlatixApplication.isOpenDebugSql);
	}

	@Override
	public void deleteByEntity(T t) {
		
	}
}
