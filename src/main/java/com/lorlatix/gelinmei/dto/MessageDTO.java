/*
 * Read-only; MessageAdapter divides createOn by 1000 before formatting, so a message needs a
 * non-null createOn to be shown.
 */
package com.lorlatix.gelinmei.dto;

/**
 * One message of the message centre: its text and when it was sent.
 */
public class MessageDTO implements DTO{
	private String content;
	/**
	 * Epoch milliseconds.
	 */
	private Long createOn;

	public String getContent() {
		return content;
	}
	public Long getCreateOn() {
		return createOn;
	}
}
