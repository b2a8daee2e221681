/*
 * Shows one post in a feed: time, distance, text, reply and read counts, images in the layout's
 * slots, the zan button, then the author's name, level, sex colour and avatar. setRecord binds the
 * post fields first and saves the post in dtRecord. Only then does it switch the holder's current
 * record to the nested member record, so every later read of the post goes through dtRecord. zan
 * flips a per-post flag in CacheService after a successful request and lets makeZanStatus move the
 * shown count and colour. The same flag decides the button colour on every bind.
 */
package com.telnonix.bkxt.cell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.awesome.material.AwesomeButton;
import com.telnonix.ants.Ants;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.CacheService;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Gum;

import java.util.ArrayList;
import java.util.List;

import org.nutz.lang.Lang;

public class DtCell extends RecordViewHolder {
	@Gum(resId=R.id.textView1)
	TextView textView1;
	
	
	@Gum(resId=R.id.textView2)
	TextView textView2;
	
	@Gum(resId=R.id.textView3)
	TextView textView3;
	
	
	@Gum(resId=R.id.textView4)
	TextView textView4;
	
	@Gum(resId=R.id.textView7)
	TextView textView7;
	
	@Gum(resId=R.id.imageView1)
	ImageView avatar;
	
	@Gum(resId=R.id.linearLayout1)
	LinearLayout linearLayout;
	
	@Gum(resId=R.id.awesomeButton1)
	AwesomeButton awesomeButton1;
	
	@Gum(resId=R.id.textView5)
	public TextView textView5;
	
	@Gum(resId=R.id.textView8)
	TextView textView8;
	
