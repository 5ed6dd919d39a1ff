/*
 * Empty Serializable base that CategoryIbean, DeductionBean and DeductionOneBean extend.
 */
package com.lorlatix.gelinmei.bean;

import java.io.Serializable;

/**
 * 父Bean 其它所有的Bean都继承这个父Bean
 */
public class Ibean implements Serializable{

	private static final long serialVersionUID = 1429248906283970368L;
	
}
