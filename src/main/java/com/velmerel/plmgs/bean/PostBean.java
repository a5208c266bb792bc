/*
 * Serializable holder of public string fields for one post, with no validation.
 */
package com.velmerel.plmgs.bean;

import java.io.Serializable;

public class PostBean implements Serializable {

	private static final long serialVersionUID = 1L;
	public String post_id, post_title, post_date, post_date_gmt, post_excerpt,
			title, post_content, meaning, subcategory;
}
