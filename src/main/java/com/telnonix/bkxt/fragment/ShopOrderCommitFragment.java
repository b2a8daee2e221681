/*
 * An order confirmation screen. Its adapter loads an order preview, from either the buy-once or
 * the commit-order endpoint depending on the "_buy_once" intent extra, keyed by the activity's
 * _ID. The preview is shown in three sections: the delivery address, the goods flattened from all
 * groups, and the price details. Loading the preview fills in the total price, enables the submit
 * button and records the default address id. Tapping the address row opens an address picker, and
 * the chosen address comes back through an ADDR_SELECTED event. Submitting posts the order and, on
 * success, opens the member order screen and finishes this one.
 */
package com.telnonix.bkxt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.telnonix.bkxt.MemberAddressActivity;
import com.telnonix.bkxt.MemberOrderActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.ShopOrderAddressCell;
import com.telnonix.bkxt.cell.ShopOrderGoodsItemCell;
import com.telnonix.bkxt.cell.ShopOrderPriceDetailCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Gum;

import java.util.ArrayList;
import java.util.List;

import org.nutz.lang.Lang;

public class ShopOrderCommitFragment extends TelnonixListFragment {
    /**
     * This is the id of the chosen delivery address. It stays null until adapterData or an address
     * event sets it, and submitOrder refuses to post while it is null.
     */
    String order_address = null;

    @Gum(resId = R.id.textView1)
    TextView ttPriceTextView;

    @Gum(resId = R.id.button1)
    Button toOrder;

    /**
     * This field is captured when the price-detail cell is created. Until then it is null, and the
     * order is posted without a message.
     */
    EditText editText;


    @Override
    public void onEventMainThread(BurroEvent event) {
        // a delivery address was chosen
        if (event.getCode() == BurroEvent.ADDR_SELECTED){
            ShopOrderCommitAdapter getAdapter = (ShopOrderCommitAdapter) getAdapterOf();
            Record address = (Record) event.getAssign();
            if (address != null) {
                getAdapter.setAddress(address);
                // A record without address_id sets this back to null, which blocks submission
                // until another address is chosen.
                order_address = address.getString("address_id", null);
                getAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
        return new ShopOrderCommitAdapter(this, antsQueue(), this);
    }

    @Override
    public void onItemClick(IndexPath indexPath){
        if (indexPath.isType(ShopOrderCommitAdapter.CT_ORDER_ADDRESS)){
            Intent intent = new Intent(getContext(), MemberAddressActivity.class);
            // The picker's result is not read through onActivityResult; it arrives in
            // onEventMainThread as an ADDR_SELECTED event.
            intent.putExtra("isSelect", true);
            startActivity(intent);
        } else if (indexPath.isType(ShopOrderCommitAdapter.CT_ORDER_GOODS_ITEM)){
            ShopOrderCommitAdapter adapter = (ShopOrderCommitAdapter) getAdapterOf();
            Record goods = adapter.recordOfIndexPath(indexPath);
            ActivityDispatchCenter.openGoodsDetail(getContext(), goods.getString("goods_id"));
        }
    }

    private UserService userService;

    /**
     * The service is created on first call and cached for later calls.
     */
    public UserService userService(){
        if (userService == null){
            userService = UserService.service(getActivity());
        }
        return userService;
    }

    @Override
    protected int layoutResId(){
        return R.layout.fragment_cart;
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = super.onCreateView(layoutInflater, viewGroup, bundle);
        // The bottom bar layout is inflated and attached to listContainer, below the list.
        layoutInflater.inflate(R.layout.cell_commit_order_bottom, listContainer);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        toOrder.setOnClickListener(this);

        // The button stays disabled until adapterData has loaded the total, so no order can be
        // submitted before the preview exists.
        toOrder.setEnabled(false);

    }
     @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == toOrder){
            submitOrder();
        }
    }

    public void submitOrder(){
        if (order_address == null){
            getTelnonixActivity().alert("请选择收货地址");
            return;
        }

        // If requireLogin throws, for any reason, submission stops with no message.
        try {
            UserService.service(getContext()).requireLogin();
        } catch (Exception e) {
           return;
        }

        final AntsPost antsPost = new AntsPost();
        antsPost.setUrl("/BookMis/app/complete_order");

        antsPost.param("order_address", order_address);
        if (editText != null){
            antsPost.param("order_message", editText.getEditableText().toString());

        }
        antsPost.param("order_address", order_address);
        antsPost.param("payment_id", "1");
        // order_list reuses the activity's _ID, the same value newGet sends for the preview.
        // payment_id is fixed to "1" and djq_list is sent empty.
        antsPost.param("order_list", getTelnonixActivity()._ID());
        antsPost.param("djq_list", "");

        antsPost.setAntsQueue(antsQueue());
        // The progress is handed the submit button as well as the "submitting" text.
        antsPost.setProgress(new PostProgress(getContext(), "提交中...", toOrder));
        antsPost.setResponse(new BurroPostResponse(){

            @Override
            public void process(boolean success, String msg, Record data, Record bodyRecord) {
                // The server message is shown whether or not the post succeeded.
                antsPost.getProgress().showMsg(msg);
                if (success) {
                    // Zero transitions are requested around the switch, so the order screen
                    // replaces this one without animation.
                    getActivity().overridePendingTransition(0,0);
                    startActivity(
                            MemberOrderActivity.class,
                            "_is_refresh", "1",
                            "_auto_pay", "1");
                    getActivity().overridePendingTransition(0,0);
                    getActivity().finish();
                }
            }
        });

        antsPost.request();
    }


