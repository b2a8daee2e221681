/*
 * Binds a single-line news row that shows the topic title.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;

public class TopicClassNewsCell extends RecordViewHolder {

    @Gum(resId = R.id.textView1)
    TextView title;

    public TopicClassNewsCell(View itemView) {
        super(itemView);
    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        // Reads "topic_title" from the record that super.setRecord has just stored.
        injectTextView(title, "topic_title");
    }

}
