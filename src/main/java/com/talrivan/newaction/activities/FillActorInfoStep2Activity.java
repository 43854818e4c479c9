/*
 * Second step of actor setup: it greets the user by the gender passed in the intent and pre-fills
 * a random nickname. On confirmation it registers through ActionApi.openLogin, sending a
 * per-install ID, a gender-based avatar URL, the nickname and a push token. The response's IM
 * credentials and token go into ActionCache and are read back by loginHX for the IM login. On
 * success MainActivity opens and this screen finishes; the gender read in onCreate steers every
 * later branch, with 0 as male and any other value as female.
 */
package com.talrivan.newaction.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionInitManger;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.json.JSONObject;

import tech.selretra.action.R;

public class FillActorInfoStep2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Avatar URL sent with the login when gender is 0; avatar_fem is sent otherwise.
     */
    private static final String avatar_m = "http://cdn.example/FvYfJ3AcQ-aKRmcSQRNcDmJFWZ1K";

    private static final String avatar_fem = "http://cdn.example/Fq2f5fyrYdrgQZGh-l56NqZYjRKB";

    /**
     * Read once from the "gender" extra and defaulting to 0; it picks the greeting, image, name
     * lists and avatar.
     */
    private int gender;

    private TextView genderText;

    private ImageView genderImage;

    private EditText nickname;

    private Button begin_act;

    private TextView random_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed on entry even though the nickname field is editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_fill_actor_info_2);
        initTitlebar(R.string.fill_actor_info);
        gender = this.getIntent().getIntExtra("gender", 0);
        genderText = (TextView) findViewById(R.id.actor_gender_text);
        genderImage = (ImageView) findViewById(R.id.actor_gender_image);
        nickname = (EditText) findViewById(R.id.actor_nickname);
        begin_act = (Button) findViewById(R.id.begin_act);
        if (gender == 0) {
            genderText.setText(getString(R.string.hello_actor, getString(R.string.winner_man)));
            genderImage.setImageResource(R.drawable.image_actor_male);
        } else {
            genderText.setText(getString(R.string.hello_actor, getString(R.string.winner_feman)));
            genderImage.setImageResource(R.drawable.image_actor_female);
        }
        begin_act.setOnClickListener(this);
        random_name = (TextView) findViewById(R.id.random_name);
        random_name.setOnClickListener(this);

        MobclickAgent.onEvent(this, "enter_nickname");
        // Pre-fills the nickname so the user can confirm without typing; tapping random_name rolls
        // a new one.
        randomName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.begin_act:
                // Only an empty field is refused; a nickname of spaces passes and is sent as
                // typed.
                if (TextUtils.isEmpty(nickname.getText().toString())) {
                    makeToast(R.string.input_actor_name);
                    return;
                }
                MobclickAgent.onEvent(this, "register_done");
                openLogin();
                break;
            case R.id.random_name:
                randomName();
                break;
        }

    }

    /**
     * Picks one random adjective and one random name from the lists for the current gender. Each
     * list must be non-empty, because Random.nextInt throws on a bound of 0.
     */
    private void randomName() {
        String name;
        String adj;
        if (gender == 0) {
            List<String> name_male = ActionInitManger.getInstance().nameRandomManager.getName_male();
            List<String> adj_male = ActionInitManger.getInstance().nameRandomManager.getAdj_male();
            int n = new Random().nextInt(name_male.size());
            int a = new Random().nextInt(adj_male.size());
            name = name_male.get(n);
            adj = adj_male.get(a);
        } else {
            List<String> name_fem = ActionInitManger.getInstance().nameRandomManager.getName_fem();
            List<String> adj_fem = ActionInitManger.getInstance().nameRandomManager.getAdj_fem();
            int n = new Random().nextInt(name_fem.size());
            int a = new Random().nextInt(adj_fem.size());
            name = name_fem.get(n);
            adj = adj_fem.get(a);
        }
        // Joins the adjective, the R.string.s resource and the name without its first character,
        // so a picked name "Xbob" contributes only "bob". An empty name makes substring(1) throw.
        String nameStr = adj + getString(R.string.s) + name.substring(1);
        nickname.setText(nameStr);
        nickname.setSelection(nameStr.length());

    }


    /**
     * The nickname is the current field text, which onClick has already checked is non-empty, and
     * the avatar follows gender.
     */
    private void openLogin() {
        String installationId = getOrCreateInstallationId();
        String pushToken = getPushToken();
        showProgress(false);

        ActionApi.openLogin(installationId, gender == 0 ? avatar_m : avatar_fem,
                nickname.getText().toString(), gender, "20151118", pushToken,
                new ActionRequestCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCallBackOb(JSONObject response) {
                        // The credentials must be cached before loginHX runs, because it reads the
                        // IM user name and password back from ActionCache.
                        ActionCache.getInstance().saveIMUandP(response);
                        ActionCache.getInstance().saveToken(response.optString("token"));
                        loginHX();
                    }

                    @Override
                    public void onSuccess() {
                        startActivity(new Intent(FillActorInfoStep2Activity.this, MainActivity.class));
                        // Finishing drops this step, so Back from MainActivity does not come back
                        // to nickname entry.
                        FillActorInfoStep2Activity.this.finish();
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        // Only a toast with the numeric code is shown; the user stays here and can
                        // tap again.
                        Toast.makeText(FillActorInfoStep2Activity.this, "登录失败: " + errorCode, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Creates a random UUID on first use and stores it in the private app_install_info
     * preferences, so every later login from this install sends the same ID. The first call also
     * records first_install_time, in a second edit that is applied asynchronously.
     */
    private String getOrCreateInstallationId() {
        SharedPreferences sp = getSharedPreferences("app_install_info", Context.MODE_PRIVATE);
        String installationId = sp.getString("installation_id", null);
        if (installationId == null) {
            installationId = UUID.randomUUID().toString();
            sp.edit().putString("installation_id", installationId).apply();
            sp.edit().putLong("first_install_time", System.currentTimeMillis()).apply();
        }
        return installationId;
    }

    private String getPushToken() {
        // Always returns this fixed string; no token is fetched.
        return "no_getui_gid";
    }

    /**
     * Relies on the credentials that onCallBackOb stores through saveIMUandP just before it calls
     * this method.
     */
    public void loginHX() {
        final String username = ActionCache.getInstance().getIMUserName();
        final String password = ActionCache.getInstance().getIMPassWord();
        ActionHelper.getInstance().login(username, password);
    }

}
