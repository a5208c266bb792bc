/*
 * Plain holder of public string fields for one user account.
 */
package com.velmerel.plmgs.bean;

public class UserBean {
	public String userId, userName, password, displayName, userEmail;

}
