/*
 * Runs a product search screen: the toolbar holds a keyword field and a search icon, and past
 * keywords appear below as tappable chips in a flow layout. The history is an insertion-ordered
 * set mirrored to private SharedPreferences under key "_datas". onCreate loads a mutable copy,
 * doSearch appends the trimmed entry, saves it and redraws, and the red clear chip wipes both the
 * set and the file. make() redraws every chip from the set after each change. A search from the
 * field, the icon or a chip ends in toSearchDetail, which opens the results list with the keyword.
 */
package com.telnonix.bkxt;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.awesome.material.AwesomeText;
import com.telnonix.app.TelnonixToolbarActivity;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.gum.Gum;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apmem.tools.layouts.FlowLayout;
import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

public class ShopSearchActivity extends TelnonixToolbarActivity {

    @Gum(resId = R.id.flowLayout1)
    FlowLayout flowLayout;
    AwesomeText awesomeText;
    EditText keywordEditText;
    /**
     * Past keywords in insertion order; null when nothing was saved or after clearing, and
     * doSearch creates it when needed.
     */
    Set<String> keywords;

    private SharedPreferences sharedPreferences;

    /**
     * Name of the preferences file; the set itself is stored under "_datas".
     */
    public static final String DATAS_FILES = "_keywords_files";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_search);
        sharedPreferences = getSharedPreferences(DATAS_FILES, Activity.MODE_PRIVATE);
        // 返回的集合不可修改，复制一份
        Set<String> saved = sharedPreferences.getStringSet("_datas", null);
        // The copy keeps the loaded order and appends new keywords after it; a null result stays
        // null, so make() draws nothing.
        keywords = saved == null ? null : new LinkedHashSet<String>(saved);
        make();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Inflated without a parent, so the Toolbar.LayoutParams passed to setCustomView below
        // decide its size.
        View view = getLayoutInflater().inflate(R.layout.cell_search_top_1, null);
        keywordEditText = (EditText) view.findViewById(R.id.editText1);
        keywordEditText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; returning false leaves other
                // actions to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        awesomeText = (AwesomeText) view.findViewById(R.id.awesomeText1);
        awesomeText.setOnClickListener(this);

        // The custom view is 30dp tall, fills the width and keeps 48dp free at the right end of
        // the toolbar.
        int heigth = AppUtils.dip2px(this, 30);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, heigth, Gravity.CENTER);
        params.rightMargin = AppUtils.dip2px(this, 48);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(view, params);
    }

    protected void make() {
        // Clearing first keeps the chips exactly in step with the set, with no duplicates from
        // earlier rebuilds.
        flowLayout.removeAllViews();
        // Lang.isEmpty is true for both null and an empty set, so then neither keyword chips nor
        // the clear chip are added.
        if (!Lang.isEmpty(keywords)) {
            String[] keStrings = new String[keywords.size()];
            keStrings = keywords.toArray(keStrings);
            for (String string : keStrings) {
                addCheckBox(string);
            }
            // The clear chip goes last and only exists while there is history; onClick recognises
            // it by this exact label.
            addSpecCheckBox("\u00D7清空");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Without braces only doSearch depends on the id check; the CheckBox branch below runs on
        // its own test.
        if (v.getId() == R.id.awesomeText1)
            doSearch();
        // 点击的搜索文本
        if (v instanceof CheckBox) {
            String keyword = ((CheckBox) v).getText().toString();
            if ("\u00D7清空".equals(keyword)) {
                keywords = null;
                // clear() removes every key in this preferences file, and commit() writes
                // synchronously before the chips are redrawn empty.
                sharedPreferences.edit().clear().commit();
                make();
            } else {
                // Leaves only the tapped label checked; each child is cast to CheckBox because
                // make() adds nothing else.
                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) flowLayout.getChildAt(i);
                    if (keyword.equals(checkBox.getText())) {
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                }
                // A chip reruns its keyword without touching the stored history.
                toSearchDetail(keyword);
            }
        }
    }

    protected void doSearch() {
        if (keywords == null)
            keywords = new LinkedHashSet<String>();
        String keyword = keywordEditText.getEditableText().toString();
        // Blank input returns here, after the set was created but before anything is saved or
        // opened.
        if (Strings.isBlank(keyword))
            return;
        keyword = Strings.trim(keyword);
        // A keyword already in the set is not added again and keeps its first position.
        keywords.add(keyword);
        keywordEditText.clearFocus();
        keywordEditText.setText("");
        // The whole set is written again on each search; commit() blocks until it is stored.
        sharedPreferences.edit().putStringSet("_datas", keywords).commit();
        make();
        // Gets the trimmed text, the same value that was saved.
        toSearchDetail(keyword);
    }

    // 到搜索列表页
    private void toSearchDetail(String keywords) {
        if (Strings.isBlank(keywords))
            return;
        startActivity(ShopGoodsSearchListActivity.class, "keywords", keywords);
    }

    /**
     * Builds a history chip: a CheckBox with no button drawable, so only label and background
     * show. With mg = 4dp the padding is 16dp left and right, 4dp top and bottom, with 4dp margins
     * all round; clicks go to onClick.
     */
    protected void addCheckBox(String spec) {
        int mg = AppUtils.dip2px(this, 4);
        CheckBox button = new CheckBox(this);
        button.setGravity(Gravity.CENTER);
        button.setButtonDrawable(null);
        button.setText(spec);
        button.setBackgroundResource(R.drawable.burro_spec_select_bg);
        button.setOnClickListener(this);
        button.setPadding(mg * 4, mg, mg * 4, mg);
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = mg;
        lp.rightMargin = mg;
        lp.topMargin = mg;
        lp.bottomMargin = mg;
        flowLayout.addView(button, lp);
    }

    /**
     * Same layout as addCheckBox but with red text; used for the clear chip.
     */
    protected void addSpecCheckBox(String spec) {
        int mg = AppUtils.dip2px(this, 4);
        CheckBox button = new CheckBox(this);
        button.setGravity(Gravity.CENTER);
        button.setButtonDrawable(0);
        button.setText(spec);
        button.setTextColor(getResources().getColor(R.color.md_red_700));
        button.setBackgroundResource(R.drawable.burro_spec_select_bg);
        button.setOnClickListener(this);
        button.setPadding(mg * 4, mg, mg * 4, mg);
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = mg;
        lp.rightMargin = mg;
        lp.topMargin = mg;
        lp.bottomMargin = mg;
        flowLayout.addView(button, lp);
    }
}
