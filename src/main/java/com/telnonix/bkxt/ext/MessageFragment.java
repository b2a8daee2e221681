/*
 * A bottom message bar with a text field, an emoji panel, an image attachment strip, a gift grid
 * and a send button. The emoji, image and gift buttons each open one panel inside
 * messageContainer; hideLayout closes it and resets every button; focusing the text field also
 * closes it. Sending passes the text and any chosen image paths to MessageListener.onMessageSend,
 * and a tapped gift is confirmed in a dialog before MessageListener.onGiftSend. Create instances
 * with newFragment so the listener and button flags are set. Only the two flags are kept in saved
 * state, so a recreated screen must hand its listener back through restoredIn.
 */
package com.telnonix.bkxt.ext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Progress;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixFragment;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetListAdapter;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.cell.GitfCell;
import com.telnonix.gum.Gum;
import com.rockerhieu.emojicon.open.EmojiAdapter;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.People;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.nutz.lang.Lang;

/**
 * 底部消息组建
 */
public class MessageFragment extends TelnonixFragment implements EmojiconsFragment.OnEmojiconClickedListener, View.OnFocusChangeListener, TextView.OnEditorActionListener, RecyclerViewListener {

    /**
     * Tags the photo picker request so that onActivityResult only handles results from pick.
     */
    private static final int REQUEST_CODE = 66;

    @Gum(resId = R.id.editText1)
    EmojiconEditText        messagEditText;

    @Gum(resId = R.id.button1)
    ImageButton             imageButton;

    @Gum(resId = R.id.button2)
    ImageButton             moodButton;

    @Gum(resId = R.id.button3)
    TextView                sendButton;

    @Gum(resId = R.id.button4)
    ImageButton             giftButton;

    @Gum(resId = R.id.message_container)
    FrameLayout             messageContainer;

    @Gum(resId = R.id.emojiBanner1)
    EmojiBanner             emojiBanner;

    @Gum(resId = R.id.imageRecyclerView)
    RecyclerView            imageRecyclerView;

    @Gum(resId = R.id.giftRecyclerView)
    RecyclerView            giftRecyclerView;

    GiftAdapter             giftAdapter;

    ImagesAdapter           imagesAdapter;

    /**
     * True while the emoji panel is open. onClick flips it before doMode runs, and hideLayout
     * resets it to false.
     */
    boolean                 isModeShow   = false;

    /**
     * When false, the image button is hidden and doSend passes null instead of image paths.
     */
    boolean                 isShowImage  = false;

    boolean                 isShowGift   = false;

    List<EmojiAdapter>      emojiAdapters;

    /**
     * File paths from the last photo picker result. Each result replaces the list as a whole, and
     * ImagesAdapter draws from it directly.
     */
    ArrayList<String>       imagePath    = new ArrayList<String>();

    /**
     * Passed to the picker as the number of photos that may be chosen.
     */
    int                     imageMaxNum  = 1;
    MessageListener         messageListener;

    /**
     * The panel that the manager restored into the list container when its screen was recreated,
     * now sending to that screen's messageListener, or null.
     */
    public static MessageFragment restoredIn(FragmentManager fragmentManager, MessageListener messageListener) {
        // The saved state holds no listener, so a restored instance would otherwise have a null
        // messageListener, and sends and gift taps would do nothing.
        Fragment restored = fragmentManager.findFragmentById(R.id.telnonix__list_container);
        if (!(restored instanceof MessageFragment)) {
            return null;
        }
        ((MessageFragment) restored).messageListener = messageListener;
        return (MessageFragment) restored;
    }

    public static MessageFragment newFragment(MessageListener messageListener) {
        // Both the gift and image buttons are shown by default.
        return newFragment(messageListener, true, true);
    }

    public static MessageFragment newFragment(MessageListener messageListener, boolean showGift, boolean showImage) {
        MessageFragment messageFragment = new MessageFragment();
        messageFragment.messageListener = messageListener;
        messageFragment.isShowGift = showGift;
        messageFragment.isShowImage = showImage;
        return messageFragment;
    }

    public void clearConent() {
        messagEditText.clearFocus();
        messagEditText.setText("");
        messagEditText.setHint("");
        // Clears the chosen photos as well, but leaves the image strip unchanged until the adapter
        // is next notified.
        imagePath.clear();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The image and gift buttons are first reset to inactive, so at most one of them stays
        // activated and doAction shows only its panel.
        if (view == imageButton || view == moodButton || view == giftButton) {
            imageButton.setActivated(false);
            imageButton.setImageResource(R.drawable.ic_pic_add);

            giftButton.setActivated(false);
            giftButton.setImageResource(R.drawable.ic_gift);

            if (view == moodButton) {
                // Toggles the emoji panel: a first tap opens it, and a second tap returns to the
                // keyboard.
                isModeShow = isModeShow ? false : true;
                // mode
                doMode();
            } else {
                view.setActivated(true);
                if (view == imageButton) {
                    imageButton.setImageResource(R.drawable.ic_pic_add_select);
                }
                if (view == giftButton) {
                    giftButton.setImageResource(R.drawable.ic_gift_select);
                }
                // image or gift
                doAction();
            }
        }
        if (view == sendButton) {
            doSend();
        }
        // Tapping the text field closes any open panel so the keyboard can take its place.
        if (view == messagEditText) {
            // input
            hideLayout();
        }
    }

