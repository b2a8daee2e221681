/*
 * Binds one activity listing: it loads the first of the activity's image paths into the picture
 * and copies the theme, address, sign-up count, start time, fee and tag fields into text views.
 */
package com.telnonix.bkxt.cell;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

import java.util.List;

import org.nutz.lang.Lang;

public class TongQuBaCell extends RecordViewHolder{
	 
	@Gum(resId = R.id.imageView1)
	ImageView imageView ;
	@Gum(resId = R.id.textView1)
	TextView title ;
	@Gum(resId = R.id.textView5)
	TextView addr ;
	@Gum(resId = R.id.textView7)
	TextView baoMingNum ;
	Context context ;
	@Gum(resId = R.id.textView6)
	TextView zhuangTai ;
	@Gum(resId = R.id.textView4)
	TextView startTime ;
	@Gum(resId = R.id.textView9)
	TextView money ;
	@Gum(resId = R.id.textView2)
	TextView biaoQian ;
	public TongQuBaCell(View itemView) {
		super(itemView);
		
	}
	@Override
	public void setRecord(Record record) {
		super.setRecord(record);
	//这里我们只取了第一张
		List<String> actImages = record.getAsList("hd_images",String.class);
		// With no images the view shows the default picture instead of one from a recycled
		// row.
		if (!Lang.isEmpty(actImages)) {
			this.injectBitmapWithUrl(imageView, actImages.get(0), R.drawable.loading_default, R.anim.telnonix_fade_in);
		} else {
			imageView.setImageResource(R.drawable.loading_default);
		}
		// The status view zhuangTai is not filled here, so it keeps whatever the layout or an
		// earlier bind left in it.
		this.injectTextView(title, "hd_theme");
		this.injectTextView(addr, "hd_addr");
		this.injectTextView(baoMingNum, "hd_num");
		this.injectTextView(startTime, "hd_start_time");
		this.injectTextView(money, "hd_feiyong");
		this.injectTextView(biaoQian, "hd_tag");
	}
}
