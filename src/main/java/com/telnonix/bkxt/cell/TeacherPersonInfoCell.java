/*
 * Binds in two stages. The outer record's "login" flag shows or hides the registration layout. The
 * base holder is then re-pointed at the nested "info" record, which the name and avatar injections
 * read. re keeps the outer record.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;
import com.makeramen.roundedimageview.RoundedImageView;

public class TeacherPersonInfoCell extends RecordViewHolder {
    @Gum(resId = R.id.cell_teacher_person_info_tv_nickname)
    TextView name;
    @Gum(resId = R.id.cell_teacher_person_info_riv_avatar)
    RoundedImageView imageView1;
    @Gum(resId = R.id.cell_teacher_person_info_rl_regist)
    RelativeLayout relativeLayout;
    Record re;
    public TeacherPersonInfoCell(View itemView) {
        super(itemView);
        setClickable(false);
        // Fake bold is applied once to the name's paint and stays for every later bind.
        name.getPaint().setFakeBoldText(true);
    }

    @Override
    public void setRecord(Record record) {

        super.setRecord(record);
        re = record;
        // The flag has to be read before the nested record replaces the bound one below.
        boolean b = record.getBoolean("login");
        if (b){
            // INVISIBLE rather than GONE keeps the layout's space in the row.
            relativeLayout.setVisibility(View.INVISIBLE);
        }else{
            relativeLayout.setVisibility(View.VISIBLE);
        }
        // From here on, the injections read keys from the "info" sub-record, not from the outer
        // record.
        super.setRecord(record.getRecord("info"));
        injectTextView(name, "member_name");
        injectBitmap(imageView1, "member_avatar", R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
    }
}
