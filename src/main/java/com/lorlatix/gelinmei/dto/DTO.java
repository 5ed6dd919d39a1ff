/*
 * Marker interface: implementing it makes a class Serializable without adding any methods.
 */
package com.lorlatix.gelinmei.dto;

import java.io.Serializable;

public interface DTO extends Serializable{
}
