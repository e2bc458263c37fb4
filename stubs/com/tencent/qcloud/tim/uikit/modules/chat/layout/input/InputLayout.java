// Stand-in for Tencent TUIKit's InputLayout (not served): a text field and a send button; it has no
// audio, emoji or "more" inputs to disable.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class InputLayout extends LinearLayout {
    private final EditText inputText;
    private final Button sendButton;

    public InputLayout(Context context) {
        super(context);
        inputText = new EditText(context);
        sendButton = new Button(context);
        sendButton.setText("发送");
        addView(inputText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(sendButton);
    }

    public EditText getInputText() {
        return inputText;
    }

    public Button getSendButton() {
        return sendButton;
    }

    public void disableAudioInput(boolean disable) {
    }

    public void disableEmojiInput(boolean disable) {
    }

    public void disableMoreInput(boolean disable) {
    }
}
