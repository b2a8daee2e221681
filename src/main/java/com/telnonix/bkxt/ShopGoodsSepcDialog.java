/*
 * Bottom dialog for choosing one spec of an item and a quantity, reporting the choice through
 * OnConfirmGoodsSpec. The caller sets the spec rows and the callback before show; setUiBeforShow
 * then asks the callback to fill the image, adds one selectable TextView chip per spec row, and
 * selects the first. Clicking a chip calls checkAt, which moves the selection and updates the
 * price, name text and chosen record; minus and plus change goodsNum, never below 1; confirm
 * passes count and record to the callback and closes.
 */
package com.telnonix.bkxt;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.awesome.material.AwesomeText;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.gum.Gum;
import com.telnonix.gum.Gums;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class ShopGoodsSepcDialog
    extends BottomBaseDialog<ShopGoodsSepcDialog>
    implements View.OnClickListener {


@Gum(resId = R.id.awesomeButton1)
AwesomeText exitButton;
@Gum(resId = R.id.imageView1)
ImageView goodsImage;
@Gum(resId = R.id.textView1)
TextView goodsPrice;
@Gum(resId = R.id.textView2)
TextView goodsSepc;
@Gum(resId = R.id.flowLayout1)
FlowLayout flowLayout;
@Gum(resId = R.id.textView_num)
TextView numTextView;
@Gum(resId = R.id.button_p)
AwesomeText pButton;
@Gum(resId = R.id.button_a)
AwesomeText aButton;
@Gum(resId = R.id.button1)
Button buttonConfim;


/**
 * Created lazily on first request and reused on later shows.
 */
private BaseAnimatorSet mWindowInAs;
private BaseAnimatorSet mWindowOutAs;
private List<Record> goodsSepcData;
private OnConfirmGoodsSpec onConfirmGoodsSpec;
/**
 * The selected spec row; null until checkAt runs, and confirm sends nothing while it is null.
 */
private Record sepc;

public ShopGoodsSepcDialog(Context context, View animateView) {
    super(context, animateView);
}

public ShopGoodsSepcDialog(Context context) {
    super(context);
}

@Override
public View onCreateView() {
    View inflate = View.inflate(mContext, R.layout.page_goods_spec, null);
    // The @Gum fields are used right after, so binding must come first.
    Gums.bindViews(this,inflate,null);
    flowLayout.setGravity(Gravity.FILL);
    // Touching outside does not close the dialog; the exit and confirm buttons do.
    setCanceledOnTouchOutside(false);
    exitButton.setOnClickListener(this);
    pButton.setOnClickListener(this);
    aButton.setOnClickListener(this);
    buttonConfim.setOnClickListener(this);
    return inflate;
}

@Override
public void setUiBeforShow() {
    if (getOnConfirmGoodsSpec() != null) {
        getOnConfirmGoodsSpec().onInit(goodsImage);
    }
    // A chip is added on every run of this method; selecting index 0 when any exist shows the
    // first spec's price and name at once.
    if (goodsSepcData != null) {
        for (int i = 0; i < goodsSepcData.size(); i++) {
            addCheckBox(goodsSepcData.get(i).getString("spec_name"), i);
        }
    }
    if (flowLayout.getChildCount() > 0) {
        checkAt(0);
    }
}

/**
 * Selects only the chip at index tag and copies that row's price and name into the text views,
 * e.g. a spec_price of 25 shows "￥25"; tag must be a valid index into goodsSepcData.
 */
protected void checkAt(int tag) {
    for (int i = 0; i < flowLayout.getChildCount(); i++) {
        TextView checkBox = (TextView) flowLayout.getChildAt(i);
        if (tag == i) {
            checkBox.setSelected(true);
        } else {
            checkBox.setSelected(false);
        }
    }
    sepc = goodsSepcData.get(tag);
    String price = sepc.getString("spec_price");
    String name = sepc.getString("spec_name");
    goodsPrice.setText(String.format("￥%s", price));
    goodsSepc.setText(String.format("已选择：%s", name));
}

protected void addCheckBox(String tag, int index) {
    // Padding works out to 20dp left and right and 5dp top and bottom, with 5dp margins on every
    // side; the row index stored as the tag is read back in onClick.
    int padding = AppUtils.dip2px(mContext, 5);
    TextView button = new TextView(mContext);
    button.setGravity(Gravity.CENTER);
    button.setText(tag);
    button.setBackgroundResource(R.drawable.burro_spec_select_bg);
    button.setOnClickListener(this);
    button.setTag(index);
    button.setPadding(padding * 4, padding, padding * 4, padding);
    FlowLayout.LayoutParams params = new FlowLayout.LayoutParams
        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.leftMargin = padding;
    params.rightMargin = padding;
    params.topMargin = padding;
    params.bottomMargin = padding;
    flowLayout.addView(button, params);
}

@Override
protected BaseAnimatorSet getWindowInAs() {
    if (mWindowInAs == null) {
        mWindowInAs = new WindowsInAs();
    }
    return mWindowInAs;
}

@Override
protected BaseAnimatorSet getWindowOutAs() {
    if (mWindowOutAs == null) {
        mWindowOutAs = new WindowsOutAs();
    }
    return mWindowOutAs;
}

/**
 * Shrinks the view to 80% and lifts it by a tenth of the screen height over 350ms, while rotationX
 * tilts to 10 over 200ms and a second animator returns it to 0 after a 200ms delay.
 */
class WindowsInAs extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {

        ObjectAnimator rotationX = ObjectAnimator.ofFloat(view, "rotationX", 10, 0)
            .setDuration(150);
        rotationX.setStartDelay(200);
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1, 0.8f).setDuration
                (350),
            ObjectAnimator.ofFloat(view, "scaleY", 1, 0.8f).setDuration(350),
            ObjectAnimator.ofFloat(view, "rotationX", 0, 10).setDuration(200),
            rotationX,
            ObjectAnimator.ofFloat(view, "translationY", 0, -0.1f * mDisplayMetrics
                .heightPixels).setDuration(350));
    }
}

