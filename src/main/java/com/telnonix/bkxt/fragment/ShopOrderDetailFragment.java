/*
 * Fragment and inner adapter share state both ways: the adapter builds its GET from the host
 * activity's _ID and, in adapterData, writes the total into ttPriceTextView and toggles the two
 * buttons the fragment bound through @Gum. The fragment's click handlers ask for confirmation
 * first; orderAction then posts the same order id and, on success, calls onRefreshBegin so the
 * adapter fetches the order again and recomputes the buttons. Before the first response the list
 * has no rows and the buttons are hidden.
 */
package com.telnonix.bkxt.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.ShopOrderAbstractCell;
import com.telnonix.bkxt.cell.ShopOrderDetailAddressCell;
import com.telnonix.bkxt.cell.ShopOrderDetailGoodsItemCell;
import com.telnonix.bkxt.cell.ShopOrderDetailPriceDetailCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import java.util.List;

import org.nutz.lang.Lang;

/**
 * Detail of the shop order given by the activity's _ID: summary, address, goods and price
 * sections, and a bottom bar with the total. An unpaid order ("10") can be paid or cancelled
 * there; both post event 2600 so the order list reloads.
 */
public class ShopOrderDetailFragment extends TelnonixListFragment {

    /**
     * Bottom-bar total, rewritten by the adapter after each load.
     */
    @Gum(resId = R.id.textView1)
    TextView ttPriceTextView;

    @Gum(resId = R.id.button1)
    Button cancelButton;

    @Gum(resId = R.id.button2)
    Button payButton;

