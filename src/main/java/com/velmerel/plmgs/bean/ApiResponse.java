package com.velmerel.plmgs.bean;

/**
 * Holds the result of one web request: the response code and the raw body, as text or JSON.
 */
public class ApiResponse {
	/**
	 * This the response code of the web request.
	 */

	public int code;
	/**
	 * This is the response received in any form string or json.
	 */
	public String response;

}
