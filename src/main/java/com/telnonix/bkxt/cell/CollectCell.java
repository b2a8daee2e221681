/*
 * Shows one collected goods item with its name and image, and removes it from the collection after
 * the user confirms. A tap on the layout opens a two-button dialog. Confirming posts the goods id
 * to the uncollect endpoint, and a successful reply broadcasts COLLECT_CHANGE so the owner of the
 * list can reload it.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class CollectCell extends RecordViewHolder {
	@Gum(resId = R.id.imageView1)
	ImageView imageView1;
	@Gum(resId = R.id.textView1)
	TextView textView1;
	@Gum(resId = R.id.relativeLayout2)
	RelativeLayout relativeLayout;

	public CollectCell(View itemView) {
		super(itemView);
		relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NormalDialog dialog = new NormalDialog(v.getContext());
				// Only the second button, labelled 确定, gets a listener here; the first gets none.
				dialog.setOnBtnClickL(null, new OnBtnClickL() {

					@Override
					public void onBtnClick(BaseDialog<?> dialog) {
						dialog.dismiss();
						deleteCollect();
					}
				});
				dialog.content("确认删除？").isTitleShow(false).btnNum(2)
						.btnText("取消", "确定").show();
			}
		});
	}

	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
		injectTextView(textView1, "goods_name");
		injectBitmap(imageView1, "goods_image", R.drawable.loading_default,
				R.anim.telnonix_fade_in);
	}

	private void deleteCollect() {
		// goods_id is read at click time from the currently bound record, so a reused holder
		// removes the item it now shows.
		String goods_id = getRecord().getString("goods_id");
		AntsPost antsPost = new AntsPost();
		antsPost.setUrl("/BookMis/app/goods/uncollect");
		antsPost.param("goods_id", goods_id);
		antsPost.setAntsQueue(this.getNetworkAble()
				.getAntsQueue());
		antsPost.setProgress(new PostProgress(relativeLayout.getContext(),
				"删除中", relativeLayout));
		antsPost.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean success, String msg, Record data,
					Record bodyRecord) {
				// Only a successful reply posts an event; otherwise the list is left as it was.
				if (success) {
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.COLLECT_CHANGE));
				}
			}
		});
		antsPost.request();
	}

}
