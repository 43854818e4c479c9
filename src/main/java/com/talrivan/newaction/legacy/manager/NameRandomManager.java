/*
 * Loads the four word lists once during construction, keeping the male and female pairs apart, and
 * exposes each list through its own getter.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import java.util.List;

/**
 * Word lists for random nicknames (an adjective plus a name), one entry per line in the assets
 * name_male.txt, adj_male.txt, name_fem.txt and adj_fem.txt. A missing asset gives an empty list.
 */
public class NameRandomManager extends BaseManager {
	// No initializers: init() runs from the BaseManager constructor, before they would run.
	private List<String> name_male;
	private List<String> adj_male;
	private List<String> name_fem;
	private List<String> adj_fem;

	public NameRandomManager(Context context) {
		super(context);
	}

	@Override
	protected void init() {
		name_male = load("name_male.txt");
		adj_male = load("adj_male.txt");
		name_fem = load("name_fem.txt");
		adj_fem = load("adj_fem.txt");
	}

	/**
	 * Returns the stored list itself, not a copy, so all callers share it; picking a random entry
	 * is left to the caller.
	 */
	public List<String> getName_male() {
		return name_male;
	}

	public List<String> getAdj_male() {
		return adj_male;
	}

	public List<String> getName_fem() {
		return name_fem;
	}

	public List<String> getAdj_fem() {
		return adj_fem;
	}
}
