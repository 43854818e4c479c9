/*
 * Maps server error codes to messages. The messages are loaded once at construction from the
 * "codeMsgList" array in the asset codeMsg.json. getMsg scans the list and returns a fixed
 * fallback text when no code matches.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import com.talrivan.newaction.legacy.models.ErrorCodeModel;
import com.talrivan.newaction.utils.InputStreamUtil;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorCodeManager extends  BaseManager {

	private ArrayList<ErrorCodeModel> errorCodeModels;

	public ErrorCodeManager(Context context) {
		super(context);
	}
	
	protected void init(){
		// init runs from BaseManager's constructor; the null check keeps a second call from
		// reloading.
		if(errorCodeModels!=null){
			return ;
		}
		errorCodeModels = new ArrayList<>();
		// On a missing asset or bad JSON, the list keeps whatever entries were parsed before the
		// failure, possibly none, and getMsg then falls back.
		try {
			InputStream inputStream = context.getAssets().open("codeMsg.json");
			JSONObject jsonObject = new JSONObject(InputStreamUtil.InputStreamTOString(inputStream, "UTF-8"));
			if( jsonObject.has("codeMsgList")){//判断json中是否有codeMsgList这个字段
				JSONArray jsonArray = jsonObject.getJSONArray("codeMsgList");//获取这个数组字段的内容
				for(int i=0;i<jsonArray.length();i++){//遍历
					JSONObject job = jsonArray.getJSONObject(i);  // 遍历 jsonarray 数组，把里面的每一个对象转换成 jsonobject 对象
					ErrorCodeModel codeModel=new ErrorCodeModel();
					codeModel.initWithJsonObject(job);
					errorCodeModels.add(codeModel);
				}
			}
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Linear scan; with duplicate codes, the first entry in file order wins.
	 */
	public String getMsg(int errorCode){
		for(ErrorCodeModel code:errorCodeModels){
			if(code.getCode()==errorCode){
				return code.getErrorMsg();
			}
		}
		return "服务器异常，请稍后重试";
	}
}
