/*
 * Shows the user's own number, lets them look up another user by numeric ID, and opens a share
 * sheet. A search parses the input, asks the server for that user's card through
 * ActionApi.getMasterCard, reads the internal "id" from the JSON callback, and openUserInfo then
 * starts the user's homepage.
 */
package com.talrivan.newaction.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.dialog.UserInfoDialog;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import tech.selretra.action.R;

public class ActionShareActivity extends BaseActivity implements View.OnClickListener {
    private Button search, share;
    private TextView my_id;
    private UserInfoDialog dialog;
    private EditText inputId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_share);
        initTitlebar(getString(R.string.play_with_friends));

        search = findViewById(R.id.search);
        search.setOnClickListener(this);

        share = findViewById(R.id.share);
        share.setOnClickListener(this);

        my_id = findViewById(R.id.my_id);
        // Appends the cached user number to the localized label.
        my_id.setText(getString(R.string.my_id) + ActionCache.getInstance().getUserNo());

        inputId = findViewById(R.id.input_id);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search) {
            // Blank or whitespace-only input is ignored.
            if (inputId.getText().toString().trim().length() != 0) {
                beginSearch();
            }
        } else if (id == R.id.share) {
            ActionUtils.showShare(this);
        }
    }

    private void beginSearch() {
        final ActionShareActivity activity = this;
        long userNo;
        try {
            // Input that is not numeric, or that overflows a long such as "12a", ends the search
            // silently.
            userNo = Long.parseLong(inputId.getText().toString().trim());
        } catch (NumberFormatException e) {
            return;
        }
        ActionApi.getMasterCard(userNo, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onCallBackOb(JSONObject jsonObject) {
                // Stays 0 if "id" is missing, and openUserInfo treats 0 as no result.
                int userId = 0;
                try {
                    userId = jsonObject.getInt("id");
                } catch (JSONException e) {
                    MobclickAgent.reportError(activity, e);
                    e.printStackTrace();
                }
                openUserInfo(userId);
            }

            @Override
            public void onFailure(int code) {
            }
        });
    }

    private void openUserInfo(int userId) {
        // Also skips when the activity is finishing, since the callback can arrive after the user
        // has left.
        if (userId == 0 || isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, UserHomepageActivity.class);
        intent.putExtra("userid", userId);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
