/*
 * Loads the three emoticon lists once, in init during construction, and hands them out through
 * plain getters.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import java.util.List;

/**
 * The text emoticons of the chat keyboard, one per line in three assets: etext_etext.txt
 * (general), etext_heart.txt (moods) and etext_action.txt (actions). A missing asset gives an
 * empty list.
 */
public class ETextManager extends BaseManager {
	// No initializers: init() runs from the BaseManager constructor, before they would run.
	private List<String> eTextEtext;
	private List<String> eTextHeart;
	private List<String> eTextAction;

	public ETextManager(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		eTextEtext = load("etext_etext.txt");
		eTextHeart = load("etext_heart.txt");
		eTextAction = load("etext_action.txt");
	}

	/**
	 * Returns the stored list itself, so all callers share one instance and a change made by one
	 * caller is seen by all.
	 */
	public List<String> geteTextEtext() {
		return eTextEtext;
	}

	public List<String> geteTextHeart() {
		return eTextHeart;
	}

	public List<String> geteTextAction() {
		return eTextAction;
	}
}