    public class ShopOrderCommitAdapter extends GetAdapter {
        /**
         * Each constant serves as both a view type and an IndexPath type. Because
         * initIndexPathType maps sections 0, 1 and 2 to them, the type always equals the section
         * number.
         */
        private static final int CT_ORDER_ADDRESS = 0;
        private static final int CT_ORDER_GOODS_ITEM = 1;
        private static final int CT_ORDER_PRICE_DETAIL = 2;

        /**
         * This list stays null until the first load. Lang.length gives 0 for null, so the goods
         * section is simply empty before data arrives.
         */
        private List<Record> goodsItem = null;
        private Record address = new Record();
        private Record info = new Record();

        public ShopOrderCommitAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);
        }

        @Override
        protected AntsGet newGet() {
            AntsGet get = new AntsGet();
            // The cache is not read, so each load fetches current prices.
            get.setReadCache(false);
            String bo = getTelnonixActivity().getIntent().getStringExtra("_buy_once");
            if ("1".equals(bo)){
                get.setUrl("/BookMis/app/buyOnce");
            } else {
                get.setUrl("/BookMis/app/commit_order");
            }
            get.param("order_list", getTelnonixActivity()._ID());
            return get;
        }

        @Override
        protected void adapterData(Record result){
            double allprice = result.getDouble("all_price");
            // For example, an all_price of 12.5 is shown as "￥12.50".
            ttPriceTextView.setText(String.format("￥%.2f", allprice));
            toOrder.setEnabled(true);
            goodsItem = new ArrayList<>();
            info = result;

            // goods are grouped per shop; flatten them into one list
            Record xx = result.getRecord("items");
            for(String skey:xx.getMap().keySet()){
                goodsItem.addAll(xx.getRecordList(skey));
            }
            // The response's address replaces whatever was selected before, and order_address is
            // reset to match it.
            setAddress(result.getRecord("address"));
            order_address = getAddress().getString("address_id", null);
        }


        @Override
        protected Record recordOfIndexPath(IndexPath indexPath) {
            // Section 0 gives the address, section 1 gives the goods at that row, and every other
            // section gives the whole response record.
            return indexPath.getSection() == 0 ?
                    getAddress() :
                    indexPath.getSection() == 1 ?
                            goodsItem.get(indexPath.getRow()) :
                            info;
        }


        @Override
        public int getSectionCount() {
            return 3;
        }

        @Override
        public int getRowCountInSection(int section) {
            switch (section){
                case 0:
                    return 1;
                case 1:
                    return Lang.length(goodsItem);
                case 2:
                    return 1;
            }

            return 0;
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup viewGroup, int i) {
            RecordViewHolder viewHolder = null;

            if (i == CT_ORDER_ADDRESS){
                viewHolder = SimpleViewHolder.newViewHolder(ShopOrderAddressCell.class, viewGroup, R.layout.cell_order_address);
            }


            if (i == CT_ORDER_GOODS_ITEM)
                viewHolder = SimpleViewHolder.newViewHolder(ShopOrderGoodsItemCell.class, viewGroup, R.layout.cell_order_goods_item);
            if (i == CT_ORDER_PRICE_DETAIL) {
                viewHolder = SimpleViewHolder.newViewHolder(ShopOrderPriceDetailCell.class, viewGroup, R.layout.cell_order_price_detail);
                // The message field is grabbed from the price-detail cell so submitOrder can read
                // it.
                editText = (EditText) viewHolder.getItemView().findViewById(R.id.editText1);
            }

            return viewHolder;
        }

        @Override
        public String getHeadTextOfSection(IndexPath indexPath){
            // Every section has a header view, but only section 2 gets text.
            return indexPath.getSection() == 2 ? "结算详情" : null;
        }



        @Override
        public boolean hasHeadViewInSection(int section) {
            return true;
        }

        @Override
        public boolean hasFootViewInSection(int section) {
            // Only the price-detail section has a footer.
            return section == 2;
        }

        @Override
        public void initIndexPathType(IndexPath indexPath) {
            if (indexPath.getSection() == 0){
                indexPath.setType(CT_ORDER_ADDRESS);
            }
            if (indexPath.getSection() == 1){
                indexPath.setType(CT_ORDER_GOODS_ITEM);
            }
            if (indexPath.getSection() == 2){
                indexPath.setType(CT_ORDER_PRICE_DETAIL);
            }
        }

        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder viewHolder, IndexPath indexPath) {
            super.onBindCellViewHolder(viewHolder, indexPath);
        }

        public Record getAddress() {
            return address;
        }

        public void setAddress(Record address) {
            this.address = address;
        }
    }
}
