/*
 * Plain data holder for a pairing of two users: their ids, names, avatars and numbers, a status,
 * dress details, intimacy and timestamps.
 */
package com.talrivan.newaction.actionmate.model;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

/**
 * initWithJsonObject has an empty body, so it assigns none of these fields.
 */
public class ActionMateModel extends BaseModel {
	public int id;
	public String createdAt;
	public int user1Id;
	public int user2Id;
	public int status;
	public String user1Avatar;
	public String user1Name;
	public String user1No;
	public String user2Avatar;
	public String user2Name;
	public String user2No;
	public String mateContent;
	public String dressImageUrl;
	public int dressId;
	public int intimacy;
	public String updatedAt;

	@Override
	public void initWithJsonObject(JSONObject jsonObject) {

	}
}
