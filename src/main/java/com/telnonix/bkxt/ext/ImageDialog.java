/*
 * Centered text message dialog built in code. Callers set the text, an optional background
 * resource, the font color and top padding before showing. setUiBeforShow then applies them to the
 * single TextView that onCreateView places in a vertical LinearLayout.
 */
package com.telnonix.bkxt.ext;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

public class ImageDialog extends BaseDialog<ImageDialog> {

	private TextView mTvContent;
	private String tpis = "";
	private int bgResId = 0;
	/**
	 * -1 is the ARGB int 0xFFFFFFFF, so the text is opaque white unless setFontColor changes it.
	 */
	private int fontColor = -1;

	public ImageDialog(Context context) {
		super(context);
		widthScale(0.88f);
		mTvContent = new TextView(context);
	}

	public void tpis(String tpis) {
		this.tpis = tpis;
	}

	/**
	 * Despite the shared name, this overload sets the background resource id, not the text.
	 */
	public void tpis(int bgResId) {
		this.bgResId = bgResId;
	}

	@Override
	public View onCreateView() {
		LinearLayout linearLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams textViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.addView(mTvContent, textViewLp);
		linearLayout.setGravity(Gravity.CENTER);
		return linearLayout;
	}

	@Override
	public void setUiBeforShow() {
		mTvContent.setGravity(Gravity.CENTER);
		mTvContent.setTextColor(getFontColor());
		mTvContent.setText(tpis);
		if (isTopMargin()) {
			// The padding call sets all four sides, so only the 14dp top gap is non-zero.
			mTvContent.setPadding(0, dp2px(14), 0, 0);
		}
		mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// 0, the default, leaves the background unset.
		if (bgResId > 0) {
			mTvContent.setBackgroundResource(bgResId);
		}
	}

	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	private boolean topMargin = false;

	public boolean isTopMargin() {
		return topMargin;
	}

	public void setTopMargin(boolean topMargin) {
		this.topMargin = topMargin;
	}

}
