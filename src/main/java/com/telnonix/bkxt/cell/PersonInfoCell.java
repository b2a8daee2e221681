/*
 * Shows a person info row. The record passed in carries a login flag and a nested info record. The
 * register area is hidden once logged in, and the name and avatar are filled from the nested
 * record.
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

public class PersonInfoCell extends RecordViewHolder
{
    @Gum(resId = R.id.cell_person_info_riv_touxiang)
    RoundedImageView imageView1;
    @Gum(resId = R.id.cell_person_info_tv_nickname)
    TextView name;
    @Gum(resId = R.id.cell_person_info_rl_regist)
    RelativeLayout relativeLayout;

    public PersonInfoCell( View itemView )
    {
        super(itemView);
        setClickable(false);
        name.getPaint().setFakeBoldText(true);
    }

    /**
     * Keeps the outer record, because the base class ends up holding only the nested info record.
     */
    Record re;

    @Override
    public void setRecord(Record r)
    {
        super.setRecord(r);
        re = r;
        boolean b = r.getBoolean("login");
        if(b)
        {
            relativeLayout.setVisibility(View.INVISIBLE);
        }
        else
        {
            relativeLayout.setVisibility(View.VISIBLE);
        }

        // The login flag must be read before this switch, because after it the inject calls read
        // only from the info record.
        r = r.getRecord("info");
        super.setRecord(r);
        injectTextView(name, "member_name");
        injectBitmap(imageView1, "member_avatar", R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);

    }

}
