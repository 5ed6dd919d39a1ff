/*
 * Static wrappers over the shared xUtils DbUtils held in LorlatixApplication, for WasteEntity
 * rows: save, list, delete by ids and delete all. Each method prints a DbException and swallows
 * it. Callers learn of failure only through a false result or a null list.
 */
package com.lorlatix.gelinmei.utils;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lorlatix.gelinmei.Constant;
import com.lorlatix.gelinmei.LorlatixApplication;
import com.lorlatix.gelinmei.entity.WasteEntity;

import java.util.List;

public class WasteDBUtils {
	/**
	 * 插入数据
	 */
	public static boolean insertWaste(WasteEntity task) {
		boolean isBoolean = true;
		try {
			// saveOrUpdate inserts a new row or updates the one with the same id. The method
			// returns false only when this throws.
			LorlatixApplication.mDbUtils.saveOrUpdate(task);
		} catch (DbException e) {
			e.printStackTrace();
			isBoolean = false;
		}
		return isBoolean;
	}

	public static List<WasteEntity> findAll() {
		List<WasteEntity> mList = null;
		try {
			mList = LorlatixApplication.mDbUtils
					.findAll(WasteEntity.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The result is null after a DbException, which is not the same as an empty table.
		return mList;
	}
	
	public static void deleteSel(String idstring){
		// "3,7" gives ["3","7"]. Any piece that is not an integer, such as the single "" from an
		// empty string, makes parseInt throw a NumberFormatException, and nothing here catches it.
		String[] stringData=idstring.split(",");
		try {
			// 删除数据
			if (null != stringData) {
				int [] intData =  new int[stringData.length];
				for (int i = 0; i < stringData.length; i++) {
					intData[i] = Integer.parseInt(stringData[i]);
				}
				
				LorlatixApplication.mDbUtils.delete(
						WasteEntity.class,
						WhereBuilder.b("_id", "in",
								intData));
				// The shared counter drops by the number of ids passed in, so "3,7" lowers it by
				// 2, whatever the delete removed.
				Constant.binSize=Constant.binSize-stringData.length;
			}

		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public static void deleteALL(){
		// 删除全部数据
		try {
			LorlatixApplication.mDbUtils.deleteAll(WasteEntity.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