    /**
     * The fragment serves as both the click listener and the progress for the adapter.
     */
    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
        return new ShopOrderDetailAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        // Only goods rows open a detail page; taps on the summary, address and price rows do
        // nothing.
        if (indexPath.isType(ShopOrderDetailAdapter.CT_ORDER_GOODS_ITEM)) {
            ShopOrderDetailAdapter adapter = (ShopOrderDetailAdapter) getAdapterOf();
            // For a section 2 row this is the matching entry of order_items, which carries the
            // goods_id.
            Record goods = adapter.recordOfIndexPath(indexPath);
            ActivityDispatchCenter.openGoodsDetail(getContext(), goods.getString("goods_id"));
        }
    }

    @Override
    protected int layoutResId() {
        // Reuses the cart layout for the list; the order's bottom bar is added separately in
        // onCreateView.
        return R.layout.fragment_cart;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = super.onCreateView(layoutInflater, viewGroup, bundle);
        // The bottom bar is inflated into listContainer after super builds the list.
        layoutInflater.inflate(R.layout.cell_order_detail_bottom, listContainer);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment is the listener for both buttons, and onClick tells them apart by
        // reference.
        cancelButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // The actions stay hidden until the order is loaded and known to be unpaid.
        cancelButton.setVisibility(View.GONE);
        payButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so base-class handling still happens for every clicked view.
        super.onClick(v);
        if (v == cancelButton) {
            getTelnonixActivity().confirm("确认取消订单？", new OnBtnClickL() {
                @Override
                public void onBtnClick(BaseDialog<?> dialog) {
                    // The dialog is closed before the request starts, whatever its outcome.
                    dialog.superDismiss();
                    // Only a confirmed dialog reaches the request; dismissing it any other way
                    // sends nothing.
                    orderAction("/BookMis/app/cancleOrder", "取消中...");
                }
            });
        }
        if (v == payButton) {
            getTelnonixActivity().confirm("确认支付该订单？", new OnBtnClickL() {
                @Override
                public void onBtnClick(BaseDialog<?> dialog) {
                    dialog.superDismiss();
                    orderAction("/BookMis/app/payorder", "支付中...");
                }
            });
        }
    }

    /**
     * Posts the order id to the given action path; on success tells the order list (2600) and
     * reloads this order.
     */
    private void orderAction(String url, String loadingText) {
        AntsPost antsPost = new AntsPost();
        antsPost.setUrl(url);
        // Same id the adapter's GET uses, so the action and the following reload refer to one
        // order.
        antsPost.param("order_id", getTelnonixActivity()._ID());
        antsPost.setAntsQueue(antsQueue());
        // Shows loadingText while the post runs, e.g. 支付中... for payment.
        antsPost.setProgress(new PostProgress(getContext(), loadingText, null));
        antsPost.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String msg, Record data, Record bodyRecord) {
                // The server message is shown on both success and failure.
                getTelnonixActivity().tips(msg);
                if (success) {
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.ORDER_CHANGE));
                    // The reload fetches the new state, so the buttons hide if the order is no
                    // longer in state "10".
                    onRefreshBegin();
                }
            }
        });
        antsPost.request();
    }

    /**
     * Section 0 is the order summary, 1 the address, 2 one row per goods line and 3 the prices;
     * every section reads the order record except 2, which reads its "order_items".
     */
    public class ShopOrderDetailAdapter extends GetAdapter {
        /**
         * Each cell type equals its section number; initIndexPathType and onCreateCellViewHolder
         * rely on this pairing.
         */
        private static final int CT_ORDER_ABSTRACT = 0;
        private static final int CT_ORDER_ADDRESS = 1;
        private static final int CT_ORDER_GOODS_ITEM = 2;
        private static final int CT_ORDER_PRICE_DETAIL = 3;

        /**
         * Starts as an empty record so non-goods rows have a record before the first load;
         * replaced by the response body.
         */
        private Record info = new Record();
        /**
         * null means no response yet; getRowCountInSection and hasHeadViewInSection check it.
         */
        private List<Record> goodsItem = null;

        public ShopOrderDetailAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected AntsGet newGet() {
            AntsGet get = new AntsGet();
            // Cache reading is disabled so the order state always comes from the server.
            get.setReadCache(false);
            get.setUrl("/BookMis/app/orderDetail");
            get.param("order_id", getTelnonixActivity()._ID());
            return get;
        }

        @Override
        protected void adapterData(Record result) {
            // The response wraps the order in "body"; its "order_items" list feeds section 2.
            info = result.getRecord("body");
            goodsItem = info.getRecordList("order_items");
            // Two decimals, e.g. an order_amount of 128.5 becomes ￥128.50.
            ttPriceTextView.setText(String.format("￥%.2f", info.getDouble("order_amount")));
            // Only order_state "10" shows both buttons; any other state, including a missing one,
            // hides them, since equals is called on the literal and accepts null.
            int visibility = "10".equals(info.getString("order_state")) ? View.VISIBLE : View.GONE;
            cancelButton.setVisibility(visibility);
            payButton.setVisibility(visibility);
        }

        @Override
        protected Record recordOfIndexPath(IndexPath indexPath) {
            // Example: section 2 row 1 gives the second goods line; sections 0, 1 and 3 get the
            // whole order record for any row.
            return indexPath.getSection() == 2 ? goodsItem.get(indexPath.getRow()) : info;
        }

        @Override
        public int getSectionCount() {
            return 4;
        }

        @Override
        public int getRowCountInSection(int section) {
            // Nothing shows before the first load.
            if (goodsItem == null) {
                return 0;
            }
            // Example with three goods lines after loading: the sections have 1, 1, 3 and 1 rows,
            // six cells in all.
            return section == 2 ? Lang.length(goodsItem) : 1;
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup viewGroup, int i) {
            // Types other than the four constants leave this null.
            RecordViewHolder viewHolder = null;
            if (i == CT_ORDER_ABSTRACT)
                viewHolder = SimpleViewHolder.newViewHolder(ShopOrderAbstractCell.class, viewGroup, R.layout.cell_order_abstract);
            if (i == CT_ORDER_ADDRESS)
                viewHolder = SimpleViewHolder.newViewHolder(ShopOrderDetailAddressCell.class, viewGroup, R.layout.cell_order_address);
            if (i == CT_ORDER_GOODS_ITEM)
                viewHolder = SimpleViewHolder.newViewHolder(ShopOrderDetailGoodsItemCell.class, viewGroup, R.layout.cell_order_goods_item);
            if (i == CT_ORDER_PRICE_DETAIL)
                viewHolder = SimpleViewHolder.newViewHolder(ShopOrderDetailPriceDetailCell.class, viewGroup, R.layout.cell_order_price_detail);
            return viewHolder;
        }

        @Override
        public String getHeadTextOfSection(IndexPath indexPath) {
            // Only the price section has head text; every other section gets null.
            return indexPath.getSection() == 3 ? "结算详情" : null;
        }

        @Override
        public boolean hasHeadViewInSection(int section) {
            // Sections 1 to 3 get a head view once data is loaded; the summary section never does.
            return section != 0 && goodsItem != null;
        }

        @Override
        public void initIndexPathType(IndexPath indexPath) {
            // Each section maps to exactly one cell type; the four checks are separate, but only
            // one can match a given section.
            if (indexPath.getSection() == 0) {
                indexPath.setType(CT_ORDER_ABSTRACT);
            }
            if (indexPath.getSection() == 1) {
                indexPath.setType(CT_ORDER_ADDRESS);
            }
            if (indexPath.getSection() == 2) {
                indexPath.setType(CT_ORDER_GOODS_ITEM);
            }
            if (indexPath.getSection() == 3) {
                indexPath.setType(CT_ORDER_PRICE_DETAIL);
            }
        }
    }
}
