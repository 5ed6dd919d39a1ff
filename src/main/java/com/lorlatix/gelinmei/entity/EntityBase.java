/*
 * The public id field has no accessor; subclasses inherit it as their key.
 */
package com.lorlatix.gelinmei.entity;

/**
 * Base of the database entities: holds the primary key (0 = not saved yet).
 */
public class EntityBase {
	public int id;
}
