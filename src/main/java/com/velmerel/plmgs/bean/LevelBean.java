/*
 * Serializable data holder whose public string fields describe one category entry.
 */
package com.velmerel.plmgs.bean;

import java.io.Serializable;

public class LevelBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String catid, slug, name, category_description, cateCount;
}
