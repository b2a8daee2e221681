/*
 * Shows one shopping-cart line and lets the user change its quantity, tick it, or delete it.
 * Quantity and tick state are cached in fields when the row is bound. On every change they are
 * written back into the record's map and announced on the EventBus, so listeners can recompute
 * from the same records. Deletion asks for confirmation, then posts to the server and broadcasts a
 * cart-changed event on success.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.awesome.material.AwesomeText;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

public class CartCell extends RecordViewHolder {

	@Gum(resId = R.id.button_a)
	AwesomeText aButton;
	@Gum(resId = R.id.button_p)
	AwesomeText pButton;
	@Gum(resId = R.id.button1)
	AwesomeText deleteButton;
	@Gum(resId = R.id.textView_num)
	TextView numTextView;
	@Gum(resId = R.id.checkBox1)
	CheckBox checkBox;
	@Gum(resId = R.id.textView3)
	TextView goodsPrice;
	@Gum(resId = R.id.textView2)
	TextView goodsSpec;
	@Gum(resId = R.id.textView1)
	TextView goodsName;
	@Gum(resId = R.id.imageView1)
	ImageView goodsImages;

	int goodsNum = 1;
	boolean checked = false;

	public CartCell(View itemView) {
		super(itemView);
		// All four controls share this holder's onClick, which tells them apart by identity.
		pButton.setOnClickListener(this);
		aButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		checkBox.setOnClickListener(this);
	}

	public void setRecord(Record record) {
		super.setRecord(record);
		injectTextView(goodsName, "goods_name");
		injectTextViewF(goodsSpec, "spec_name", "规格：%s");
		injectTextViewF(goodsPrice, "spec_price", "￥%s");
		injectTextView(numTextView, "goods_num");
		// Cached so that clicks can adjust the count without reading the record again.
		goodsNum = record.getInt("goods_num");
		injectBitmap(goodsImages, "goods_images", R.drawable.loading_default,
				R.anim.telnonix_fade_in);
		checked = record.getBoolean("_checked");
		checkBox.setChecked(checked);
	};

	public void onClick(View v) {
		super.onClick(v);
		if (v == pButton) {
			// pButton lowers the count with a floor of 1. From 1 it stays 1, but the map write and
			// the event still happen.
			goodsNum--;
			if (goodsNum < 1) {
				goodsNum = 1;
			}
			numTextView.setText(goodsNum + "");
			getRecord().getMap().put("goods_num", goodsNum);
			EventBus.getDefault().post(BurroEvent.event(BurroEvent.CART_GOODS_NUM_CHANGE));
		} else if (v == aButton) {
			goodsNum++;
			numTextView.setText(goodsNum + "");
			getRecord().getMap().put("goods_num", goodsNum);
			EventBus.getDefault().post(BurroEvent.event(BurroEvent.CART_GOODS_NUM_CHANGE));
		} else if (v == deleteButton) {
			NormalDialog dialog = new NormalDialog(deleteButton.getContext());
			// Only the second button gets a listener, and 确定 is the second label, so confirming
			// runs deleteCart.
			dialog.setOnBtnClickL(null, new OnBtnClickL() {

				@Override
				public void onBtnClick(BaseDialog<?> dialog) {
					dialog.dismiss();
					deleteCart();
				}
			});
			dialog.content("确认删除选中商品？").isTitleShow(false).btnNum(2)
					.btnText("取消", "确定").show();
		}
		// Checked separately from the chain above. The _checked value in the map is what setRecord
		// reads back when the holder is rebound.
		if (v == checkBox) {
			checked = checkBox.isChecked();
			getRecord().getMap().put("_checked", checked);
			EventBus.getDefault().post(BurroEvent.event(BurroEvent.CART_GOODS_SELECT_CHANGE));
		}
	}

	protected void deleteCart() {
		// Removes the line identified by goods_id plus spec_id. The request runs on the holder's
		// network queue and shows progress on the delete button.
		final AntsPost antsPost = new AntsPost();
		antsPost.setUrl("/BookMis/app/delCart");
		antsPost.param("goods_id", getRecord().getString("goods_id"));
		antsPost.param("spec_id", getRecord().getString("spec_id"));
		antsPost.setAntsQueue(CartCell.this.getNetworkAble()
				.getAntsQueue());
		antsPost.setProgress(new PostProgress(deleteButton.getContext(),
				"删除中...", deleteButton, false));
		antsPost.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean success, String msg, Record data,
					Record bodyRecord) {
				// The server message is shown whether or not the call succeeded; only success
				// broadcasts CART_GOODS_CHANGE.
				antsPost.getProgress().showMsg(msg);
				if (success) {
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.CART_GOODS_CHANGE));
				}
			}
		});
		antsPost.request();
	}

}
