/*
 * Data holder for a dress offer with image URL, id, price and count, all boxed so each may be
 * null.
 */
package com.talrivan.newaction.actionmate.model;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

public class AvailableMateDressModel extends BaseModel {
	public String dressImageUrl;
	public Integer dressId;
	public Integer price;
	public Integer count;

	@Override
	public void initWithJsonObject(JSONObject jsonObject) {

	}
}
