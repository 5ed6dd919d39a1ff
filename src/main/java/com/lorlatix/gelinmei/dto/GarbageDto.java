/*
 * Empty serializable subclass of IDto, with a fixed serialVersionUID for stable serialization.
 */
package com.lorlatix.gelinmei.dto;

/**
 * @ClassName: GarbageDto
 *
 */
public class GarbageDto extends IDto {

	private static final long serialVersionUID = -5757539654098544484L;

}
