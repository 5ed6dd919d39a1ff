// Stands in for xUtils 2 (com.lidroid.xutils.db.sqlite.WhereBuilder): one "column op value" condition, its values kept as parameters.
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
	private final String sql;
	private final String[] args;

	private WhereBuilder(String sql, List<String> args) {
		this.sql = sql;
		this.args = args.toArray(new String[args.size()]);
	}

	/**
	 * op is a comparison ("=", "<", "like", ...) with one value, or "in" with an array (an int[]
	 * too).
	 */
	public static WhereBuilder b(String columnName, String op, Object value) {
		List<String> args = new ArrayList<String>();
		StringBuilder sql = new StringBuilder(columnName).append(' ').append(op).append(' ');
		// A null value throws here, while xUtils writes IS NULL or IS NOT NULL for = or <> with
		// null.
		if (value.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(value); i++) {
				args.add(String.valueOf(Array.get(value, i)));
			}
			sql.append('(');
			for (int i = 0; i < args.size(); i++) {
				sql.append(i == 0 ? "?" : ",?");
			}
			sql.append(')');
		} else {
			sql.append('?');
			args.add(String.valueOf(value));
		}
		return new WhereBuilder(sql.toString(), args);
	}

	/** The condition with a ? per value (read by DbUtils). */
	public String getWhereClause() {
		return sql;
	}

	/** The values, in the order of the ?s (read by DbUtils). */
	public String[] getWhereArgs() {
		return args;
	}
}
