/*
 * Shows a member's level progress. The outer record supplies the level names and nptnl, the points
 * still needed; its nested info record supplies name, sex, level, points and avatar.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class LevelTopCell extends RecordViewHolder {

    @Gum(resId = R.id.imageView1)
    ImageView avatar;
    @Gum(resId = R.id.textView1)
    TextView name;
    @Gum(resId = R.id.textView2)
    TextView level;
    @Gum(resId = R.id.textView3)
    TextView tip1;
    @Gum(resId = R.id.textView4)
    TextView tip2;
    @Gum(resId = R.id.progressBar1)
    ProgressBar progressBar;


    public LevelTopCell(View itemView) {
        super(itemView);
        progressBar.setMax(100);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);

        // lvname, nlvname and nptnl are read here, before the switch to info below changes which
        // record the get lookups use.
        String lvname = get("lvname", "小茄子");
        int nptnl = record.getInt("nptnl");

        tip2.setText(String.format("下一级：获得新头衔[%s]", get("nlvname", "小茄子")));
        Record info = record.getRecord("info");
        super.setRecord(info);
        injectTextView(name, "member_name");

        String sex = get("member_sex", "男");
        int lv = info.getInt("member_level");
        int mp = info.getInt("member_points");
        level.setText(String.format("Lv%d %s", lv, lvname));
        if ("男".equals(sex))
            level.setTextColor(level.getResources().getColor(R.color.burro_male_color));
        else
            level.setTextColor(level.getResources().getColor(R.color.burro_female_color));
        // The next level is shown as lv + 1; for example, level 3 with nptnl 70 reads as the Lv4
        // target with 70 points to go.
        tip1.setText(String.format("距Lv%d还差%d积分", lv + 1, nptnl));

        // Progress is the share of points held out of held plus still needed, on the 0 to 100
        // scale set in the constructor; for example, mp 30 and nptnl 70 give 3000 / 100 = 30, and
        // integer division rounds down.
        progressBar.setProgress(mp * 100 / (mp + nptnl));

        injectBitmap(avatar, "member_avatar",R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
    }

}
