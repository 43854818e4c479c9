/*
 * Loads the lines of the asset requirement.txt at construction, through BaseManager's init hook,
 * and exposes them as a list. If the asset cannot be opened, the list stays null.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

public class RequirementManager extends BaseManager{
	private List<String> recruitRequirements;
	public RequirementManager(Context context) {
		super(context);
	}
	/**
	 * Called from the super constructor. recruitRequirements has no initializer, so the value set
	 * here is kept after construction.
	 */
	protected void init(){
		try {
			InputStream inputStream=context.getAssets().open("requirement.txt");
			setRecruitRequirements(getString(inputStream));
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public List<String> getRecruitRequirements() {
		return recruitRequirements;
	}
	public void setRecruitRequirements(List<String> recruitRequirements) {
		this.recruitRequirements = recruitRequirements;
	}
}
