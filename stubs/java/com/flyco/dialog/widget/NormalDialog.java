// Working replacement for FlycoDialog's NormalDialog: a rounded white dialog with an optional title,
// a content text and 1 to 3 buttons; a button without a listener just dismisses the dialog.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class NormalDialog extends BaseDialog<NormalDialog> {

    private TextView mTvTitle;
    private TextView mTvContent;
    private LinearLayout mLlBtns;
    private String mContent = "";
    private boolean mIsTitleShow = true;
    private int mBtnNum = 2;
    private String[] mBtnTexts = {"取消", "确定", "继续"};
    private OnBtnClickL[] mListeners = new OnBtnClickL[3];

    public NormalDialog(Context context) {
        super(context);
        widthScale(0.88f);
    }

    public NormalDialog content(String content) {
        mContent = content;
        return this;
    }

    public NormalDialog isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return this;
    }

    public NormalDialog btnNum(int btnNum) {
        // Out-of-range counts are clamped into 1 to 3 here, so btnNum(5) gives 3 buttons and
        // btnNum(0) gives 1; FlycoDialog's NormalDialog throws IllegalStateException for a count
        // outside 1 to 3.
        mBtnNum = Math.max(1, Math.min(3, btnNum));
        return this;
    }

    public NormalDialog btnText(String... btnTexts) {
        for (int i = 0; i < btnTexts.length && i < 3; i++) {
            mBtnTexts[i] = btnTexts[i];
        }
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        for (int i = 0; i < listeners.length && i < 3; i++) {
            mListeners[i] = listeners[i];
        }
    }

    @Override
    public View onCreateView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, 5));

        mTvTitle = new TextView(mContext);
        // The title text is fixed here; in FlycoDialog it is set through title(String), with this
        // text as the default.
        mTvTitle.setText("温馨提示");
        mTvTitle.setTextSize(18);
        mTvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTvTitle.setTextColor(Color.parseColor("#333333"));
        mTvTitle.setPadding(dp2px(20), dp2px(15), dp2px(20), 0);
        root.addView(mTvTitle);

        mTvContent = new TextView(mContext);
        mTvContent.setTextSize(15);
        mTvContent.setTextColor(Color.parseColor("#555555"));
        mTvContent.setPadding(dp2px(20), dp2px(20), dp2px(20), dp2px(20));
        root.addView(mTvContent, new LinearLayout.LayoutParams(-1, -2));

        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        root.addView(line, new LinearLayout.LayoutParams(-1, 1));

        mLlBtns = new LinearLayout(mContext);
        root.addView(mLlBtns, new LinearLayout.LayoutParams(-1, dp2px(45)));
        return root;
    }

    @Override
    public void setUiBeforShow() {
        mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);
        mTvContent.setGravity(mIsTitleShow ? Gravity.START : Gravity.CENTER);
        mTvContent.setText(mContent);
        mLlBtns.removeAllViews();
        for (int i = 0; i < mBtnNum; i++) {
            if (i > 0) {
                View line = new View(mContext);
                line.setBackgroundColor(Color.parseColor("#DDDDDD"));
                mLlBtns.addView(line, new LinearLayout.LayoutParams(1, -1));
            }
            TextView btn = new TextView(mContext);
            btn.setGravity(Gravity.CENTER);
            btn.setTextSize(15);
            btn.setText(mBtnTexts[i]);
            btn.setTextColor(Color.parseColor(i == mBtnNum - 1 ? "#1E88E5" : "#666666"));
            final OnBtnClickL listener = mListeners[i];
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBtnClick(NormalDialog.this);
                    } else {
                        dismiss();
                    }
                }
            });
            mLlBtns.addView(btn, new LinearLayout.LayoutParams(0, -1, 1));
        }
    }
}
