/*
 * Wraps one SharedPreferences file and the token store behind a lazily created singleton. Each
 * accessor reads or writes a single key with its own default, and writes use apply so they return
 * before reaching disk. Structured values are held as Gson JSON strings and parsed back through
 * fromJson, where missing or unreadable data becomes null and the list getters turn that into
 * empty lists; the recruitment draft alone is stored as Base64 of Java serialization.
 */
package com.talrivan.newaction.legacy.cache;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.auth.TokenBridge;
import com.talrivan.newaction.config.ActionConfigVo;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.recruite.viewmodel.RecruitPostViewModel;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;
import com.talrivan.newaction.userzone.vo.UserFavorVo;
import com.talrivan.newaction.wallet.vo.GiftItemVo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Small per-install state of the legacy app, kept in the "action_cache" SharedPreferences: the IM
 * account, user number, admin flag, one-time hints, match and favour preferences, the gift list
 * and the last recruitment draft.
 * <p>
 * The login token is not stored here: saveToken and getToken go through TokenBridge (MMKV key
 * access_token), the one store the Retrofit header, the legacy request helper and the delta
 * screens all read. The current zone comes from the saved MineModel.
 */
public class ActionCache {
    /**
     * Every key below lives in this one file; renaming the file or a key makes earlier saved
     * values unreadable, since reads then fall back to their defaults.
     */
    private static final String PREFERENCE_NAME = "action_cache";

    private static final String KEY_IM_USER_NAME = "im_user_name";
    private static final String KEY_IM_PASSWORD = "im_password";
    private static final String KEY_USER_NO = "user_no";
    private static final String KEY_AUTH = "auth";
    private static final String KEY_SET_ZONE = "set_zone";
    private static final String KEY_PRIVACY_AGREED = "privacy_policy_agreed";
    private static final String KEY_SHOW_NEW_GUIDE = "show_new_guide";
    /**
     * A prefix only; isFirstOpenActivity and setActivityNotFirstOpen append the activity's full
     * class name, giving one flag per activity class.
     */
    private static final String KEY_NOT_FIRST_OPEN = "not_first_open_";
    private static final String KEY_MATCH_PREFERENCE = "match_preference";
    private static final String KEY_MATCH_NORMAL = "match_preference_normal";
    private static final String KEY_MATCH_PROFESSIONAL = "match_preference_professional";
    private static final String KEY_KEYBOARD_HEIGHT = "keyboard_height";
    private static final String KEY_NEW_FEEDBACK = "have_new_feedback";
    private static final String KEY_FOCUS = "have_focus";
    private static final String KEY_COMMIT_RESULT = "have_commit_result";
    private static final String KEY_DIFF_TIME = "diff_time";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_USER_FAVOR = "user_favor";
    private static final String KEY_GIFT_LIST = "gift_list";
    private static final String KEY_RECRUIT = "recruit";
    private static final String KEY_CURRENT_USE_ROLES = "current_use_roles";

    /**
     * Created on the first getInstance call and kept for the process; the synchronized getInstance
     * keeps two threads from making two instances.
     */
    private static ActionCache instance;

    private final Gson gson = new Gson();

    public static synchronized ActionCache getInstance() {
        if (instance == null) {
            instance = new ActionCache();
        }
        return instance;
    }

