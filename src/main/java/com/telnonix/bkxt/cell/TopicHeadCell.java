/*
 * Section header cell that picks its icon from the header text.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;

import com.telnonix.app.adpter.HeadCell;
import com.telnonix.bkxt.R;

public class TopicHeadCell extends HeadCell {

    ImageView imageView;

    public TopicHeadCell(View itemView) {
        super(itemView);
        // The image view is looked up directly here rather than through @Gum.
        this.imageView = (ImageView) itemView.findViewById(R.id.imageView1);
    }

    @Override
    public void setHeadText(String headText) {
        super.setHeadText(headText);
        // Only the exact text "公告" gets ic_topic_gg; every other header, null included, gets
        // ic_head_view.
        if ("公告".equals(headText)) {
            imageView.setImageResource(R.drawable.ic_topic_gg);
        } else {
            imageView.setImageResource(R.drawable.ic_head_view);
        }
    }

}
