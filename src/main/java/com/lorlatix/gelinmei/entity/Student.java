package com.lorlatix.gelinmei.entity;

/**
 * Template entity of DaoFactory.getUserInfoDao.
 */
public class Student extends EntityBase {
}
