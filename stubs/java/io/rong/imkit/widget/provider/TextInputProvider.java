// Plain stand-in for RongCloud IMKit's TextInputProvider: a text box with a 发送 button that sends a TextMessage
// to the conversation on screen.
package io.rong.imkit.widget.provider;

import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.InputView;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

public class TextInputProvider extends InputProvider.MainInputProvider {

    private EditText editText;
    private TextWatcher watcher;

    public TextInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, InputView inputView) {
        LinearLayout bar = new LinearLayout(parent.getContext());
        editText = new EditText(parent.getContext());
        editText.setHint("请输入消息");
        if (watcher != null) {
            editText.addTextChangedListener(watcher);
        }
        Button send = new Button(parent.getContext());
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(v);
            }
        });
        bar.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send);
        return bar;
    }

    @Override
    public void onInputResume(InputView inputView, Conversation conversation) {
        if (editText != null) {
            editText.requestFocus();
        }
    }

    public void setEditTextContent(CharSequence content) {
        if (editText != null) {
            editText.setText(content);
            editText.setSelection(editText.length());
        }
    }

    public void setEditTextChangedListener(TextWatcher textWatcher) {
        if (editText != null && watcher != null) {
            editText.removeTextChangedListener(watcher);
        }
        watcher = textWatcher;
        if (editText != null && watcher != null) {
            editText.addTextChangedListener(watcher);
        }
    }

    private void send(View v) {
        String text = editText.getText().toString();
        Conversation conversation = getCurrentConversation();
        if (text.trim().length() == 0 || conversation == null) {
            return;
        }
        if (RongIM.getInstance().sendMessage(conversation.getConversationType(), conversation.getTargetId(),
                TextMessage.obtain(text)) == null) {
            Toast.makeText(v.getContext(), "未连接聊天服务器，发送失败", Toast.LENGTH_SHORT).show();
            return;
        }
        editText.setText("");
    }
}
