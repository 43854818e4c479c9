/*
 * A search screen that hosts an AllUsersFragment and feeds it the typed keyword. The keyboard's
 * search action and the search button both run the same search, which passes the trimmed text on
 * and asks the fragment to refresh.
 */
package com.talrivan.newaction.userinfo;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.utils.ActionUtils;

import tech.selretra.action.R;

/**
 * 按关键字搜索戏友，点中的戏友由AllUsersFragment以"data"返回
 */
public class AllUsersActivity extends BaseActivity {

    private AllUsersFragment fragment;
    private EditText etKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_users);
        initTitlebar("选择戏友");

        etKeyword = (EditText) findViewById(R.id.et_keyword);
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true only for the search action consumes that action so the keyboard
                // skips its default handling; other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        // After a recreate the fragment manager already holds the old fragment, so it is reused
        // instead of adding a second one on top.
        fragment = (AllUsersFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new AllUsersFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    private void search() {
        // The keyword is set before onRefresh so the refresh loads with the new text; an empty box
        // sends an empty keyword.
        ActionUtils.hideKeyBoard(this, etKeyword);
        fragment.setKeyword(etKeyword.getText().toString().trim());
        fragment.onRefresh();
    }
}