    /**
     * Opened on each use from the application context, so the cache works as soon as the
     * application exists.
     */
    private SharedPreferences prefs() {
        return ActionApplication.getInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- token / login

    /**
     * An empty token removes it, which is how the logout paths sign out.
     */
    public void saveToken(String token) {
        TokenBridge.set(token);
    }

    /**
     * Never null: "" when nobody is logged in.
     */
    public String getToken() {
        // TokenBridge.get may give null; mapping it here lets isLogin call isEmpty without a null
        // check.
        String token = TokenBridge.get();
        return token == null ? "" : token;
    }

    public boolean isLogin() {
        // Logged in means any non-empty token; the token is not checked with the server here.
        return !getToken().isEmpty();
    }

    public void saveIMUserName(String userName) {
        prefs().edit().putString(KEY_IM_USER_NAME, userName).apply();
    }

    public String getIMUserName() {
        return prefs().getString(KEY_IM_USER_NAME, "");
    }

    public void saveIMPassWord(String password) {
        prefs().edit().putString(KEY_IM_PASSWORD, password).apply();
    }

    public String getIMPassWord() {
        return prefs().getString(KEY_IM_PASSWORD, "");
    }

    /**
     * Keeps the IM account of a device login response (keys hx_username, hx_password).
     */
    public void saveIMUandP(JSONObject response) {
        // A null response leaves the saved account untouched.
        if (response == null) {
            return;
        }
        // optString returns "" for a missing key, so a response without these keys overwrites the
        // saved name and password with empty strings.
        saveIMUserName(response.optString("hx_username"));
        saveIMPassWord(response.optString("hx_password"));
    }

    public void saveUserNo(String userNo) {
        prefs().edit().putString(KEY_USER_NO, userNo).apply();
    }

    public String getUserNo() {
        // Returns "" until saveUserNo has run.
        return prefs().getString(KEY_USER_NO, "");
    }

    /**
     * The login response's "auth"; "1" marks an administrator.
     */
    public void saveIsAdmin(String auth) {
        prefs().edit().putString(KEY_AUTH, auth).apply();
    }

    public boolean isAdmin() {
        // Only the exact string "1" counts; any other value, or nothing saved, reads as not admin.
        return "1".equals(prefs().getString(KEY_AUTH, ""));
    }

    // ---------------------------------------------------------------- zone

    public void setSetZone(boolean setZone) {
        prefs().edit().putBoolean(KEY_SET_ZONE, setZone).apply();
    }

    public boolean hasSetZone() {
        // False until setSetZone(true) has run on this install.
        return prefs().getBoolean(KEY_SET_ZONE, false);
    }

    /**
     * The zone of the saved user record; unknown (0) when there is none.
     */
    public int getCurrentDistrict() {
        // Read from the user record store on each call, so it follows the latest saved MineModel.
        MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
        if (mineModel == null) {
            return ActionConstant.Zone.unknown.zone;
        }
        return mineModel.getCurrent_zone();
    }

    // ---------------------------------------------------------------- one-time hints and flags

    public boolean isPrivacyPolicyAgreed() {
        return prefs().getBoolean(KEY_PRIVACY_AGREED, false);
    }

    public void setPrivacyPolicyAgreed(boolean agreed) {
        prefs().edit().putBoolean(KEY_PRIVACY_AGREED, agreed).apply();
    }

    public boolean hasShowNewGide() {
        return prefs().getBoolean(KEY_SHOW_NEW_GUIDE, false);
    }

    public void setHasShowNewGide(boolean shown) {
        prefs().edit().putBoolean(KEY_SHOW_NEW_GUIDE, shown).apply();
    }

    /**
     * Tracked per activity class.
     */
    public boolean isFirstOpenActivity(Activity activity) {
        // Reads true until setActivityNotFirstOpen has been called for the same class; a renamed
        // class starts over as first open.
        return !prefs().getBoolean(KEY_NOT_FIRST_OPEN + activity.getClass().getName(), false);
    }

    public void setActivityNotFirstOpen(Activity activity) {
        prefs().edit().putBoolean(KEY_NOT_FIRST_OPEN + activity.getClass().getName(), true).apply();
    }

    public void haveNewFeedBack(boolean have) {
        prefs().edit().putBoolean(KEY_NEW_FEEDBACK, have).apply();
    }

    public void haveFocus(boolean have) {
        prefs().edit().putBoolean(KEY_FOCUS, have).apply();
    }

    public void haveCommitResult(boolean have) {
        prefs().edit().putBoolean(KEY_COMMIT_RESULT, have).apply();
    }

    // ---------------------------------------------------------------- match preferences

    /**
     * True once the user has confirmed the match preferences dialog.
     */
    public boolean getMatchPrefrence() {
        // Reads false until saveMatchPrefrence runs, while both preference kinds below read true
        // until saved otherwise.
        return prefs().getBoolean(KEY_MATCH_PREFERENCE, false);
    }

    public void saveMatchPrefrence() {
        // Only ever writes true; nothing in this class clears the flag again.
        prefs().edit().putBoolean(KEY_MATCH_PREFERENCE, true).apply();
    }

    public boolean getMatchPrefrenceOfNormal() {
        return prefs().getBoolean(KEY_MATCH_NORMAL, true);
    }

    public void saveMatchPrefrenceOfNormal(boolean normal) {
        prefs().edit().putBoolean(KEY_MATCH_NORMAL, normal).apply();
    }

    public boolean getMatchPrefrenceOfProfessional() {
        return prefs().getBoolean(KEY_MATCH_PROFESSIONAL, true);
    }

    public void saveMatchPrefrenceOfProfessional(boolean professional) {
        prefs().edit().putBoolean(KEY_MATCH_PROFESSIONAL, professional).apply();
    }

    // ---------------------------------------------------------------- screen

    public int getScreenWidth() {
        // Read from the application resources on each call rather than cached.
        return displayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return displayMetrics().heightPixels;
    }

    private DisplayMetrics displayMetrics() {
        return ActionApplication.getInstance().getResources().getDisplayMetrics();
    }

    public void saveKeyboardHeight(int height) {
        prefs().edit().putInt(KEY_KEYBOARD_HEIGHT, height).apply();
    }

    /**
     * Local clock minus server clock in milliseconds; 0 until a difference is stored.
     */
    public long getDiffTime() {
        return prefs().getLong(KEY_DIFF_TIME, 0L);
    }

    // ---------------------------------------------------------------- server data

    /**
     * The client config list (ActionConfigVo); empty when none is stored.
     */
    public List<ActionConfigVo> getConfig() {
        // A missing or malformed value gives a new empty list; that fresh list is not written
        // back.
        List<ActionConfigVo> config = fromJson(prefs().getString(KEY_CONFIG, null),
                new TypeToken<List<ActionConfigVo>>() {
                }.getType());
        return config == null ? new ArrayList<>() : config;
    }

    /**
     * A JSON object with role_gender, player_gender, id and userid.
     */
    public void saveUserFavor(String favorJson) {
        prefs().edit().putString(KEY_USER_FAVOR, favorJson).apply();
    }

    /**
     * Null until saveUserFavor has run.
     */
    public UserFavorVo getUserFavor() {
        // Malformed JSON also gives null, through fromJson.
        return fromJson(prefs().getString(KEY_USER_FAVOR, null), UserFavorVo.class);
    }

    public void saveGiftList(JSONArray gifts) {
        // A null array stores null, which SharedPreferences treats as removing the key, so
        // loadGiftList then returns an empty list.
        prefs().edit().putString(KEY_GIFT_LIST, gifts == null ? null : gifts.toString()).apply();
    }

    /**
     * Empty when no list has been saved.
     */
    public List<GiftItemVo> loadGiftList() {
        List<GiftItemVo> gifts = fromJson(prefs().getString(KEY_GIFT_LIST, null),
                new TypeToken<List<GiftItemVo>>() {
                }.getType());
        return gifts == null ? new ArrayList<>() : gifts;
    }

    /**
     * The last posted recruitment, restored when RecruitPostActivity opens with needUseLast.
     */
    public void saveRecruit(RecruitPostViewModel viewModel) {
        // RecruitPostViewModel and everything it references must be Serializable; if writing fails
        // the exception is printed and the earlier draft stays as it was.
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(viewModel);
            out.close();
            // Base64 turns the serialized bytes into a string SharedPreferences can hold;
            // getRecuit decodes with the same DEFAULT flags.
            prefs().edit().putString(KEY_RECRUIT, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when nothing was saved or the saved draft cannot be read back.
     */
    public RecruitPostViewModel getRecuit() {
        String saved = prefs().getString(KEY_RECRUIT, null);
        if (saved == null) {
            return null;
        }
        try {
            // Reading fails, and null comes back, when the stored bytes no longer match the class,
            // for example after its fields change incompatibly.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.DEFAULT)));
            RecruitPostViewModel viewModel = (RecruitPostViewModel) in.readObject();
            in.close();
            return viewModel;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Puts the role first in the list of recently used roles, dropping an older entry for the
     * same role id.
     */
    public void saveCurrentUseRoleList(SelfActChooseRoleVo role) {
        List<SelfActChooseRoleVo> roles = fromJson(prefs().getString(KEY_CURRENT_USE_ROLES, null),
                new TypeToken<List<SelfActChooseRoleVo>>() {
                }.getType());
        if (roles == null) {
            roles = new ArrayList<>();
        }
        // Walks backwards so remove(i) never shifts an unvisited entry. For example, ids [3, 5, 3]
        // with a new role of id 3 removes index 2, then index 0, leaving [5]; the new role then
        // goes in front, giving [3, 5].
        for (int i = roles.size() - 1; i >= 0; i--) {
            if (roles.get(i).getRole_id() == role.getRole_id()) {
                roles.remove(i);
            }
        }
        roles.add(0, role);
        // The list has no size limit; every distinct role id ever saved stays in it.
        prefs().edit().putString(KEY_CURRENT_USE_ROLES, gson.toJson(roles)).apply();
    }

    private <T> T fromJson(String json, java.lang.reflect.Type type) {
        // Null means the key was never written, and returns null without calling Gson.
        if (json == null) {
            return null;
        }
        try {
            // The result is an unchecked cast to T, so the caller's type must match the Type
            // passed in.
            return gson.fromJson(json, type);
        } catch (Exception e) {
            // A parse failure is printed and treated like a missing value.
            e.printStackTrace();
            return null;
        }
    }
}
