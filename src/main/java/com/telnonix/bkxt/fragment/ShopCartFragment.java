/*
 * Shows the shopping cart as a list loaded from the cart endpoint. Around the list sit a bottom
 * bar with a select-all check box, a total price label and a checkout button, plus an empty-state
 * page. Each row is a Record whose "_checked" flag drives selection: CartAdapter sets it on every
 * row at load, markCheckBoxStatus copies the select-all state into all rows, and resetCheckStatus
 * derives the select-all state back from the rows. calGoodsPrice recomputes the total and count
 * from checked rows on load and on cart events from onEventMainThread. makeOrder joins the checked
 * rows into one id string and opens the order commit screen after a login check.
 */
package com.telnonix.bkxt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.TelnonixListFragment;
import com.telnonix.app.RecordAdapter;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetListAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.app.tool.SectionDecoration;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ShopOrderCommitActivity;
import com.telnonix.bkxt.cell.CartCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import java.util.List;

import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

public class ShopCartFragment extends TelnonixListFragment {

    /**
     * After each request finishes, shows the empty page when the adapter holds no rows and hides
     * it otherwise; the select-all box is ticked to match adapterData, which marks every loaded
     * row as checked.
     */
    @Override
    public void onRequestEnd(Request antsRequest) {
        super.onRequestEnd(antsRequest);
        CartAdapter cartAdapter = (CartAdapter) getAdapterOf();
        if(cartAdapter.getItemCount()==0){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.INVISIBLE);
        }