/**
 * The reverse of WindowsInAs: scale returns from 80% to full and the view drops back to its place,
 * with the same tilt-and-return.
 */
class WindowsOutAs extends BaseAnimatorSet {

    @Override
    public void setAnimation(View view) {

        ObjectAnimator rotationX = ObjectAnimator.ofFloat(view, "rotationX", 10, 0)
            .setDuration(150);
        rotationX.setStartDelay(200);
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1).setDuration
                (350),
            ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1).setDuration(350),
            ObjectAnimator.ofFloat(view, "rotationX", 0, 10).setDuration(200),
            rotationX,
            ObjectAnimator.ofFloat(view, "translationY", -0.1f * mDisplayMetrics
                .heightPixels, 0).setDuration(350));
    }
}

@Override
public void onClick(View v) {
    // The named buttons are tested by identity first; spec chips are caught by the final TextView
    // branch, so that branch must stay last.
    if (v == exitButton) {
        this.dismiss();
    } else if (v == pButton) {
        goodsNum--;
        // At 1, minus leaves the count at 1.
        if (goodsNum < 1) {
            goodsNum = 1;
        }
        numTextView.setText(String.valueOf(goodsNum));
    } else if (v == aButton) {
        goodsNum++;
        numTextView.setText(String.valueOf(goodsNum));
    } else if (v == buttonConfim) {
        if (getOnConfirmGoodsSpec() != null && sepc != null) {
            getOnConfirmGoodsSpec().onSelect(String.valueOf(goodsNum), sepc);
        }
        // The dialog closes even when nothing was sent.
        dismiss();
    } else if (v instanceof TextView) {
        int tag = (Integer) v.getTag();
        checkAt(tag);
    }
}

/**
 * Quantity shown in numTextView, starting at 1.
 */
int goodsNum = 1;

public List<Record> getGoodsSepcData() {
    return goodsSepcData;
}

public void setGoodsSepcData(List<Record> goodsSepcData) {
    this.goodsSepcData = goodsSepcData;
}

public OnConfirmGoodsSpec getOnConfirmGoodsSpec() {
    return onConfirmGoodsSpec;
}

public void setOnConfirmGoodsSpec(OnConfirmGoodsSpec onConfirmGoodsSpec) {
    this.onConfirmGoodsSpec = onConfirmGoodsSpec;
}

/**
 * onInit receives the dialog's image view before showing; onSelect receives the count as a string
 * and the selected spec row on confirm.
 */
public interface OnConfirmGoodsSpec {


    public void onInit(ImageView image);

    public void onSelect(String num, Record record);
}
}
