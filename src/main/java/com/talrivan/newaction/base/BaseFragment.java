/*
 * Base fragment that inflates the layout id returned by the subclass, after applying the day or
 * night theme to the host activity according to the night-mode switch. The inflated root is kept
 * in layout_2 for later lookups such as the small right title button. The onFragmentCreated hook
 * runs once the host activity is created. The class also offers shared helpers: a single reused
 * Toast, a lazily created progress dialog, reflective parsing of JSON arrays into BaseModel
 * subclasses, and conversion of story models into StoryUIModel. That conversion fills in role
 * name, avatar and gender by looking up role ids in actorModels.
 */
package com.talrivan.newaction.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.listener.OnStoryListItemClickListener;
import com.talrivan.newaction.legacy.models.ActorModel;
import com.talrivan.newaction.legacy.models.DramaModel;
import com.talrivan.newaction.legacy.models.StoryBaseModel;
import com.talrivan.newaction.legacy.models.StoryUIModel;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.selretra.action.R;

/**
 * Fragment描述  提供最基本的公共属性和方法
 */
public abstract class BaseFragment extends Fragment {
    public String pageTitle;//每个fragment要显示的标题
    /**
     * Lookup table for getRoleName, getRoleAvatar and getRoleGender. It must be assigned before
     * transformToUIModels runs, because those loops iterate it directly and a null list throws
     * NullPointerException.
     */
    public ArrayList<ActorModel> actorModels;
    /**
     * Root view returned by onCreateView. It is null until then, so initRightSmallBtn must not be
     * called earlier.
     */
    protected View layout_2;
    private LinearLayout right_btn_small;
    private ImageView title_right_small_icon;
    private ActionProgressDialog progressBar;
    /**
     * Returns the layout resource id that onCreateView inflates.
     */
    protected abstract int setContentView();
    /**
     * Single Toast instance reused by makeToast so that a new message replaces the text of the
     * current toast instead of queuing another one.
     */
    private Toast toast;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The theme is chosen on every view creation, before inflation. requireNonNull throws
        // NullPointerException if the fragment has no activity at that point.
        if (ActionHelper.getInstance().getModel().getNightModeSwitch()) {
            Objects.requireNonNull(getActivity()).setTheme(R.style.NightTheme);
        }else{
            Objects.requireNonNull(getActivity()).setTheme(R.style.DayTheme);
        }
        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // manager adds the view itself.
        layout_2 = inflater.inflate(setContentView(), container, false);
        ViewGroup parent = (ViewGroup) layout_2.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return layout_2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onFragmentCreated();
    }

    /**
     * 弹出提示文本
     *
     * @param text 文本
     */
    protected void makeToast(String text) {
        try {
            // Nothing is shown when the fragment is detached or the text is empty. An
            // IllegalStateException from the toast calls is printed and swallowed.
            if (isAdded() && !TextUtils.isEmpty(text)) {
                if (toast == null) {
                    // The toast is built with the activity current at first use and then only has
                    // its text replaced.
                    toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(text);
                }
                toast.show();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出提示文本
     *
     * @param resId 文本
     */
    public void makeToast(int resId) {
        // Resolves the resource to a string and reuses the String overload with its empty and
        // detached checks.
        makeToast(getString(resId));
    }

    /**
     * 解析json数组
     *
     * @param dataArray json数组
     * @param modelType model类型.class
     * @param <T>       BaseModel 及其子类
     * @return 解析后的数据
     */
    protected <T extends BaseModel> List<T> parseList(JSONArray dataArray, Class<T> modelType) {
        // Each element becomes a new instance made through the public no-arg constructor and
        // filled by initWithJsonObject. JSON, instantiation and access errors skip only that
        // element: for a 3-element array whose index 1 is not an object, the result holds 2
        // models. A missing constructor or a throwing constructor is rethrown as RuntimeException.
        List<T> data = new ArrayList<>();
        try {
            for (int i = 0; i < dataArray.length(); i++) {
                try {
                    T model = modelType.getDeclaredConstructor().newInstance();
                    JSONObject jsonObject = dataArray.getJSONObject(i);
                    model.initWithJsonObject(jsonObject);
                    data.add(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * 将StoryBaseModel列表转换为StoryUIModel列表
     *
     * @param dateList 故事列表
     * @return 转换后的StoryUIModel列表列表
     */
    protected List<StoryUIModel> transformToUIModels(List<StoryBaseModel> dateList) {
        List<StoryUIModel> data = new ArrayList<>();
        // A story is dropped when either role id has no entry in actorModels. For example, role1 =
        // 5 with no actor of id 5 gives no UI model at all.
        for (StoryBaseModel model : dateList) {
            StoryUIModel uiModel = new StoryUIModel();
            if (getRoleName(model.getRole1()) == null || getRoleName(model.getRole2()) == null) {
                continue;
            }
            uiModel.setRole1Name(getRoleName(model.getRole1()));
            uiModel.setRole2Name(getRoleName(model.getRole2()));
            uiModel.setContent(model.getContent());
            uiModel.setTitle(model.getTitle());
            //id属性
            uiModel.setActionplayid(model.getActionplayid());
            uiModel.setRole1(model.getRole1());
            uiModel.setRole2(model.getRole2());
            uiModel.setRole1Avatar(getRoleAvatar(model.getRole1()));
            uiModel.setRole2Avatar(getRoleAvatar(model.getRole2()));
            uiModel.setRole1gender(getRoleGender(model.getRole1()));
            uiModel.setRole2gender(getRoleGender(model.getRole2()));
            //标签相关
            uiModel.setCreaterId(model.getCreaterId());
            uiModel.setCreaterName(model.getCreaterName());
            uiModel.setTags(model.getTags());
            uiModel.setIsrecommend(model.getIsrecommend());

            data.add(uiModel);
        }
        return data;
    }

    private int getRoleGender(int roleId) {
        // The first actor with a matching id wins, and 0 is returned when none matches.
        for (ActorModel role : this.actorModels) {
            if (role.getId() == roleId) {
                return role.getGender();
            }
        }
        return 0;
    }

    /**
     * Returns null when no actor has the id. Stories reaching this call already passed the name
     * check, so a matching actor exists.
     */
    private String getRoleAvatar(int roleId) {
        for (ActorModel role : this.actorModels) {
            if (role.getId() == roleId) {
                return role.getAvatar();
            }
        }
        return null;
    }

    /**
     * Returns null when the id is missing, which transformToUIModels uses as its skip test.
     */
    protected String getRoleName(int roleId) {
        for (ActorModel role : this.actorModels) {
            if (role.getId() == roleId) {
                return role.getName();
            }
        }
        return null;
    }

    /**
     * 点击条目事件
     *
     * @param storyModel 条目
     * @param position   条目位置
     */
    public void onStoryItemClick(DramaModel storyModel, int position) {
        // The drama's left-side fields (ActorL, AvatorL) map to role1 and the right-side fields
        // map to role2. The listener is given the action id, name, icon and description separately
        // from the model.
        StoryUIModel model = new StoryUIModel();
        model.setActionplayid(storyModel.getActionplayid());
        model.setRole1(storyModel.getRole1Id());
        model.setRole1Avatar(storyModel.getAvatorL());
        model.setRole1gender(storyModel.getRole1gender());
        model.setRole1Name(storyModel.getActorL());
        model.setRole2(storyModel.getRole2Id());
        model.setRole2Avatar(storyModel.getAvatorR());
        model.setRole2gender(storyModel.getRole2gender());
        model.setRole2Name(storyModel.getActorR());
        model.setContent(storyModel.getActionplay_content());
        model.setTitle(storyModel.getActionplay_title());
        OnStoryListItemClickListener listener = new OnStoryListItemClickListener(
                getContext(), storyModel.getActionId(), storyModel.getActionName(),
                storyModel.getBigIcon(), storyModel.getActionDesc());
        listener.onItemClick(model);
    }

    /**
     * 初始化小右按钮
     *
     * @param drawableId    图片资源id
     * @param onClickListener  点击事件
     */
    public void initRightSmallBtn(int drawableId, View.OnClickListener onClickListener) {
        // The inflated layout must contain right_btn and right_btn_icon, otherwise the following
        // calls throw NullPointerException.
        right_btn_small = layout_2.findViewById(R.id.right_btn);
        title_right_small_icon = layout_2.findViewById(R.id.right_btn_icon);
        right_btn_small.setVisibility(View.VISIBLE);
        title_right_small_icon.setImageResource(drawableId);
        right_btn_small.setOnClickListener(onClickListener);
    }

    /**
     * 初始化onCreateView之后对象调用此方法
     */
    public void onFragmentCreated() {

    }

    // progress dialog

    /**
     * 显示progress dialog
     *
     * @param message 显示的信息
     */
    public void showProgress(String message) {
        // The one-argument form always makes the dialog cancelable, both by back press and by
        // touching outside.
        showProgress(message, true);
    }

    public void showProgress(String message, boolean cancelable) {
        // The dialog is created once with the first context and reused afterwards. Only its
        // cancelable flags are updated on each call.
        if (progressBar == null) {
            progressBar = new ActionProgressDialog(getContext(), R.style.dialog);
        }
        progressBar.setCancelable(cancelable);
        progressBar.setCanceledOnTouchOutside(cancelable);//点击其他区域阻止或允许取消
        // The dialog is not shown while the activity is finishing, and any exception from show is
        // printed and ignored.
        if (!getActivity().isFinishing()) {
            try {
                progressBar.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏progress dialog
     */
    public void hideProgress() {
        if (progressBar != null) {
            try {
                // Dismissal is skipped when the fragment has no activity or the activity is
                // finishing, so the dialog keeps its showing state in those cases.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    progressBar.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 滚动
     */
    public void setScrollY(int y){}
}
