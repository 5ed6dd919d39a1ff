/*
 * Empty base class whose only role is to make subclasses, GarbageDto among them, Serializable.
 */
package com.lorlatix.gelinmei.dto;

import java.io.Serializable;

public class IDto implements Serializable {
	
}
