/*
 * Plain location holder; LocationBll writes these fields and fills them back.
 */
package com.velmerel.plmgs.bean;

public class LocationBean {
	public String lat, longi, dayTime, userId;
	public int locationType;
}