	@Gum(resId=R.id.textView9)
	TextView textView9;
	public DtCell(View itemView) {
		super(itemView);
		
		// Starting state before any bind: the count label is hidden and the image strip is gone
		// until setRecord finds images.
		textView4.setVisibility(View.INVISIBLE);
		linearLayout.setVisibility(View.GONE);
		ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
		// The strip's height is fixed once here through AppUtils, not on each bind.
		layoutParams.height = AppUtils.getWidthOfScreen(linearLayout.getContext(),80,3);
		linearLayout.setLayoutParams(layoutParams);
		
		// Every child of the strip is cast to ImageView, so the layout must hold only image views;
		// each gets the shared click effect once.
		for(int i=0;i<linearLayout.getChildCount();i++){
			ImageView imageView = (ImageView) linearLayout.getChildAt(i);
			SimpleViewHolder.makeImageClickEffect(imageView);
		}
		awesomeButton1.setOnClickListener(onClickListener);
	}
	
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// One listener serves the holder, and only the zan button is handled.
			if(view == awesomeButton1){
				zan(view.getContext());
			}
		}
	};
	
	private void zan(Context context){
		// requireLogin signals a missing login by throwing; the action is then dropped without
		// sending a request.
		try {
			UserService.service(context).requireLogin();
		} catch (Exception e) {
			return ;
		}
		final CacheService cacheService = CacheService.service(context);
		final String key = "_dt_zan"+dtRecord.getString("dt_id");
		// type is "0" when no cached flag is found for this post and "1" when one is;
		// makeZanStatus rebuilds the same key string, so the two must stay in step.
		String type = "0";
		if(cacheService.hasBool(key)){
			type = "1";
		}
		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/BookMis/app/tb/dt/zan");
		antsGet.param("dt_id", dtRecord.getString("dt_id"));
		antsGet.param("type", type);
		// The anonymous response can only capture an effectively final copy of type.
		final String finalType = type;
		antsGet.setResponse(new BurroPostResponse() {

			@Override
			public void process(boolean processed, String desc, Record result,
					Record orginalBody) {
				// The cache and the count change only after the server reports success; a failed
				// request leaves both untouched.
				if(processed){
					if("1".equals(finalType)){
						// Writing the opposite boolean flips the local state; makeZanStatus(true)
						// then reads the flag back to move the count.
						cacheService.putKey(key, false).commit();
					}else{
						cacheService.putKey(key, true).commit();
					}
					makeZanStatus(true);
				}
			}
		});
		antsGet.setAntsQueue(getNetworkAble().getAntsQueue());
		antsGet.request();
		
	}
	
	@SuppressLint("ResourceAsColor")
	private void makeZanStatus(boolean t){
		CacheService cacheService = CacheService.service(awesomeButton1.getContext());
		int num = 0;
		if(cacheService.hasBool("_dt_zan"+dtRecord.getString("dt_id"))){
			if(t){
				num = Integer.parseInt(awesomeButton1.getTextView().getText().toString()) + 1;
				awesomeButton1.getTextView().setText(num+"");
			}
			awesomeButton1.setTextColor(R.color.burro_blue_color);
		}else{
			if(t){
				num =Integer.parseInt(awesomeButton1.getTextView().getText().toString()) - 1;
				if(num < 0){
					num = 0;
				}
				awesomeButton1.getTextView().setText(num+"");
			}
			awesomeButton1.setTextColor(R.color.burro_text_gray_color);
		}
		if(t){
			// Storing the new count in dtRecord keeps it if the holder is rebound to the same
			// record.
			dtRecord.getMap().put("dt_zan_num", num);
		}
	}
	
	@Override
	public void setRecord(Record r) {
		super.setRecord(r);
		dtRecord = r;
		// These reads use the post record, which stays current until the switch to the member
		// record below.
		injectEazyDate2TextView(textView3, "add_time");
		injectDistance2TextView(textView7, "_distance");
		
		injectTextView(textView5, "dt_content");
		injectTextView(textView8, "dt_relpy_num");
		injectTextView(textView9, "dt_read_num");
		
		//注入图片
		int realSize = injectImages2LinearLayout(linearLayout,"dt_images");
		// With more than three images the hidden label is shown with the total, so 5 images give a
		// label built around 5.
		if(realSize > 3){
			textView4.setText("共"+realSize+"张");
			textView4.setVisibility(View.VISIBLE);
		}else{
			textView4.setVisibility(View.INVISIBLE);
		}
		
		injectTextView(awesomeButton1.getTextView(), "dt_zan_num");
		// Passing false keeps the count just injected and only sets the colour.
		makeZanStatus(false);
		
		//注入用户信息
		Record uRecord = r.getRecord("member");
		// From here get and inject calls read the member sub-record; a missing member_sex falls
		// back to the male colour.
		super.setRecord(uRecord);
		injectTextView(textView1, "member_name");
		injectTextViewF(textView2, "member_level","Lv%s");
		String gender = get("member_sex", "男");
		if("男".equals(gender)){
			textView2.setBackgroundResource(R.color.burro_male_color);
		}else{
			textView2.setBackgroundResource(R.color.burro_female_color);
		}
		injectBitmap(avatar, "member_avatar", R.drawable.ic_default_member_avatar,R.anim.telnonix_rolate_45);
	}
	
	/**
	 * 将距离注入textview
	 */
	private void injectDistance2TextView(TextView textView,String jsonkey){
		// Any distance of 100 or less shows a fixed 0.01Km; larger values are divided by 1000 and
		// shown with two decimals, so 1500 shows 1.50Km.
		double dist =getRecord().getDouble(jsonkey);
		if(dist <= 100){
			textView.setText("0.01Km");
		}else{
			dist = dist/1000;
			textView.setText(String.format("%.2fKm",dist));			
		}
	}
	/**
	 * The post record, kept apart from getRecord(), which points at the member record once
	 * setRecord finishes.
	 */
	Record dtRecord;
	/**
	 * 注入图片地址到layout
	 * @return 图片数量
	 */
	
	
	private int injectImages2LinearLayout(final LinearLayout imageLayout ,String key){
		List<String> images = getRecord().getAsList(key, String.class);
		int realSize = Lang.length(images);
		if(!Lang.isEmpty(images)){
			
			// The viewer gets FILE_HOST-prefixed addresses for every image, including those
			// without a slot, while the slots load thumbnails from getThumbUrlOf.
			final ArrayList<String> complete = new ArrayList<String>();
			
			for(String img :images){
				complete.add(Ants.FILE_HOST()+img);
			}
			
			int childCount = imageLayout.getChildCount();

			for(int i=0;i<childCount;i++){
				ImageView imageView = (ImageView) imageLayout.getChildAt(i);
				// Each slot starts non-clickable; attaching a listener below makes it clickable
				// again, so only filled slots respond.
				imageView.setClickable(false);
				//空余位置不注入图片
				if( i < realSize){
					// Copied to a final local so each listener opens the viewer at its own image.
					final int index = i;
					imageView.setOnClickListener(new View.OnClickListener() {
						//传递地址
						@Override
						public void onClick(View v) {
							ActivityDispatchCenter
							.openImageViewer(imageLayout.getContext(), complete,index);
						}
					});
					//注入图片
					String url = getThumbUrlOf(images.get(i));
					injectBitmapWithUrl(imageView, url, R.drawable.loading_default,R.anim.telnonix_fade_in);
				}else{
					// Empty slots are cleared so a recycled holder shows no stale picture.
					imageView.setImageDrawable(null);
				}
			}
			imageLayout.setVisibility(View.VISIBLE);
			return realSize;
		}else{
			// With no images the strip is hidden and 0 is returned, which keeps the count label
			// hidden.
			imageLayout.setVisibility(View.GONE);
		}
		return realSize;
	}

	/**
	 * Nothing in setRecord shows this label again, so the hide lasts for this holder.
	 */
	public void hideDist() {
		textView7.setVisibility(View.GONE);
	}
	
	
}
