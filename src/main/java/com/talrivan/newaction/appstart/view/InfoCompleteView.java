/*
 * Drives the profile-completion screen, where the user picks a gender, sets a nickname and
 * optionally an avatar, and writes those choices into a shared InfoCompleteViewModel. One of the
 * two setShow methods must hand in the model before any click or gender event, because both paths
 * use mViewModel without a null check. Gender changes swap in a default avatar unless the user has
 * already chosen one. The begin button reports to the listener only after the nickname and gender
 * pass validation. The nickname field's right-side text builds a random nickname from gendered
 * word lists.
 */
package com.talrivan.newaction.appstart.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.appstart.viewmodel.InfoCompleteViewModel;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BaseAvatarUploadActivity;
import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.commons.tools.ValidateStringUtils;
import com.talrivan.newaction.commons.widgets.ActionInputEditTextWithLabel;
import com.talrivan.newaction.legacy.manager.ActionInitManger;
import com.talrivan.newaction.legacy.message.utils.FilesUploadUtil;

import java.util.List;
import java.util.Random;

import tech.selretra.action.R;

public class InfoCompleteView extends BaseView implements ActionInputEditTextWithLabel.OnGenderCheckedListener{

    private final ActionInputEditTextWithLabel layout_gender;
    private final ActionInputEditTextWithLabel layout_nickname;
    private final Button begin_act;
    private final ImageView img_avatar;

    /**
     * Until this is set, onClick ignores every click, including the avatar and random-name taps.
     */
    private InfoCompleteListener listener;
    private InfoCompleteViewModel mViewModel;

    public InfoCompleteView(Context context) {
        super(context);
        layout_gender = mActivity.findViewById(R.id.layout_gender);
        layout_nickname = mActivity.findViewById(R.id.layout_nickname);
        begin_act = mActivity.findViewById(R.id.begin_act);
        img_avatar = mActivity.findViewById(R.id.img_avatar);

        begin_act.setOnClickListener(this);
        img_avatar.setOnClickListener(this);
        layout_gender.setOnGenderCheckedListener(this);
        layout_nickname.right_text.setOnClickListener(this);
    }

    public void setShow(InfoCompleteViewModel viewModel) {
        mViewModel = viewModel;
        layout_gender.setCheckedGender();
    }

    public void setListener(InfoCompleteListener infoCompleteListener) {
        listener = infoCompleteListener;
    }

    @Override
    public void onClick(View v) {
        // This check runs before any branch, so the avatar picker and random-name actions also
        // stay inactive until a listener is attached.
        if (listener == null) {
            return;
        }
        if (v == begin_act) {
            // Gender and nickname are read from the widgets again at this point, so the model
            // holds their latest values before validation.
            mViewModel.gender = layout_gender.getGender();
            mViewModel.nickname = layout_nickname.getText();
            if (ValidateStringUtils.validateInfoCompleteOk(mViewModel.nickname, mViewModel.gender)) {
                listener.onBeginActBtnClick();
            }
        } else if (v == img_avatar) {
            BaseActivity activity = mActivity;
            // Avatar picking only works when the host activity is a BaseAvatarUploadActivity; any
            // other host ignores the tap.
            if (activity instanceof BaseAvatarUploadActivity) {
                ((BaseAvatarUploadActivity)activity).selectAvatar(FilesUploadUtil.FileType.用户图片.type);
            }
        } else if (v == layout_nickname.right_text) {
            randomName();
        }

    }

    /**
     * Remote URLs for the default avatars, stored in the model so it holds a usable avatar address
     * even when the user has uploaded nothing.
     */
    private static final String avatar_fem = "https://assets.example/icon_female.png";
    private static final String avatar_m = "https://assets.example/icon_male.png";

    //用户是否主动上传过头像
    public boolean userHasUploadAvator;

    @Override
    public void onGenderChecked(int gender) {
        mViewModel.gender = gender;
        // Gender is always recorded first; only the default-avatar swap is skipped once a real
        // avatar exists.
        if (userHasUploadAvator) {
            return;
        }
        // Any value other than BaseEnums.Gender.男, including BaseEnums.Gender.未选择, falls through
        // to the female default.
        if (gender == BaseEnums.Gender.男.gender) {
            img_avatar.setImageResource(R.drawable.icon_male);
            mViewModel.avatar = avatar_m;
        } else {
            img_avatar.setImageResource(R.drawable.icon_female);
            mViewModel.avatar = avatar_fem;

        }
    }

    /**
     * Only loads the image into the view, showing icon_default while loading; it changes neither
     * mViewModel.avatar nor userHasUploadAvator.
     */
    public void setAvatar(String url) {
        Glide.with(mContext)
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate())
                .into(img_avatar);
    }


    public interface InfoCompleteListener{
        void onBeginActBtnClick();//开始活动 = 完成

    }

    public void setShowForThirdLogin(InfoCompleteViewModel infoCompleteViewModel) {
        this.mViewModel = infoCompleteViewModel;
        // A non-empty avatar from the third-party login counts as user-chosen, so later gender
        // changes keep it.
        userHasUploadAvator = !StringUtils.isEmpty(mViewModel.avatar);
        Glide.with(mContext)
                .load(mViewModel.avatar)
                .apply(new RequestOptions().dontAnimate())
                .into(img_avatar);
        // Any gender other than BaseEnums.Gender.男 checks the girl option, so an unset gender
        // shows as girl here.
        if (mViewModel.gender == BaseEnums.Gender.男.gender) {
            layout_gender.onCheckedBoy();
        } else {
            layout_gender.onCheckedGirl();
        }
        layout_nickname.edit_text.setText(mViewModel.nickname);
        // Moves the cursor to the end of the prefilled nickname.
        layout_nickname.edit_text.setSelection(layout_nickname.edit_text.getText().toString().length());
    }

    private void randomName() {
        // A random name needs a chosen gender; with BaseEnums.Gender.未選择 or any other value, the
        // user sees a toast and the field is unchanged.
        if (mViewModel.gender != BaseEnums.Gender.男.gender && mViewModel.gender != BaseEnums.Gender.女.gender) {
            ToastUtils.makeToast(R.string.please_check_gender);
            return;
        }
        List<String> names = null;
        List<String> adj = null;
        int name_pos = 0;
        int adj_pos = 0;
        if (mViewModel.gender == BaseEnums.Gender.男.gender) {
             names = ActionInitManger.getInstance().nameRandomManager.getName_male();
             adj = ActionInitManger.getInstance().nameRandomManager.getAdj_male();
             // Random.nextInt throws IllegalArgumentException if a word list is empty.
             name_pos = new Random().nextInt(names.size());
             adj_pos = new Random().nextInt(adj.size());
        } else {
             names = ActionInitManger.getInstance().nameRandomManager.getName_fem();
             adj = ActionInitManger.getInstance().nameRandomManager.getAdj_fem();
             name_pos = new Random().nextInt(names.size());
             adj_pos = new Random().nextInt(adj.size());
        }

        // The following substring(1) drops the first character, so an entry "xBob" becomes "Bob";
        // an empty entry would throw StringIndexOutOfBoundsException.
        String name = names.get(name_pos);
        String adject = adj.get(adj_pos);
        //去掉性别字
        name = name.substring(1);

        // For example, adjective "Brave" and trimmed name "Bob" give "Brave" + the R.string.s text
        // + "Bob".
        String wholeName = adject + mActivity.getString(R.string.s) + name;
        layout_nickname.edit_text.setText(wholeName);
        layout_nickname.edit_text.setSelection(layout_nickname.edit_text.getText().toString().length());

    }
}
