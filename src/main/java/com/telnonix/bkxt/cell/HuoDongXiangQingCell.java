/*
 * Binds a detail view from a record: hd_* fields fill the text views, then the holder switches to
 * the nested member record for the publisher name and avatar. Tapping the avatar opens the
 * member's detail, and tapping imageView3 starts a dial action for hd_phone. Because the switch
 * replaces the holder's record, the hd_* fields must be injected before it. The phone listener
 * reads the captured outer record, not the holder's current one.
 */
package com.telnonix.bkxt.cell;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.gum.Gum;

import org.nutz.lang.Strings;

public class HuoDongXiangQingCell extends RecordViewHolder {

    @Gum(resId = R.id.textView1)
    TextView title;

    @Gum(resId = R.id.textView2)
    TextView biaoQian;

    @Gum(resId = R.id.textView8)
    TextView addr;

    @Gum(resId = R.id.textView12)
    TextView baoMingRenNum;

    @Gum(resId = R.id.textView4)
    TextView startTime;

    @Gum(resId = R.id.textView6)
    TextView endTime;

    @Gum(resId = R.id.textView15)
    TextView leiRong;

    @Gum(resId = R.id.textView9)
    TextView faBuRenName;

    @Gum(resId = R.id.imageView2)
    ImageView imageView;

    @Gum(resId = R.id.imageView3)
    ImageView imageView3;

    @Gum(resId = R.id.textView11)
    TextView BaoMingJinDu;

    public HuoDongXiangQingCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);

        injectTextView(title, "hd_theme");
        injectTextView(biaoQian, "hd_tag");
        injectTextView(addr, "hd_addr");
        injectTextView(baoMingRenNum, "hd_num");
        injectTextView(startTime, "hd_start_time");
        injectTextView(endTime, "hd_end_time");
        injectTextView(leiRong, "hd_desc");
        final Record member = record.getRecord("member");
        // Order matters: after this call the keyed lookups use member, not the outer record, so
        // any new hd_* field has to be injected above this line.
        super.setRecord(member);
        injectTextView(faBuRenName, "member_name");
        injectBitmap(imageView, "member_avatar", R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityDispatchCenter.openMemberDetail(imageView.getContext(), member);
            }
        });

        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or missing hd_phone makes the tap do nothing; otherwise an ACTION_VIEW
                // intent with a tel: URI, such as tel:12345, hands the number to the dialer.
                if (!Strings.isBlank(record.getString("hd_phone"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("tel:" + record.getString("hd_phone")));
                    imageView3.getContext().startActivity(intent);
                }
            }
        });


    }

}
