/*
 * Inserts what the user taps in an emoji or phrase grid into a chat EditText at the cursor.
 * onItemClick branches on the EmojiModels type. Type 0 items are emoji keys handled by
 * onEmojiClick, which also serves as the delete key. Other types insert the list string as plain
 * text, wrapped in 【】 for types 2 and 3. Both paths end in addText, which places the text and
 * moves the cursor after it.
 */
package com.talrivan.newaction.legacy.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.talrivan.newaction.legacy.models.EmojiModels;
import com.talrivan.newaction.utils.SmileUtils;

import java.lang.reflect.Field;
import java.util.List;

public class OnETextItemClickListener implements AdapterView.OnItemClickListener {
    private final EditText etChatText;
    private final EmojiModels models;
    private final List<String> stringList;
    private final Context context;

    public OnETextItemClickListener(Context context, EmojiModels models, EditText etChatText) {
        this.models = models;
        this.stringList = models.getSmileList();
        this.etChatText = etChatText;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (models.getType() == 0) {
            onEmojiClick(position);
        } else {
            Editable mEditable = etChatText.getEditableText();
            String content = stringList.get(position);

            if (models.getType() == 3 || models.getType() == 2) {
                content = "【" + content + "】";
            }

            addText(etChatText.getSelectionStart(), mEditable, content);
        }
    }

    private void addText(int start, Editable edit, CharSequence content) {
        // getSelectionStart returns -1 when there is no cursor, and such out-of-range starts fall
        // back to appending at the end.
        if ((start >= 0) && (start <= edit.length())) {
            edit.insert(start, content);
            etChatText.setText(edit);
            // The cursor moves past the inserted text, so inserting three characters at 5 leaves
            // it at 8 and repeated taps continue in order.
            etChatText.setSelection(start + content.length());
        } else {
            etChatText.append(content);
        }
    }

    private void onEmojiClick(int position) {
        String emojiKey = stringList.get(position);

        try {
            if (!emojiKey.equals("delete_expression")) {
                // The emoji key names a public static String field of SmileUtils; reflection reads
                // its value, which goes through SmileUtils.getSmiledText before insertion. A key
                // with no such field throws, the catch below prints it, and nothing is inserted.
                @SuppressLint("PrivateApi") Class<?> clz = Class.forName("com.talrivan.newaction.utils.SmileUtils");
                Field field = clz.getField(emojiKey);
                String emojiValue = (String) field.get(null);
                addText(etChatText.getSelectionStart(), etChatText.getEditableText(), SmileUtils.getSmiledText(context,
                        emojiValue));
            } else {
                if (!TextUtils.isEmpty(etChatText.getText())) {
                    int selectionStart = etChatText.getSelectionStart();

                    // At position 0 there is nothing before the cursor to delete.
                    if (selectionStart > 0) {
                        String body = etChatText.getText().toString().substring(0, selectionStart);

                        // If the text from the last "{" before the cursor up to the cursor is a
                        // SmileUtils key, the whole key is removed at once; otherwise, or with no
                        // "{", only the one character before the cursor is deleted.
                        int lastIndex = body.lastIndexOf("{");
                        if (lastIndex != -1) {
                            CharSequence tmp = body.substring(lastIndex, selectionStart);

                            if (SmileUtils.containsKey(tmp.toString())) {
                                etChatText.getEditableText().delete(lastIndex, selectionStart);
                            } else {
                                etChatText.getEditableText().delete(selectionStart - 1, selectionStart);
                            }
                        } else {
                            etChatText.getEditableText().delete(selectionStart - 1, selectionStart);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
