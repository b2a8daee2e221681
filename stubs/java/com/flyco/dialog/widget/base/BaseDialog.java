// Working replacement for FlycoDialog's BaseDialog: an android.app.Dialog whose content comes from
// the subclass's onCreateView(), sized by widthScale/heightScale (a share of the screen; 0 keeps the
// view's own layout size), with setUiBeforShow() called each time it is shown.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context mContext;
    protected DisplayMetrics mDisplayMetrics;
    protected float mWidthScale = 1;
    protected float mHeightScale = 0;
    protected View mContentView;

    protected BaseDialog(Context context) {
        super(context);
        mContext = context;
        mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentView = onCreateView();
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        int w = mWidthScale > 0 ? (int) (mDisplayMetrics.widthPixels * mWidthScale)
                : lp != null && lp.width > 0 ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int h = mHeightScale > 0 ? (int) (mDisplayMetrics.heightPixels * mHeightScale)
                : lp != null && lp.height > 0 ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        setContentView(mContentView, new ViewGroup.LayoutParams(w, h));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(w, h);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
    }

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T heightScale(float heightScale) {
        mHeightScale = heightScale;
        return (T) this;
    }

    /** Dismisses without any closing animation. */
    public void superDismiss() {
        super.dismiss();
    }

    protected int dp2px(float dp) {
        return (int) (dp * mDisplayMetrics.density + 0.5f);
    }
}
