package com.lorlatix.gelinmei.dao;

import java.util.List;

/**
 * @param <T> 数据实体类型
 */

public interface IDao<T> {

	/**
	 * 保存单条数据
	 * 
	 * @param t
	 */
	void saveEntity(T t);

	/**
	 * 保存多条数据
	 * 
	 * @param allEntity
	 */
	void saveAllEntity(List<T> allEntity);

	/**
	 * 数据库中已经保存存在此数据，所以更新，相反，插入数据到数据库中
	 * 
	 * @param t
	 */
	void saveOrUpdate(T t);

	/**
	 * 批量插入 或者更新
	 * 
	 * @param dataList
	 */
	void saveOrUpdateAll(List<T> dataList);

	/**
	 * 根据主键载入数据
	 *
	 * @param id
	 * @return T 根据条件查找到数据，返回数据为空时，则表示没有查找到数据
	 */
	T queryEntityById(final Object id);

	/**
	 * 查询所有数据
	 *
	 * @return List<T>
	 */
	List<T> queryAllEntity();

	/**
	 * 根据主键删除一条数据
	 * 
	 * @param id
	 */
	void deleteById(Object id);

	/**
	 * 根据数据源删除数据
	 * 
	 * @param t
	 */
	void deleteByEntity(T t);

	/**
	 * 批量删除
	 * 
	 * @param dataList
	 */
	void deleteAll(List<T> dataList);

	/**
	 * 更新一条数据
	 * 
	 * @param t
	 */
	void updateEntity(T t);

	/**
	 * 批量更新
	 * 
	 * @param allList
	 */
	void updateEntity(List<T> allList);
}
