/*
 * Shows the top-up amounts from /BookMis/app/pay/set in a three-column grid, lets the member pick
 * one, and posts that row's pay_gold_num and pay_price to /BookMis/app/auth/pay.
 * MemberPayLogFragment shows the log below. pays and selected are shared state: the loader
 * replaces pays and clears selected, the adapter draws from pays and writes selected on tap, and
 * pay() reads the row at selected.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telnonix.ants.Ants;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.cell.PayCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.fragment.MemberPayLogFragment;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值奇币：选择充值金额后充值，下方为充值记录
 */
public class MemberPayActivity extends TelnonixToolbarActivityTwo {

	private RecyclerView recyclerView;
	private Button payButton;
	private TextView xieyi;

	/**
	 * Rows from /BookMis/app/pay/set, one per grid cell. It starts empty, so the grid is blank
	 * until the answer arrives.
	 */
	private List<Record> pays = new ArrayList<Record>();
	/**
	 * 选中的充值金额，-1为未选
	 */
	private int selected = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_pay);
		setToolBarText("充值");

		recyclerView = (RecyclerView) findViewById(R.id.activity_member_pay_rv);
		// Three cells per row; for example, six amounts fill two rows.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerView.setAdapter(new PayAdapter());
		payButton = (Button) findViewById(R.id.activity_member_pay_bt);
		payButton.setOnClickListener(this);
		xieyi = (TextView) findViewById(R.id.activity_member_pay_tv_xieyi);
		xieyi.setOnClickListener(this);

		// After a recreation the fragment manager restores the log fragment itself, so adding it
		// again would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.activity_member_pay_fl, new MemberPayLogFragment()).commit();
		}
		loadPays();
	}

	/**
	 * 充值金额
	 */
	private void loadPays() {
		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/BookMis/app/pay/set");
		antsGet.setResponse(new JsonResponse() {
			@Override
			public void onRequestSuccess(Request request, Record t) {
				List<Record> rows = t.getRecordList("rows");
				// A missing "rows" key gives an empty list rather than null, so getItemCount can
				// call size() safely.
				pays = rows == null ? new ArrayList<Record>() : rows;
				// The selection is cleared because positions from the old list may not match the
				// new rows.
				selected = -1;
				recyclerView.getAdapter().notifyDataSetChanged();
			}

			@Override
			public void onRequestFailure(Request request, Throwable t) {

			}
		});
		antsGet.setAntsQueue(antsQueue());
		antsGet.request();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == payButton) {
			pay();
		}
		if (v == xieyi) {
			// Opens the top-up agreement page, built on the server host, in a web view titled with
			// the agreement name.
			ActivityDispatchCenter.openWebview(this, Ants.HOST() + "/BookMis/app/at?tag=充值协议", "充值协议");
		}
	}

	private void pay() {
		if (selected < 0) {
			tips("请选择充值金额");
			return;
		}
		// selected is a position in pays. It is set only by a tap in the grid and cleared on every
		// reload.
		Record record = pays.get(selected);
		AntsPost antsPost = new AntsPost();
		antsPost.setUrl("/BookMis/app/auth/pay");
		antsPost.param("pay_gold_num", record.getString("pay_gold_num"));
		antsPost.param("pay_price", record.getString("pay_price"));
		antsPost.setProgress(new PostProgress(this, "充值中...", payButton));
		antsPost.setResponse(new BurroPostResponse() {
			@Override
			public void process(boolean success, String msg, Record data, Record bodyRecord) {
				tips(msg);
				// The screen stays open after a top-up, so the member can pay again.
				if (success) {
					// 奇币变化，刷新奇币和充值记录
					EventBus.getDefault().post(BurroEvent.event(BurroEvent.GOLD_CHANHE));
				}
			}
		});
		antsPost.setAntsQueue(antsQueue());
		antsPost.request();
	}

	/**
	 * Draws each amount through PayCell and marks the cell whose position equals selected.
	 */
	class PayAdapter extends RecyclerView.Adapter<PayCell> {

		@Override
		public PayCell onCreateViewHolder(ViewGroup parent, int viewType) {
			return SimpleViewHolder.newViewHolder(PayCell.class, parent, R.layout.cell_pay);
		}

		@Override
		public void onBindViewHolder(final PayCell holder, int position) {
			holder.setRecord(pays.get(position));
			holder.setP(position == selected);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The holder's current position is used rather than the bound position, which
					// can be stale. It is -1 if the item is gone, which reads as no selection.
					selected = holder.getAdapterPosition();
					// All cells are rebound so the old highlight clears and the new one shows.
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			return pays.size();
		}
	}
}