    private void doAction() {
        // Hides the keyboard and all three panels first, then shows only the panel whose button is
        // activated.
        hideKeyborad(getActivity().getCurrentFocus());
        imageRecyclerView.setVisibility(View.INVISIBLE);
        emojiBanner.setVisibility(View.INVISIBLE);
        giftRecyclerView.setVisibility(View.INVISIBLE);

        if (imageButton.isActivated()) {
            if (imagesAdapter == null) {
                // init adapter
                imageRecyclerView.setAdapter(getImagesAdapter());
            }
            if (imagesAdapter.getItemCount() == 0) {
                // If no photo has been chosen yet, the picker opens at once instead of showing an
                // empty strip.
                pick();
            }
            imageRecyclerView.setVisibility(View.VISIBLE);
        }
        if (giftButton.isActivated()) {
            if (giftAdapter == null) {
                // init adapter
                giftRecyclerView.setAdapter(getGiftAdapter());
            }
            giftRecyclerView.setVisibility(View.VISIBLE);
        }
        showLayout();
    }

    private void doMode() {
        hideKeyborad(getActivity().getCurrentFocus());
        imageRecyclerView.setVisibility(View.INVISIBLE);
        emojiBanner.setVisibility(View.INVISIBLE);
        giftRecyclerView.setVisibility(View.INVISIBLE);
        // Opening shows the emoji banner and a keyboard icon on the button. Closing goes through
        // hideLayout, which also resets the other buttons.
        if (isModeShow) {
            moodButton.setImageResource(R.drawable.ic_keyboard);
            emojiBanner.setVisibility(View.VISIBLE);
            if (emojiAdapters == null) {
                // The banner is given its pages only on first open, while emojiAdapters is still
                // null; getEmojiAdapters then fills the field, so later opens skip this.
                emojiBanner.setSource(getEmojiAdapters()).startScroll();
            }
            showLayout();
        } else {
            moodButton.setImageResource(R.drawable.ic_mood);
            hideLayout();
        }
        if (!isModeShow) {
            // On close, focus returns to the text field, which fires onFocusChange and so
            // hideLayout again. This is harmless because that call is idempotent.
            messagEditText.requestFocus();
        }
        // The keyboard is toggled only if the text field actually holds focus: it is shown when
        // the emoji panel closes and hidden when it opens.
        if (getActivity().getCurrentFocus() == messagEditText) {
            if (!isModeShow) {
                showKeyborad(messagEditText);
            } else {
                hideKeyborad(messagEditText);
            }
        }
    }

    private void doSend() {
        final String message = messagEditText.getEditableText().toString();
        // Empty text sends nothing, even when photos are chosen.
        if (message.length() != 0) {
            ArrayList<String> imagePaths = null;
            if (isShowImage) {
                // The listener receives this fragment's own list, not a copy, so later picker
                // results or clearConent change what it holds.
                imagePaths = imagePath;
            }
            // The input is closed before the callback runs, so the listener sees the bar already
            // collapsed.
            hideInput();
            if (messageListener != null) {
                messageListener.onMessageSend(message, imagePaths);
            }
        }
    }

    public List<EmojiAdapter> getEmojiAdapters() {
        if (emojiAdapters == null) {
            final int PAE_SIZE = 28;
            List<Emojicon> ls = Lang.array2list(People.DATA);
            int size = ls.size();
            // Rounds up to whole pages of 28. For example, 60 emojis give 60 % 28 = 4 > 0, so 60 /
            // 28 + 1 = 3 pages.
            int pageCount = size % PAE_SIZE > 0 ? size / PAE_SIZE + 1 : size / PAE_SIZE;
            emojiAdapters = new ArrayList<>();
            for (int i = 0; i < pageCount; i++) {
                int start = i * PAE_SIZE;
                int end = (i + 1) * PAE_SIZE;
                // Caps the last page. With 60 emojis, the third page runs from 56 to 60 instead of
                // 84.
                if (end > size) {
                    end = size;
                }
                List<Emojicon> emojicons = ls.subList(start, end);
                EmojiAdapter adapter = new EmojiAdapter(getContext(), emojicons, false);
                emojiAdapters.add(adapter);
            }
        }
        return emojiAdapters;
    }