        checkBox.setChecked(true);
    }
    @Override
    public void onRequestSucess(Request antsRequest) {
        super.onRequestSucess(antsRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The bottom bar is inflated straight into listContainer from the superclass layout; the
        // empty page goes into the container view and starts hidden until onRequestEnd decides.
        inflater.inflate(R.layout.cell_cart_bottom, listContainer);
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.telnonix__container);
        emptyView = inflater.inflate(R.layout.page_cart_empty,viewGroup,false);
        viewGroup.addView(emptyView);
        emptyView.setVisibility(View.INVISIBLE);
        toShop=(Button) emptyView.findViewById(R.id.button2);
        toShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty page's button posts a TO_SHOP event rather than opening a screen
                // itself.
                EventBus.getDefault().post(BurroEvent.event(BurroEvent.TO_SHOP));
            }
        });
        return view;
    }
    private View emptyView;
    private Button toShop;
    /**
     * checkBox, toOrder and totalPrice carry Gum view ids and are used without null checks from
     * onViewCreated onward.
     */
    @Gum(resId = R.id.checkBox1)
    CheckBox checkBox;
    @Gum(resId = R.id.button1)
    Button toOrder;
    @Gum(resId = R.id.textView1)
    TextView totalPrice;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both clicks route through this fragment's onClick, which tells them apart by view
        // identity.
        toOrder.setOnClickListener(this);
        checkBox.setOnClickListener(this);
    }

    @Override
    protected void decorationRecyclerView() {
        // Row dividers are inset 130dp from the left, converted to pixels once and captured by the
        // decoration.
        final int ext = AppUtils.dip2px(getContext(), 130);
        getRecyclerView().addItemDecoration(new SectionDecoration(getContext()) {
            @Override
            protected int extLeft(IndexPath indexPath) {
                return ext;
            }
        });
    }

    @Override
    protected int layoutResId() {
        return R.layout.fragment_cart;
    }

    @Override
    protected RecordAdapter newAdapter() {
        return  new CartAdapter(this,antsQueue(),this);
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        CartAdapter cartAdapter = (CartAdapter) getAdapterOf();
        Record r = cartAdapter.recordOfIndexPath(indexPath);
        ActivityDispatchCenter.openGoodsDetail(getContext(), r.getString("goods_id"));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == checkBox) {
            markCheckBoxStatus();
        }
        if (view == toOrder) {
            makeOrder();
        }
    }

    /**
     * Runs after the user taps the select-all box, so isChecked already holds the new state; that
     * state is written into every row's _checked flag before redrawing and recomputing totals. An
     * empty cart changes no rows but still resets the totals to zero.
     */
    protected void markCheckBoxStatus() {
        CartAdapter cartAdapter = (CartAdapter) getAdapterOf();
        List<Record> records = cartAdapter.getDatas();
        boolean isChecked = checkBox.isChecked();
        if(isChecked){
            for (Record record: records) {
                record.getMap().put("_checked",true);
            }
        }else {
            for (Record record: records) {
                record.getMap().put("_checked",false);
            }
        }
        cartAdapter.notifySectionChanged();
        calGoodsPrice();
    }

    /**
     * Collects goods_id_spec_id_goods_num triples for checked rows, e.g. two checked rows give
     * "12_3_1,15_4_2". Returns without doing anything when the cart is empty, nothing is checked,
     * or requireLogin throws.
     */
    protected void makeOrder() {
        CartAdapter cartAdapter = (CartAdapter) getAdapterOf();
        List<Record> datas = cartAdapter.getDatas();
        if(Lang.isEmpty(datas))
            return;
        String odIds = "";
        for (Record r :datas) {
            boolean c = r.getBoolean("_checked");
            if(c){
                odIds +=String.format("%s_%s_%s,",r.getString("goods_id"),r.getString("spec_id"),r.getString("goods_num"));
            }
        }
        if(Strings.isBlank(odIds)){
            return;
        }
        // Each triple ends with a comma, so the last character is dropped; the blank check above
        // guarantees the string is non-empty here.
        odIds = odIds.substring(0, odIds.length() - 1);
        UserService userService = UserService.service(getActivity());
        try {
            userService.requireLogin();
        } catch (Exception e) {
            return;
        }
        // The joined triples travel as the _ID extra of the order commit activity.
        startActivity(ShopOrderCommitActivity.class, TelnonixActivity._ID, odIds);
    }
    /**
     * price and num count only checked rows, while __num sums goods_num over all rows and is
     * posted with CART_NOTIFY_NUM. Example: rows (2 × 9.50, checked) and (1 × 20.00, unchecked)
     * give 总计：￥19.00, a 结算(2) button and a posted count of 3.
     */
    protected void calGoodsPrice() {
        double price = 0;
        int num = 0;
        int __num = 0;
        CartAdapter cartAdapter = (CartAdapter) getAdapterOf();
        List<Record> records = cartAdapter.getDatas();
        for (Record r :records) {
            boolean t= r.getBoolean("_checked");
            int _num = r.getInt("goods_num");
            __num+=_num;
            if(t){
                num +=_num;
                double _price = r.getDouble("spec_price");
                price+=_num*_price;
            }
        }
        totalPrice.setText(String.format("总计：￥%.2f",price));
        toOrder.setText(String.format("结算(%d)",num));

        EventBus.getDefault().post(BurroEvent.event(BurroEvent.CART_NOTIFY_NUM,__num));
    }
    /**
     * Ticks the select-all box only when every row is checked; an empty list leaves it ticked
     * because the loop never clears the flag.
     */
    protected void resetCheckStatus(){
        CartAdapter cartAdapter = (CartAdapter) getAdapterOf();
        List<Record> records = cartAdapter.getDatas();
        boolean checked = true;
        for (Record r: records){
            boolean t= r.getBoolean("_checked");
            if(!t){
                checked= false;
                break;
            }
        }
        checkBox.setChecked(checked);
    }

    /**
     * Login changes and cart content changes reload the list; quantity changes only recompute
     * totals, and selection changes first resync the select-all box.
     */
    @Override
    public void onEventMainThread(BurroEvent event) {
        if (event.getCode() == BurroEvent.LOG_IN_OUT) {
            CartAdapter cartAdapter = (CartAdapter) getAdapterOf();
            cartAdapter.onRefresh();
        }else if(event.getCode()==BurroEvent.CART_GOODS_NUM_CHANGE){
            calGoodsPrice();
        }else if(event.getCode()==BurroEvent.CART_GOODS_SELECT_CHANGE){
            resetCheckStatus();
            calGoodsPrice();
        }else if(event.getCode()==BurroEvent.CART_GOODS_CHANGE){
            CartAdapter cartAdapter = (CartAdapter) getAdapterOf();
            cartAdapter.onRefresh();
        }
    }
    /**
     * Loads the cart from /BookMis/app/my_cart; on each successful load the fragment's totals are
     * recomputed from the new rows.
     */
    public  class CartAdapter extends GetListAdapter{

        @Override
        protected void onRequestSuccess(Record t) {
            super.onRequestSuccess(t);
            calGoodsPrice();
        }
        @Override
        protected void adapterData(Record t) {
            super.adapterData(t);
            int  num= 0;
            List<Record>     records = getDatas();
            for (Record r :records) {
               int  _num = r.getInt("goods_num");
                // Every freshly loaded row starts checked, overwriting any earlier selection, so a
                // refresh reselects the whole cart.
                r.getMap().put("_checked",true);
                num+=_num;
            }
            // Posts the summed quantity of all rows, the same figure calGoodsPrice posts as __num.
            EventBus.getDefault().post(BurroEvent.event(BurroEvent.CART_NOTIFY_NUM,num));
        }

        public CartAdapter(RecyclerViewListener recyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(recyclerViewListener, antsQueue, progress);
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup viewGroup, int cellType) {
            return SimpleViewHolder.newViewHolder(CartCell.class, viewGroup, R.layout.cell_gouwuche);
        }

        @Override
        protected AntsGet newGet() {
            AntsGet antsGet = new AntsGet();
            antsGet.setUrl("/BookMis/app/my_cart");
            return antsGet;
        }

        @Override
        protected String emptyStr() {
            return "网络走丢了,刷新一下呦";
        }

        @Override
        protected int emptyInt() {
            return 0;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }
    }
}
