/*
 * Lets the user pick which kinds of match they accept (ordinary, professional or both), then
 * stores the choice and sends it to the server. initViews loads both checkboxes from ActionCache.
 * Tapping a row flips its checkbox and enables ok only while at least one box is checked. Ok
 * writes both flags and a completion flag to the cache, closes the dialog and reports a combined
 * status to the server. Back and outside touches cannot dismiss it, so close and ok are the only
 * exits.
 */
package com.talrivan.newaction.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.cache.ActionCache;

import tech.selretra.action.R;

/**
 * @Title: MatchPreferencesDialog
 * @Package com.talrivan.newaction.widget.dialog
 * @Description: 匹配偏好设置弹窗
 */
public class MatchPreferencesDialog extends ActionBaseDialog implements View.OnClickListener {


    private Button ok;
    private RelativeLayout close;
    private LinearLayout man_woman_act;
    private LinearLayout professional_act;
    private CheckBox check_man_woman_act;
    private CheckBox check_professional_act;

    public MatchPreferencesDialog(Context context) {
        super(context);
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_match_prefrences;
    }

    @Override
    protected void initViews(Window window) {

        ok = (Button) window.findViewById(R.id.ok);
        ok.setOnClickListener(this);
        close = (RelativeLayout) window.findViewById(R.id.close);
        close.setOnClickListener(this);
        man_woman_act = (LinearLayout) window.findViewById(R.id.man_woman_act);
        professional_act = (LinearLayout) window.findViewById(R.id.professional_act);
        man_woman_act.setOnClickListener(this);
        professional_act.setOnClickListener(this);

        check_man_woman_act = (CheckBox) window.findViewById(R.id.check_man_woman_act);
        check_professional_act = (CheckBox) window.findViewById(R.id.check_professional_act);

        check_man_woman_act.setChecked(ActionCache.getInstance().getMatchPrefrenceOfNormal());
        check_professional_act.setChecked(ActionCache.getInstance().getMatchPrefrenceOfProfessional());

        // Ok starts enabled whatever the cached flags are; the row handlers below re-check it
        // after each toggle.
        updateBtnStatus(true);

    }

    private void updateBtnStatus(boolean b) {
        ok.setEnabled(b);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                boolean normal = check_man_woman_act.isChecked();
                boolean professional = check_professional_act.isChecked();
                ActionCache.getInstance().saveMatchPrefrenceOfNormal(normal);
                ActionCache.getInstance().saveMatchPrefrenceOfProfessional(professional);
                // Written after the two flags; the close branch reads this flag to tell whether
                // preferences were ever confirmed.
                ActionCache.getInstance().saveMatchPrefrence();
                // The dialog closes before the network call, so the user does not wait on the
                // request.
                dissMiss();
                editPrefrence(normal, professional);
                break;
            case R.id.man_woman_act:
                check_man_woman_act.setChecked(!check_man_woman_act.isChecked());
                updateBtnStatus(check_man_woman_act.isChecked() || check_professional_act.isChecked());
                break;
            case R.id.professional_act:
                check_professional_act.setChecked(!check_professional_act.isChecked());
                updateBtnStatus(check_man_woman_act.isChecked() || check_professional_act.isChecked());
                break;
            case R.id.close:
                // If preferences were never confirmed, closing also finishes the host, so context
                // must be an Activity here or the cast throws ClassCastException.
                if (!ActionCache.getInstance().getMatchPrefrence()){
                    ((Activity)context).finish();
                }
                dissMiss();
                break;
        }
    }


    // 将偏好提交到服务端：1 仅普通，2 仅专业，3 两者
    private void editPrefrence(boolean normal, boolean professional) {
        int status = 3;
        // A single true flag picks 1 or 2; any other pair of flags leaves the default 3.
        if (normal && !professional) {
            status = 1;
        } else if (!normal && professional) {
            status = 2;
        }
        // Neither callback acts on the result; the cache was already written before this call,
        // whatever the outcome.
        ActionApi.modPrivateInfo(status, new ActionRequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int errorEvent) {

            }
        });
    }


    @Override
    protected int setDialogWidth() {
        // Width is 9/10 of the screen, e.g. a 1080 px screen gives 972 px.
        return SCREEN_WIDTH * 9 / 10;
    }

    @Override
    protected boolean setCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected boolean setCanceled() {
        return false;
    }
}
