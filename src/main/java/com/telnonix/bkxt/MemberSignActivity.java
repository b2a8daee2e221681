/*
 * Edits one text column of the member profile and saves it as col and value to
 * /BookMis/app/auth/update. column() and emptyTip() are the hooks a subclass overrides, as
 * MemberNameActivity does for member_name. The column is read once in onCreate into V_COL, which
 * the save step sends. The clear icon's visibility follows the text through a watcher.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.fragment.MemberProfileFragment;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

/**
 * Edits one text column of the member profile: the title comes from _TITLE (shown by the base
 * class), the current value from V_KEY and the column name from "V_COL" (member_sign,
 * member_hobby, member_colleage, member_profession). Saves through /BookMis/app/auth/update and
 * posts event 200. MemberNameActivity is the same screen for the nickname.
 */
public class MemberSignActivity extends TelnonixToolbarActivityTwo {
    @Gum(resId = R.id.editText1)
    EditText editText;
    @Gum(resId = R.id.imageView1)
    ImageView imageView;

    /**
     * Column name sent as "col" on save, fixed in onCreate from column().
     */
    String V_COL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grzl_name);

        // Read through column() so a subclass can supply a fixed column instead of the "V_COL"
        // extra.
        V_COL = column();
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Emptying the field also fires the watcher, which hides the clear icon.
                editText.setText("");
            }
        });
        // Set before the watcher is attached, so the clear icon keeps its layout visibility until
        // the first edit.
        editText.setText(getIntent().getStringExtra(MemberProfileFragment.V_KEY));
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The icon is hidden when the text is empty and shown for any other text.
                if ("".equals(editText.getText().toString())) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Returns null when the "V_COL" extra is absent, and that null is then sent as the column.
     */
    protected String column() {
        return getIntent().getStringExtra("V_COL");
    }

    protected String emptyTip() {
        return "输入的内容不能为空";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shouhuodizhi_baocun, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // Surrounding spaces are trimmed, so "  abc " is saved as "abc". An input of only
            // spaces is treated as empty.
            String value = editText.getEditableText().toString().trim();
            if (Strings.isBlank(value)) {
                // Blank input shows the subclass's message and sends nothing; the screen stays
                // open.
                tips(emptyTip());
            } else {
                AntsPost post = new AntsPost();
                post.setUrl("/BookMis/app/auth/update");
                post.param("col", V_COL);
                post.param("value", value);
                post.setProgress(new PostProgress(this, null));
                post.setResponse(new BurroPostResponse() {

                    @Override
                    public void process(boolean success, String msg, Record data,
                                        Record bodyRecord) {
                        tips(msg);
                        if (success) {
                            EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
                            finish();
                        }
                    }
                });
                post.setAntsQueue(antsQueue());
                post.request();
            }
            // The save item is consumed in both branches, so it is never passed on to the base
            // class.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
