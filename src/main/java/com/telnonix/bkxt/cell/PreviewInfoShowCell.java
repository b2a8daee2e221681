/*
 * Wraps the given row view in a plain RecyclerView holder that binds no data.
 */
package com.telnonix.bkxt.cell;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PreviewInfoShowCell extends RecyclerView.ViewHolder
{

    public PreviewInfoShowCell( View itemView )
    {
        super(itemView);
    }
}
