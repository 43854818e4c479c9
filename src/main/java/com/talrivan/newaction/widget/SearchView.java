/*
 * A search panel built on LinearLayout that inflates an input field, a clear icon, a back button,
 * a result list, a progress bar, a tip line and a submit area, and passes user actions to a
 * SearchViewListener. Typing drives afterTextChanged: non-empty text shows the searching state and
 * asks the listener for suggestions, while empty text returns to the initial tips. The host
 * answers by calling haveResult or noResult, which set the tip text and choose whether the list or
 * the submit panel is visible. The constructor runs while searchType still holds its default 0, so
 * role or story wording depends on a later setSearchType call.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrivan.newaction.dramacreate.activity.DramaCreateActivity;
import com.talrivan.newaction.legacy.adapters.SearchAdapter;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.userstory.adapter.SearchRoleListAdapter;
import com.talrivan.newaction.widget.dialog.SearchNewDialog;

import tech.selretra.action.R;

public class SearchView extends LinearLayout implements View.OnClickListener {

	/**
	 * Kept for the input method service lookup in notifyStartSearching.
	 */
	private final Context		mContext;

	private EditText etInput;
	private ImageView		ivDelete;
	private Button			btnBack;

	private SearchAdapter	mAutoCompleteAdapter;

	private SearchRoleListAdapter searchRoleListAdapter;

	private SearchViewListener	mListener;

	private ListView		resultListView;

	private ProgressBar searchLoadingProgressBar;
	private TextView tipsTextView;
	private LinearLayout submitLinearLayout;
	private EditText msgEditText;

	/**
	 * A value of 2 picks role wording and keeps the submit panel hidden when nothing is found; any
	 * other value picks story wording.
	 */
	private int searchType;	// 2 角色，其他为剧本

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// The layout is attached to this view, so initViews can only find its children after this
		// call.
		LayoutInflater.from(context).inflate(R.layout.search_layout, this);
		initViews();

		if(searchType == SearchNewDialog.TYPE_STORY) {
			tipsTextView.setText(R.string.search_tips_init_txt);
		}else{
			tipsTextView.setText("赶快找找你喜欢的角色");
		}
		// Besides setting the tip text again, this hides the progress bar and result list so the
		// panel starts idle.
		showTipsInit();
	}

	public void setSearchViewListener(SearchViewListener listener) {
		mListener = listener;
	}

	/**
	 * 初始化控件，并设置监听
	 */
	private void initViews() {
		etInput = (EditText) findViewById(R.id.search_et_input);
		ivDelete = (ImageView) findViewById(R.id.search_iv_delete);
		btnBack = (Button) findViewById(R.id.search_btn_back);
		resultListView = (ListView) findViewById(R.id.search_lv_tips);

		resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the list adapter's getItem, so every adapter set on the list
				// must return ActionChooseModel objects or this cast fails.
				mListener.onItemClick((ActionChooseModel) parent.getItemAtPosition(position));
			}
		});

		ivDelete.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		etInput.addTextChangedListener(new EditChangedListener());
		// The input's id matches none of the branches in onClick, so a click on it has no effect
		// there.
		etInput.setOnClickListener(this);

		/**
		 * 軟鍵盤的回車鍵監聽事件
		 */
		etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v,
					int actionId, KeyEvent event) {
				// Only the search key starts a search, but returning true consumes every editor
				// action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Old suggestions stay hidden until the host calls haveResult.
					resultListView.setVisibility(View.GONE);
					notifyStartSearching(etInput.getText().toString());
				}
				return true;
			}
		});

		this.searchLoadingProgressBar = findViewById(R.id.search_loading_ProgressBar);
		this.tipsTextView = findViewById(R.id.tips_TextView);
		this.submitLinearLayout = findViewById(R.id.submit_LinearLayout);
		this.msgEditText = findViewById(R.id.msg_EditText);
		Button submitButton = findViewById(R.id.submit_Button);
		submitButton.setOnClickListener(this);
	}

	/**
	 * 显示初始提示
	 */
	private void showTipsInit() {

		if(searchType == SearchNewDialog.TYPE_STORY) {
			tipsTextView.setText(R.string.search_tips_init_txt);
		}else{
			tipsTextView.setText("赶快找找你喜欢的角色");
		}
		this.searchLoadingProgressBar.setVisibility(View.INVISIBLE);
		// The submit panel's visibility is left as it was.
		resultListView.setVisibility(GONE);
	}

	/**
	 * 显示无搜索结果
	 */
	private void showTipsNoFound() {

		if(searchType == 2) {
			tipsTextView.setText(R.string.search_tips_no_role);
		}else{
			tipsTextView.setText(R.string.search_tips_no_txt);
		}

		this.searchLoadingProgressBar.setVisibility(View.INVISIBLE);
		resultListView.setVisibility(GONE);

		if(searchType == 2) {
			submitLinearLayout.setVisibility(View.GONE);
		}else{
			// For story searches the submit panel is shown so the user can go and create one.
			submitLinearLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示有结果的文本
	 */
	private void showTipsResult() {
		tipsTextView.setText(R.string.search_tips_result_txt);
		this.searchLoadingProgressBar.setVisibility(View.INVISIBLE);
		resultListView.setVisibility(VISIBLE);
		submitLinearLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示搜索中的文本
	 */
	private void showTipsSearching() {
		tipsTextView.setText(R.string.search_tips_searching_txt);
		// The list and submit panel keep whatever visibility they already had.
		this.searchLoadingProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 通知监听者 执行搜索
	 */
	private void notifyStartSearching(String text) {
		if (mListener != null) {
			// The listener gets the field's current text.
			mListener.onSearch(etInput.getText().toString());
		}
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This toggles the keyboard, which hides it when it is showing after a search.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 设置搜索智能提示适配器
	 */
	public void setAutoCompleteAdapter(SearchAdapter adapter) {
		mAutoCompleteAdapter = adapter;
		// Both adapter setters install on the same list, so the last call decides what the list
		// shows.
		resultListView.setAdapter(mAutoCompleteAdapter);
	}

	public void setAutoCompleteAdapterForRole(SearchRoleListAdapter adapter) {
		searchRoleListAdapter = adapter;
		resultListView.setAdapter(searchRoleListAdapter);
	}

	/**
	 * 搜索框文本变化实时监听
	 * 
	 */
	private class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: typing "a" shows the clear icon and spinner and sends "a" to the listener;
			// deleting the last character gives "", which hides the icon and restores the initial
			// tips.
			if (!"".equals(s.toString())) {
				ivDelete.setVisibility(VISIBLE);
				showTipsSearching();

				if (mListener != null) {
					// Appending "" turns the Editable into a String.
					mListener.onRefreshAutoComplete(s+"");
				}
			} else {
				ivDelete.setVisibility(GONE);
				showTipsInit();
			}
		}

	}

	/**
	 * 监听返回、自动补充、清空, 提供搜索结果更改监听
	 */
	public interface SearchViewListener {

		void onSearch(String text);

		void onSendMsg(String msg);

		void onItemClick(ActionChooseModel model);

		void onClose();

		void onRefreshAutoComplete(String keyword);
	}

	/**
	 * Called by the host when a search returns nothing.
	 */
	public void noResult() {
		showTipsNoFound();
	}

	public void haveResult() {
		showTipsResult();
	}

	public EditText getEditText(){
		return etInput;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
		// Hint and tip wording switch together with the type.
		if(searchType == 2) {
			etInput.setHint("搜索你想扮演的角色");
			tipsTextView.setText("赶快找找你喜欢的角色");
		}else{
			etInput.setHint(R.string.search_tips_init_txt);
			tipsTextView.setText(R.string.search_tips_init_txt);
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if(id == R.id.search_iv_delete) {	// 清除
			// Clearing the field also fires afterTextChanged, which resets the tips.
			etInput.setText("");
			ivDelete.setVisibility(GONE);

		}else if(id == R.id.search_btn_back) {	// 关闭弹窗
			// The listener must be set before the back button is pressed.
			mListener.onClose();

		}else if(id == R.id.submit_Button) {	// 创建剧本
			gotoCreateDrama();

		}
	}

	/**
	 * 跳转到 创建剧本界面
	 */
	private void gotoCreateDrama(){

		Intent gotoIntent = new Intent(getContext(), DramaCreateActivity.class);
		getContext().startActivity(gotoIntent);

		// The panel is closed after the activity is started.
		mListener.onClose();
	}

	/**
	 * 发送留言
	 */
	private void submitMsg() {
		String msg = msgEditText.getText().toString();
		// Empty input is ignored; the field is cleared before the listener gets the captured text.
		if(!TextUtils.isEmpty(msg)) {
			msgEditText.getEditableText().clear();
			mListener.onSendMsg(msg);
		}
	}
}
