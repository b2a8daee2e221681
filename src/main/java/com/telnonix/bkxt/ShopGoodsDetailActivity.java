/*
 * Shows one shop item, identified by the _ID intent extra, as a three-section list: an info row, a
 * headed list of comments, and the HTML body in a WebView, with an image banner above and a bottom
 * bar below. The adapter's GET response fills the shared goodsInfo, goodsSepc and isLoaded fields,
 * which the collect, share, add-to-cart and buy-now actions then read. Both bottom buttons open
 * ShopGoodsSepcDialog after setting isAddToCart, so the dialog's onSelect callback either posts to
 * the cart or starts the order page. Collecting and opening the spec dialog do nothing until
 * isLoaded is set.
 */
package com.telnonix.bkxt;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.Ants;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.BitmapGet;
import com.telnonix.ants.tool.BitmapResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.TelnonixDetailActivity;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.cell.GoodsCommentCell;
import com.telnonix.bkxt.cell.GoodsCommentTopCell;
import com.telnonix.bkxt.cell.GoodsInfoCell;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.GoodsImageBanner;
import com.telnonix.bkxt.thridp.Share;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import java.util.List;

import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

public class ShopGoodsDetailActivity extends TelnonixDetailActivity implements
        ShopGoodsSepcDialog.OnConfirmGoodsSpec {

    @Gum(resId = R.id.simpleImageBanner1)
    GoodsImageBanner simpleImageBanner;

    /**
     * Set by the two bottom buttons just before the spec dialog opens; onSelect reads it to choose
     * between a cart post and a direct order.
     */
    private boolean isAddToCart = true;
    /**
     * Set only at the end of adapterData; collect and showSpec return without acting while it is
     * false.
     */
    private boolean isLoaded = false;
    @Gum(resId = R.id.button1)
    Button addToCart;
    @Gum(resId = R.id.imageView_kefu)
    ImageView kefuImageView;
    @Gum(resId = R.id.imageView_shoucang)
    ImageView shoucangImageView;
    @Gum(resId = R.id.textView_kefu)
    TextView kefuTextView;
    @Gum(resId = R.id.textView_shoucang)
    TextView shoucangTextView;
    /**
     * Spec rows taken from the response's spec.rows and handed to the dialog, which reads
     * spec_name and spec_price from each; onSelect reads spec_id from the chosen one.
     */
    private List<Record> goodsSepc;

    /**
     * Attached to shoucangImageView in onCreate.
     */
    private View.OnClickListener collectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            collect();
        }
    };

    @Override
    protected void initcoordinatorLayout() {
        this.getLayoutInflater().inflate(R.layout.cell_goods_banner, telnonixCollapsing, true);
        this.getLayoutInflater().inflate(R.layout.cell_goods_bottom, coordinatorLayout, true);
        // The 54dp bottom padding lets the list's last rows scroll out from under the bottom bar
        // inflated just above.
        getRecyclerView().setPadding(0, 0, 0, AppUtils.dip2px(this, 54));
    }

    /**
     * Section 0 is one info row with a footer, section 1 has a header and one row per comment, and
     * section 2 is one WebView row for the HTML body.
     */
    public class GoodsAdapter extends GetAdapter {

        private static final int CT_GOODS_INFO = 0;
        private static final int CT_GOODS_COMMONT = 1;
        /**
         * Row types match section numbers 0 to 2; the comment header uses its own type 1001.
         */
        private static final int CT_GOODS_COMMONT_TOP = 1001;
        private static final int CT_GOODS_DETAIL = 2;
        private List<Record> commonts;

        public GoodsAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue,
                            Progress progress) {
            super(onRecyclerViewListener, antsQueue, progress);

        }

        @Override
        protected void initIndexPathHeadType(IndexPath indexPath) {
            // Only section 1's header is retyped; other headers keep the type the base class gives
            // them.
            super.initIndexPathHeadType(indexPath);
            if (indexPath.getSection() == 1) {
                indexPath.setType(CT_GOODS_COMMONT_TOP);
            }

        }

        @Override
        protected void initIndexPathType(IndexPath indexPath) {
            if (indexPath.getSection() == 0) {
                indexPath.setType(CT_GOODS_INFO);
            }
            if (indexPath.getSection() == 1) {
                indexPath.setType(CT_GOODS_COMMONT);
            }
            if (indexPath.getSection() == 2) {
                indexPath.setType(CT_GOODS_DETAIL);
            }
        }

        @Override
        protected AntsGet newGet() {
            AntsGet antsGet = new AntsGet();
            antsGet.setUrl("/BookMis/app/item");
            // The id comes from the _ID extra set by the launching screen and is sent as the
            // goods_id query parameter.
            String goods_id = getIntent().getStringExtra(TelnonixActivity._ID);
            antsGet.param("goods_id", goods_id);
            return antsGet;
        }

        @Override
        protected Record recordOfIndexPath(IndexPath indexPath) {
            // Comment rows read their own record by row index; the info and detail rows both bind
            // to the shared goodsInfo.
            if (indexPath.isType(CT_GOODS_COMMONT)) {
                return commonts.get(indexPath.getRow());
            }
            return goodsInfo;
        }

        @Override
        protected void adapterData(Record record) {
            goodsInfo = record.getRecord("item");
            // goods_image_more is comma-separated, so "a.jpg,b.jpg" yields a two-image banner; a
            // blank value leaves the banner untouched.
            String goods_images = goodsInfo.getString("goods_image_more");
            if (!Strings.isBlank(goods_images)) {
                String[] images = goods_images.split(",");
                simpleImageBanner.setSource(Lang.list(images)).startScroll();
            }
            this.commonts = record.getRecordList("comments");
            goodsSepc = record.getRecord("spec").getRecordList("rows");
            // Set last, so user actions stay disabled until every field above has been filled.
            isLoaded = true;

        }

        @Override
        public int getRowCountInSection(int section) {
            if (section == 0 || section == 2) {
                return 1;
            }
            // Lang.length gives 0 for a null list, so section 1 has no rows before comments
            // arrive.
            return Lang.length(commonts);
        }

        @Override
        public int getSectionCount() {
            return 3;
        }

        @Override
        public boolean hasFootViewInSection(int section) {
            // Section 0 always gets a footer; the other sections follow the base rule.
            if (section == 0) return true;
            return super.hasFootViewInSection(section);
        }

        @Override
        public boolean hasHeadViewInSection(int section) {
            return super.hasHeadViewInSection(section);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            // The section 1 header uses GoodsCommentTopCell; any other header type falls back to
            // the base holder.
            if (viewType == CT_GOODS_COMMONT_TOP) {
                return SimpleViewHolder.newViewHolder(GoodsCommentTopCell.class, parent, R
                        .layout.cell_goods_pinglintop);
            }
            return super.onCreateHeadViewHolder(parent, viewType);
        }

        @Override
        public void onBindHeadViewHolder(RecyclerView.ViewHolder holder, IndexPath indexPath) {
            super.onBindHeadViewHolder(holder, indexPath);
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            RecordViewHolder recordViewHolder = null;
            // Info type gives GoodsInfoCell, detail type a bare WebView, and every other type,
            // that is comment rows, GoodsCommentCell.
            if (viewType == CT_GOODS_INFO) {
                recordViewHolder = SimpleViewHolder.newViewHolder(GoodsInfoCell.class, parent, R
                        .layout
                        .cell_goods_info);
            } else if (viewType == CT_GOODS_DETAIL) {
                WebView webView = (WebView) LayoutInflater.from(parent.getContext())
                        .inflate(R
                                        .layout
                                        .cell_webview
                                , parent, false);
                // Returning true stops WebView from handling the URL itself; the explicit loadUrl
                // opens clicked links in this same view.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        webView.loadUrl(url);
                        return true;
                    }
                });
                webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                recordViewHolder = new RecordViewHolder(webView);
            } else {
                recordViewHolder = SimpleViewHolder.newViewHolder(GoodsCommentCell.class, parent, R
                        .layout
                        .cell_goods_pinglun);
            }
            return recordViewHolder;
        }

        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder holder, IndexPath indexPath) {
            // The detail row is bound here, not by a cell class: goods_body is loaded with
            // FILE_HOST as base URL, so relative paths in the HTML resolve against the file host.
            if (indexPath.isType(CT_GOODS_DETAIL)) {
                WebView webView = (WebView) holder.itemView.findViewById(R.id.webView);
                String html = goodsInfo.getString("goods_body");
                webView.loadDataWithBaseURL(Ants.FILE_HOST(), html, "text/html", "utf-8", null);
            } else {
                super.onBindCellViewHolder(holder, indexPath);
            }
        }

        @Override
        public String getHeadTextOfSection(IndexPath indexPath) {

            // Section titles: user comments for section 1 and image-and-text details for section
            // 2.
            if (indexPath.getSection() == 1) return "用户评论";
            if (indexPath.getSection() == 2) return "图文详情";
            return super.getHeadTextOfSection(indexPath);
        }
    }

    /**
     * Posts a collect request for the loaded goods_id; PostProgress ties request progress to the
     * collect icon, and the server message is passed to showShort whether or not the request
     * succeeded.
     */
    private void collect() {
        if (isLoaded) {
            final AntsPost antsPost = new AntsPost();
            antsPost.setUrl("/BookMis/app/goods/collect");
            antsPost.param("goods_id", goodsInfo.getString("goods_id"));
            antsPost.setAntsQueue(antsQueue());
            antsPost.setProgress(new PostProgress(this, shoucangImageView, false));
            antsPost.setResponse(new BurroPostResponse() {
                @Override
                public void process(boolean isSuccess, String message, Record body, Record head) {
                    showShort(message);
                }
            });
            antsPost.request();
        }
    }

    /**
     * Starts as an empty Record rather than null, so reads made before the response arrives still
     * go through Record lookups.
     */
    private Record goodsInfo = new Record();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.goods_detail, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isBack = true;
        // Share runs only once goods_id exists: the title joins name and keywords, the page link
        // is HOST + "/item/" + id + ".html" (id 12 gives "/item/12.html"), and the image link is
        // FILE_HOST + goods_image.
        if (item.getItemId() == R.id.action_share) {
            String goodsID = goodsInfo.getString("goods_id", null);
            if (goodsID != null) {
                Share.share(this,
                        String.format("%s %s", goodsInfo.getString("goods_name"), goodsInfo
                                .getString("goods_keywords")),
                        Ants.HOST() + "/item/" + goodsInfo.getString("goods_id") + ".html",
                        Ants.FILE_HOST()
                                + goodsInfo.getString("goods_image"));
            }
        } else if (item.getItemId() == R.id.action_shopping_cart) {
            // Opens the cart with _is_refresh set to "1"; any other item goes to the base handler.
            startActivity(ShopCartActivity.class, "_is_refresh", "1");
        } else {
            isBack = super.onOptionsItemSelected(item);
        }
        return isBack;
    }

    /**
     * Called by the dialog before it shows: memeryGet's cached bitmap is used when present,
     * otherwise the image is fetched on this activity's queue with a loading placeholder.
     */
    @Override
    public void onInit(ImageView image) {
        BitmapResponse bitmapResponse = new BitmapResponse();
        bitmapResponse.setDefaultImage(R.drawable.loading_default);
        bitmapResponse.setView(image);
        BitmapGet bitmapGet = new BitmapGet(bitmapResponse);
        bitmapGet.setAntsQueue(antsQueue());
        String url = goodsInfo.getString("goods_image");
        bitmapGet.setUrl(url);
        Bitmap bitmap = bitmapGet.memeryGet();
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            bitmapGet.request();
        }
    }

    @Override
    public void onSelect(String num, Record record) {
        // Cart path posts goods_id, spec_id and num, shows the server message through the button's
        // progress, and on success posts CART_GOODS_CHANGE on the default EventBus.
        if (isAddToCart) {
            final AntsPost antsPost = new AntsPost();
            antsPost.setUrl("/BookMis/app/addCart");
            antsPost.param("goods_id", goodsInfo.getString("goods_id"));
            antsPost.param("spec_id", record.getString("spec_id"));
            antsPost.param("num", num);
            antsPost.setAntsQueue(antsQueue());
            antsPost.setProgress(new PostProgress(this, addToCart, false));
            antsPost.setResponse(new BurroPostResponse() {
                @Override
                public void process(boolean isSuccess, String message, Record body, Record head) {
                    antsPost.getProgress().showMsg(message);
                    //动态更新购物车。
                    if (isSuccess) {
                        EventBus.getDefault().post(BurroEvent.event(BurroEvent.CART_GOODS_CHANGE));
                    }
                }
            });
            antsPost.request();
        } else {
            // Buy-now path packs goods_id, spec_id and num into one _ID value, e.g. "12_3_2", and
            // sets IS_BUY_ONCE to "1".
            startActivity(ShopOrderCommitActivity.class, TelnonixActivity._ID, String.format
                            ("%s_%s_%s",
                                    goodsInfo
                                            .getString
                                                    ("goods_id"), record.getString("spec_id"), num), ShopOrderCommitActivity.IS_BUY_ONCE,
                    "1");
        }
    }

    protected void showSpec() {
        if (isLoaded) {
            // A new dialog is built on each call, given the spec rows and this activity as its
            // callback.
            ShopGoodsSepcDialog goodsSepcDialog = new ShopGoodsSepcDialog(this);
            goodsSepcDialog.setGoodsSepcData(goodsSepc);
            goodsSepcDialog.setOnConfirmGoodsSpec(this);
            goodsSepcDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @Gum views are used right after super.onCreate, so they must be bound by then.
        simpleImageBanner.setAntsQueue(antsQueue());
        simpleImageBanner.setAutoScrollEnable(false);
        addToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAddToCart = true;
                showSpec();
            }
        });
        buyOnce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAddToCart = false;
                showSpec();
            }
        });
        shoucangImageView.setOnClickListener(collectListener);
    }

    @Gum(resId = R.id.button2)
    Button buyOnce;

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
        // The activity serves as both the RecyclerViewListener and the Progress for the adapter.
        return new GoodsAdapter(this, antsQueue(), this);
    }
}