    public GiftAdapter getGiftAdapter() {
        if (giftAdapter == null) {
            // Passing this as the RecyclerViewListener routes gift taps to onItemClick. No
            // progress indicator is given.
            giftAdapter = new GiftAdapter(this, antsQueue(), null);
        }
        return giftAdapter;
    }

    public ImagesAdapter getImagesAdapter() {
        if (imagesAdapter == null) {
            imagesAdapter = new ImagesAdapter();
        }
        return imagesAdapter;
    }

    public void hideInput() {
        messagEditText.clearFocus();
        // Focus is cleared before the current focus is read, so the window focus may already have
        // moved elsewhere. hideKeyborad skips a null view.
        hideKeyborad(getActivity().getCurrentFocus());
        hideLayout();
    }

    public void openInput() {
        openInput("");
    }

    public void openInput(String hint) {
        messagEditText.setHint(hint);
        messagEditText.requestFocus();
        // Focus is requested before showing the keyboard, since the input method attaches to the
        // focused view.
        showKeyborad(messagEditText);
        hideLayout();
    }

    private void hideKeyborad(View v) {
        if (v != null) {
            InputMethodManager im = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
            im.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void hideLayout() {
        // Nothing is done before the view exists, so the panel and button state are untouched
        // then.
        if (messageContainer != null) {
            messageContainer.setVisibility(View.GONE);
            isModeShow = false;
            moodButton.setImageResource(R.drawable.ic_mood);
            moodButton.setActivated(false);

            imageButton.setActivated(false);
            imageButton.setImageResource(R.drawable.ic_pic_add);

            giftButton.setActivated(false);
            giftButton.setImageResource(R.drawable.ic_gift);
        }
    }

    /**
     * Inserts the emojicon at the cursor, replacing any selected text.
     *
     * @param destEditText The destination edit text.
     * @param emojicon     The emojicon to insert.
     */
    public void input(EditText destEditText, Emojicon emojicon) {
        if (destEditText == null || emojicon == null) {
            return;
        }
        int start = destEditText.getSelectionStart();
        int end = destEditText.getSelectionEnd();
        if (start < 0) {
            destEditText.append(emojicon.getEmoji());
        } else {
            // Replaces the selected range, or inserts at the cursor when start equals end. min and
            // max handle a backward selection; for example, a selection from 5 to 2 replaces
            // characters 2 to 5.
            destEditText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result counts. A cancel keeps the previous photos.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                // An OK result without the photo extra empties the list, which removes earlier
                // photos.
                imagePath.clear();
                if (photos != null) {
                    imagePath.addAll(photos);
                }
                // imagesAdapter is set by doAction before pick can run.
                imagesAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(IndexPath indexPath) {
        if (messageListener != null) {
            // Gift taps arrive here only from GiftAdapter, so the record is looked up there.
            // Nothing happens without a listener.
            final Record record = giftAdapter.recordOfIndexPath(indexPath);
            NormalDialog dialog = new NormalDialog(getContext());
            // Only the second button, labelled to send the gift, gets a handler. It dismisses the
            // dialog and then reports the gift.
            dialog.setOnBtnClickL(null, new OnBtnClickL() {
                @Override
                public void onBtnClick(BaseDialog<?> dialog) {
                    dialog.superDismiss();
                    messageListener.onGiftSend(record);
                }
            });
            dialog.content(String.format("赠送礼物%s?", record.getString("gift_name"))).isTitleShow(false).btnNum(2)
                    .btnText("取消", "赠送").show();
        }
    }

    @Override
    public boolean onItemLongClick(IndexPath indexPath) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the button flags are saved. The listener is reattached through restoredIn, and
        // chosen photos and typed text are not kept by this code.
        outState.putBoolean("isShowGift", isShowGift);
        outState.putBoolean("isShowImage", isShowImage);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A panel the manager restores takes up the buttons its screen chose.
        if (bundle != null) {
            // Restores the flags before onViewCreated uses them to hide buttons.
            isShowGift = bundle.getBoolean("isShowGift");
            isShowImage = bundle.getBoolean("isShowImage");
        }
        View view = layoutInflater.inflate(R.layout.activity_message_bottom, viewGroup, false);
        // Called for its side effect before the view is returned. The same accessor is later
        // passed to GiftAdapter.
        antsQueue();
        return view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // The keyboard's send action sends like the button and consumes the event. Other actions
        // return false and fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            doSend();
            return true;
        }
        return false;
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Emoji taps are inserted through EmojiconsFragment.input, not through this class's input
        // method.
        EmojiconsFragment.input(messagEditText, emojicon);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocuse) {
        if (view == messagEditText) {
            if (hasFocuse) {
                // Gaining focus closes any open panel, since the keyboard replaces it. Losing
                // focus leaves the panel as it is.
                hideLayout();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageButton.setActivated(false);
        imageButton.setOnClickListener(this);

        moodButton.setActivated(false);
        moodButton.setOnClickListener(this);

        sendButton.setActivated(false);
        // Sending starts disabled until the watcher below sees text, which matches doSend's check
        // for empty text.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);

        giftButton.setActivated(false);
        giftButton.setOnClickListener(this);

        emojiBanner.setOnEmojiconClickedListener(this);

        messagEditText.setOnFocusChangeListener(this);
        messagEditText.setOnEditorActionListener(this);
        messagEditText.setOnClickListener(this);
        messagEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty text enables sending and applies the active style. Clearing the
                // text, for example through clearConent, restores the disabled gray look.
                if (charSequence.length() > 0) {
                    sendButton.setEnabled(true);
                    sendButton.setTextColor(getResources().getColor(R.color.burro_white));
                    sendButton.setBackgroundResource(R.drawable.burro_square_p_1);
                } else {
                    sendButton.setEnabled(false);
                    sendButton.setBackgroundResource(0);
                    sendButton.setTextColor(getResources().getColor(R.color.burro_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The flags come from newFragment or the restored state, so disabled features never show
        // their buttons.
        if (!isShowGift) {
            giftButton.setVisibility(View.GONE);
        }
        if (!isShowImage) {
            imageButton.setVisibility(View.GONE);
        }

        // Gifts are laid out four per row. Chosen photos scroll in a single horizontal row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        giftRecyclerView.setLayoutManager(gridLayoutManager);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecyclerView.setLayoutManager(linearLayoutManager);
    }

    private void pick() {
        PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
        intent.setPhotoCount(imageMaxNum);
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void showKeyborad(View view) {
        InputMethodManager im = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        // SHOW_FORCED keeps the keyboard up even though the request does not come from a direct
        // tap on the field.
        im.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    private void showLayout() {
        messageContainer.setVisibility(View.VISIBLE);
    }

    public void showGift() {
        // Does nothing when gifts are disabled. Otherwise it opens the gift grid as if its button
        // had been tapped, without resetting the image button first.
        if (isShowGift) {
            giftButton.setActivated(true);
            giftButton.setImageResource(R.drawable.ic_gift_select);
            doAction();
        }
    }

    public boolean isPanelShowing() {
        // False before the view exists, and also false while a panel is merely INVISIBLE.
        return messageContainer != null && messageContainer.getVisibility() == View.VISIBLE;
    }

    class ImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        @Override
        public int getItemCount() {
            // Counts the shared imagePath list directly, so a change to that list only shows after
            // a notify.
            return Lang.length(imagePath);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ImageView ivImage = (ImageView) viewHolder.itemView.findViewById(R.id.iv_photo);
            Glide.with(getActivity()).asDrawable()
                    .transition(GenericTransitionOptions.withNoTransition())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC).centerCrop().dontAnimate()
                            .placeholder(R.drawable.ic_photo_black_48dp).error(R.drawable.ic_broken_image_black_48dp)).thumbnail(0.5f)
                    .load(new File(imagePath.get(i))).into(ivImage);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_image, viewGroup, false);
            // Every cell shares one click handler.
            view.setOnClickListener(this);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onClick(View view) {
            // Tapping any photo reopens the picker, and its result replaces the whole selection.
            pick();
        }
    }

    class GiftAdapter extends GetListAdapter {

        public GiftAdapter(RecyclerViewListener recyclerViewListener, AntsQueue antsQueue, Progress progress) {
            super(recyclerViewListener, antsQueue, progress);
        }

        @Override
        protected AntsGet newGet() {
            AntsGet antsGet = new AntsGet();
            // Gifts are listed from this server path through the AntsGet request built by the base
            // adapter.
            antsGet.setUrl("/BookMis/app/gift");
            return antsGet;
        }

        @Override
        public RecordViewHolder onCreateCellViewHolder(ViewGroup viewGroup, int i) {
            return SimpleViewHolder.newViewHolder(GitfCell.class, viewGroup, R.layout.cell_lipin);
        }

        @Override
        protected String emptyStr() {
            // Text, image and no button for the empty state when the server returns no gifts.
            return "没有礼物";
        }

        @Override
        protected int emptyInt() {
            return R.drawable.my_orders_null;
        }

        @Override
        protected boolean emptyButton() {
            return false;
        }
    }

    public interface MessageListener {
        /**
         * imagePath is null when the image button is disabled. Otherwise it is the fragment's live
         * list of chosen photos, which may be empty.
         */
        public void onMessageSend(String message, ArrayList<String> imagePath);

        public void onGiftSend(Record gift);
    }

}
