/*
 * Forwards each change of either select-all checkbox to the host ChatActivity's allSelect, passing
 * false when the button is check_all and true for any other, such as check_all_speak, together
 * with the new checked state.
 */
package com.talrivan.newaction.legacy.listener;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.talrivan.newaction.chat.ChatActivity;

public class OnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final CheckBox check_all;
    private final CheckBox check_all_speak;
    private ChatActivity activity;

    public OnCheckChangeListener(Context context, CheckBox check_all, CheckBox check_all_speak) {
        this.check_all = check_all;
        this.check_all_speak = check_all_speak;
        if (context instanceof ChatActivity) {
            activity = (ChatActivity) context;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.allSelect(buttonView != check_all, isChecked);
    }
}
