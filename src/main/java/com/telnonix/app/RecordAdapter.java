/*
 * Base adapter that hands each cell its Record and shares an optional AntsQueue with the cells.
 * Subclasses map an IndexPath to a Record. The parent adapter creates each cell, and any
 * RecordViewHolder then receives this adapter as its NetworkAble, so it can reach the queue
 * through getAntsQueue. Holders of other types are neither given a record nor wired to the
 * adapter.
 */
package com.telnonix.app;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.NetworkAble;
import com.telnonix.app.tool.RecyclerViewListener;

public abstract class RecordAdapter
        extends SimpleSectionAdapter
        implements NetworkAble
{

    protected AntsQueue antsQueue;

    public RecordAdapter(RecyclerViewListener onRecyclerViewListener) {
        // The queue stays null until setAntsQueue is called.
        this(onRecyclerViewListener, null);
    }

    public RecordAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue) {
        super(onRecyclerViewListener);
        setAntsQueue(antsQueue);
    }

    protected abstract Record recordOfIndexPath(IndexPath indexPath);

    @Override
    public void onBindCellViewHolder(RecyclerView.ViewHolder holder, IndexPath indexPath) {
        if(holder instanceof RecordViewHolder){
            Record record = recordOfIndexPath(indexPath);
            ((RecordViewHolder) holder).setRecord(record);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int keyOfViewType) {
        RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, keyOfViewType);
        if(viewHolder instanceof RecordViewHolder){
            ((RecordViewHolder)viewHolder).setNetworkAble(this);
        }
        return viewHolder;
    }

    @Override
    public AntsQueue getAntsQueue() {
        return antsQueue;
    }

    public void setAntsQueue(AntsQueue antsQueue) {
        this.antsQueue = antsQueue;
    }


}
