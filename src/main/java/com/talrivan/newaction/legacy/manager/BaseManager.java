/*
 * Base for managers that load text assets. The constructor stores the Context and then calls init,
 * which subclasses override to read their assets. getString turns a stream into its lines, and
 * load wraps open, read and close for one asset.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class BaseManager {
	protected Context context;
	public BaseManager(Context context) {
		this.context=context;
		// init runs inside this constructor, before subclass field initializers and constructor
		// bodies. A subclass field with an initializer would overwrite what its init set.
		init();
	}
	
	protected void init(){
		
	}
	
	/**
	 * Returns the lines without terminators. A read error stops reading and returns the lines read
	 * so far. The stream is not closed here, so callers close it.
	 */
	public List<String> getString(InputStream inputStream){
		List<String> data = new ArrayList<>();
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(inputStream, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader buffReader =  new BufferedReader (isr);
		StringBuffer strBuffer = new StringBuffer();
		String line = null;
		try {
			while ((line = buffReader.readLine()) != null ) {
				strBuffer.append(line);
				data.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
		
	}

	/** The lines of an asset; a missing asset gives an empty list. */
	protected List<String> load(String asset) {
		try {
			InputStream inputStream = context.getAssets().open(asset);
			List<String> lines = getString(inputStream);
			inputStream.close();
			return lines;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<>();
		}
	}
}
