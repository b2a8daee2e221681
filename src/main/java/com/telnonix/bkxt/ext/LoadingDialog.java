/*
 * Modal progress box built in code: a spinner above a white caption, on a rounded near-black
 * background sized 120dp square. Touches outside do not cancel it, and the back key is passed to
 * the host Activity instead of going to the dialog.
 */
package com.telnonix.bkxt.ext;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.R;

public class LoadingDialog extends BaseDialog<LoadingDialog> {

	private TextView mTvContent;
	/**
	 * Default caption "加载中..." until tpis replaces it; setUiBeforShow copies the current value
	 * into the TextView before the dialog shows.
	 */
	private String tpis = "加载中...";

	public LoadingDialog(Context context) {
		super(context);
		widthScale(0.88f);
		mTvContent = new TextView(context);
	}

	public void tpis(String tpis) {
		this.tpis = tpis;
	}

	@Override
	public View onCreateView() {
		setCanceledOnTouchOutside(false);
		LinearLayout linearLayout = new LinearLayout(mContext);

		int w = AppUtils.dip2px(mContext, 120);
		// Zero scales override the 0.88f width set in the constructor before the view is returned.
		widthScale(0);
		heightScale(0);
		LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		ProgressBar progress = new ProgressBar(mContext);
		progress.setIndeterminate(true);
		mTvContent.setTextColor(mContext.getResources().getColor(R.color.white));

		linearLayout.addView(progress, textViewLp);
		linearLayout.addView(mTvContent, textViewLp);
		linearLayout.setGravity(Gravity.CENTER);

		// The background color uses md_black_1000_transparent90 with a corner radius of 3 passed
		// to CornerUtils.
		linearLayout.setBackgroundDrawable(CornerUtils.cornerDrawable(
				mContext.getResources().getColor(R.color.md_black_1000_transparent90), 3));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, w);
		linearLayout.setLayoutParams(layoutParams);
		return linearLayout;
	}

	@Override
	public void setUiBeforShow() {
		mTvContent.setText(tpis);
	}

	// 返回键交给所在的 Activity 处理
	@Override
	public void onBackPressed() {
		// With a non-Activity context, nothing is called, so the back key has no effect on this
		// dialog.
		if (mContext != null && mContext instanceof Activity) {
			((Activity) mContext).onBackPressed();
		}
	}

}
