/*
 * Builds the compose screen for a new topic post. It holds a title, an emoji-capable body, up to
 * nine photos from the picker or camera, and an optional city from a one-shot location lookup.
 * Photo changes come back through onActivityResult into selectedPhotos, and imgCount then rebuilds
 * the thumbnail grid from that list. save() checks the inputs and uploads everything in one
 * multipart request. finish() is overridden so that leaving with unsaved text or photos asks for
 * confirmation first. A successful publish sets isPublish so the screen can close without that
 * prompt.
 */
package com.telnonix.bkxt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.awesome.material.AwesomeText;
import com.awesome.material.FontCharacterMaps;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.flyco.roundview.RoundLinearLayout;
import com.telnonix.ants.tool.AntsFilePost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivity;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.EmojiconsFragment;
import com.telnonix.bkxt.ext.LocationHelper;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.gum.Gum;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.emoji.Emojicon;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.utils.ImageCaptureManager;
import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.apmem.tools.layouts.FlowLayout;
import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

public class SocialTopicPublishActivity extends TelnonixToolbarActivity implements EmojiconsFragment.OnEmojiconClickedListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener {

    /**
     * Request code for the multi-photo picker; its result is appended to the current selection.
     */
    private static final int REQUEST_CODE = 86;
    /**
     * Request code for the photo pager opened from a thumbnail; its result replaces the whole
     * selection.
     */
    private static final int REQUEST_CODE_2 = 87;

    @Gum(resId= R.id.editText1)
    EditText title;
    @Gum(resId=R.id.editText2)
    EmojiconEditText content;
    @Gum(resId=R.id.frameLayout2)
    FrameLayout frameLayout2;
    EmojiconsFragment emojiconsFragment;
    @Gum(resId=R.id.button3)
    AwesomeText imageButton3;
    /**
     * True while the emoji panel is meant to be open; it decides the icon on imageButton3 and
     * whether the keyboard is shown or hidden.
     */
    boolean isMoodShow = false;

    @Gum(resId=R.id.scrollView1)
    NestedScrollView scrollView;
    @Gum(resId=R.id.button1)
    AwesomeText imageButton1;
    @Gum(resId=R.id.button2)
    AwesomeText imageButton2;

    ImageCaptureManager captureManager;

    @Gum(resId=R.id.textView1)
    TextView textView;
    @Gum(resId=R.id.textView2)
    TextView textView2;
    @Gum(resId=R.id.awesomeText1)
    AwesomeText awesomeText;
    @Gum(resId=R.id.flowLayout1)
    FlowLayout flowLayout;
    @Gum(resId=R.id.roundLinearLayout1)
    RoundLinearLayout roundLinearLayout;
    @Gum(resId=R.id.roundLinearLayout2)
    RoundLinearLayout roundLinearLayout2;

    /**
     * Set only after a successful upload, so that the finish() override closes the screen without
     * asking about unsaved content.
     */
    boolean isPublish=false;


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The emoji button only toggles the panel. Every other button first closes the panel
            // and the keyboard, so the picker or camera opens over a clean layout.
            if (v == imageButton3){
                onEmojiconClick();
            }else {
                showPanel(false);
                hideKeyborad(getCurrentFocus());
                if (v == imageButton1){
                    // Adding is refused once the limit is reached. Otherwise the picker is capped
                    // at the remaining room, e.g. with 4 of 9 chosen it allows 5 more.
                    if (Lang.length(selectedPhotos)>=imageMaxNum) return;
                    PhotoPickerIntent intent = new PhotoPickerIntent(SocialTopicPublishActivity.this);
                    intent.setPhotoCount(imageMaxNum-Lang.length(selectedPhotos));
                    startActivityForResult(intent, REQUEST_CODE);
                }
                if (v == imageButton2){

                    if (Lang.length(selectedPhotos)>=imageMaxNum) return;
                    try {
                        // The capture manager creates the target file and records its path, which
                        // the REQUEST_TAKE_PHOTO branch of onActivityResult later reads. A failure
                        // to create the file is only logged, and no camera opens.
                        Intent intent = captureManager.dispatchTakePictureIntent();
                        startActivityForResult(intent, ImageCaptureManager.REQUEST_TAKE_PHOTO);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    View.OnClickListener locationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping while a city is shown clears it back to the placeholder, so the location is
            // dropped from the post. Otherwise a new lookup starts.
            if (awesomeText.getVisibility() == View.VISIBLE){
                textView.setText("显示位置");
                awesomeText.setVisibility(View.GONE);
            }else {
                final LocationHelper locationHelper = new LocationHelper(getApplicationContext());
                locationHelper.onCreate(new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation bdLocation) {
                        // Either outcome stops the helper, so each lookup delivers one result; on
                        // error the label falls back to the placeholder.
                        if (LocationHelper.isError(bdLocation)) {
                            textView.setText("显示位置");
                            awesomeText.setVisibility(View.GONE);
                        } else {
                            textView.setText(bdLocation.getCity());
                            awesomeText.setVisibility(View.VISIBLE);
                        }
                        locationHelper.stop();
                    }
                });
                // The "locating" label is set before the request starts, and save() ignores it as
                // a location value.
                textView.setText("定位中");
                locationHelper.location();
            }
        }
    };

    private void hideKeyborad(View view){
        // getCurrentFocus() can return null, so callers may pass it in directly.
        if (view!=null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            List<String> photos = null;
            // Both picker and pager results carry the list under the "SELECTED_PHOTOS" extra.
            if (requestCode == REQUEST_CODE || requestCode == REQUEST_CODE_2) {
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                // the pager returns the full remaining list, so it replaces the current one
                if (requestCode == REQUEST_CODE_2){
                    // The list is cleared even if the pager returns no data, in which case the
                    // selection ends up empty.
                    selectedPhotos.clear();
                }
                if (photos != null) {
                    selectedPhotos.addAll(photos);
                }
                imgCount();

            }

            // The camera result carries no list, so the path the capture manager recorded when it
            // dispatched the intent is appended instead.
            if (requestCode == ImageCaptureManager.REQUEST_TAKE_PHOTO) {
                captureManager.galleryAddPic();
                String path = captureManager.getCurrentPhotoPath();
                selectedPhotos.add(path);
                imgCount();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_publish);
        LayoutInflater layoutInflater = getLayoutInflater();
        // The bottom toolbar layout goes into the same frame as the main layout, and both are
        // inflated before bindViews so the annotated views exist in the frame it searches.
        layoutInflater.inflate(R.layout.activity_topic_publish_bottom, getFrame());
        bindViews(getFrame());
        setSwipeBackEnable(false);
        // Dragging the form clears an edit field's focus and hides the keyboard and emoji panel.
        // Returning false lets the scroll view still handle the drag.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE){
                    if (getCurrentFocus() instanceof EditText) getCurrentFocus().clearFocus();
                    hideKeyborad(getCurrentFocus());
                    showPanel(false);
                }
                return false;
            }
        });
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Thumbnail side length is a third of the screen width after 44dp of margins. For example,
        // on a 1080px screen where 44dp is 132px, (1080 − 132) / 3 = 316px. It must be set before
        // imgCount below, because makeAllImg sizes every cell with it.
        widthPixels = outMetrics.widthPixels - AppUtils.dip2px(this, 11 * 4);
        widthPixels = widthPixels / 3;
        imageButton1.setOnClickListener(onClickListener);
        imageButton2.setOnClickListener(onClickListener);
        imageButton3.setOnClickListener(onClickListener);

        textView.setText("显示位置");
        awesomeText.setVisibility(View.GONE);
        roundLinearLayout.setOnClickListener(locationClick);
        title.setOnFocusChangeListener(this);
        content.setOnFocusChangeListener(this);

        // Tapping the body while the emoji panel is open switches back to text input: the panel
        // closes and the button shows the mood icon again.
        content.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                imageButton3.setMaterialDesignIcon(FontCharacterMaps.MaterialDesign.MD_MOOD);
                isMoodShow=false;
                showBtn3(true);
                showPanel(false);
            }
        });

        // The initial call hides the count badge and draws only the add-photo cell, since no
        // photos are selected yet.
        imgCount();

        captureManager = new ImageCaptureManager(this);
        // The capture manager restores the path of a photo being taken, so the camera result can
        // still be read if the activity was recreated while the camera was open.
        captureManager.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // This pairs with the restore in onCreate and keeps the pending camera file path across
        // recreation.
        captureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Refreshes both the count badge and the grid after any change to selectedPhotos. The badge is
     * INVISIBLE rather than GONE when empty, so it keeps its space; with three photos it reads
     * 3/9.
     */
    private void imgCount() {

        if (Lang.isEmpty(selectedPhotos)){
            roundLinearLayout2.setVisibility(View.INVISIBLE);
        }else {
            roundLinearLayout2.setVisibility(View.VISIBLE);
            textView2.setText(String.format("图片%d/%d", selectedPhotos.size(), imageMaxNum));
        }

        makeAllImg();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.topic_bar_publish, menu);
        MenuItem menuItem = menu.findItem(R.id.action_bar_publish);
        // The publish item uses a custom action view, so the click is set on that view instead of
        // going through onOptionsItemSelected.
        View view = MenuItemCompat.getActionView(menuItem);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        return true;
    }

    /**
     * Local file paths of the chosen photos, in display and upload order; the grid, the count
     * badge, the pager and the upload all read this one list.
     */
    ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Upper bound on photos per post, used by both picker buttons, the badge and the add cell.
     */
    int imageMaxNum = 9;
    int widthPixels = 0;

    /**
     * Rebuilds the whole grid from scratch on every change instead of updating cells one by one.
     * Each photo becomes a square cell, and the add cell is appended last.
     */
    private void makeAllImg() {
        flowLayout.removeAllViews();
        int margin = AppUtils.dip2px(this,5);
        int lmargin = AppUtils.dip2px(this,10);
        for(int i=0;i<selectedPhotos.size();i++) {
            View convertView = LayoutInflater.from(this).inflate(R.layout.cell_photo, null, false);
            // The loop index is copied into a final local so each click listener opens the pager
            // at its own photo.
            final int _index = i;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SocialTopicPublishActivity.this, PhotoPagerActivity.class);
                    intent.putExtra(PhotoPagerActivity.EXTRA_CURRENT_ITEM, _index);
                    // The pager gets the full list with delete enabled, so the list it returns on
                    // REQUEST_CODE_2 is the new complete selection.
                    intent.putExtra(PhotoPagerActivity.EXTRA_PHOTOS, selectedPhotos);
                    intent.putExtra(PhotoPagerActivity.EXTRA_SHOW_DELETE, true);
                    startActivityForResult(intent, REQUEST_CODE_2);
                }
            });
            ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            View vSelected = convertView.findViewById(R.id.v_selected);
            vSelected.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = ivPhoto.getLayoutParams();
            layoutParams.width = widthPixels;
            layoutParams.height = widthPixels;
            ivPhoto.setLayoutParams(layoutParams);
            // Entries are loaded as local files, so each one must be a filesystem path, as both
            // the picker and the capture manager supply.
            final Uri imageUri = Uri.fromFile(new File(selectedPhotos.get(i)));
            Glide.with(this)
                    .asDrawable()
                    .transition(GenericTransitionOptions.withNoTransition())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .centerCrop()
                            .override(widthPixels)
                            .dontAnimate()
                            .placeholder(R.drawable.ic_photo_black_48dp)
                            .error(R.drawable.ic_broken_image_black_48dp))
                    .thumbnail(0.5f)
                    .load(imageUri)
                    .into(ivPhoto);

            FlowLayout.LayoutParams layoutParams2 = new FlowLayout.LayoutParams(widthPixels,widthPixels);
            layoutParams2.bottomMargin=margin;
            layoutParams2.topMargin=margin;
            layoutParams2.leftMargin=lmargin;

            flowLayout.addView(convertView,layoutParams2);
        }

        // trailing cell that opens the picker while there is room for more photos
        if (selectedPhotos.size()<imageMaxNum) {
            View convertView = LayoutInflater.from(this).inflate(R.layout.cell_photo, null, false);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPanel(false);
                    hideKeyborad(getCurrentFocus());
                    PhotoPickerIntent intent = new PhotoPickerIntent(SocialTopicPublishActivity.this);
                    // Same capped picker as imageButton1, but no limit check is needed here
                    // because this cell exists only while there is room.
                    intent.setPhotoCount(imageMaxNum-Lang.length(selectedPhotos));
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });
            ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            View vSelected = convertView.findViewById(R.id.v_selected);
            vSelected.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = ivPhoto.getLayoutParams();
            layoutParams.width = widthPixels;
            layoutParams.height = widthPixels;
            ivPhoto.setLayoutParams(layoutParams);
            ivPhoto.setScaleType(ImageView.ScaleType.CENTER);
            ivPhoto.setImageResource(R.drawable.ic_cmr);

            FlowLayout.LayoutParams layoutParams2 = new FlowLayout.LayoutParams(widthPixels,widthPixels);
            layoutParams2.bottomMargin=margin;
            layoutParams2.topMargin=margin;
            layoutParams2.leftMargin=lmargin;
            flowLayout.addView(convertView,layoutParams2);
        }
    }

    private void onEmojiconClick(){
        isMoodShow =!isMoodShow;
        if (isMoodShow) {
            // The emoji fragment is created and attached once on the first opening and then kept;
            // later toggles only show or hide its container.
            if (emojiconsFragment==null) {
                emojiconsFragment = EmojiconsFragment.newInstance(false, this);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.frameLayout2, emojiconsFragment)
                        .commit();
            }
        }
        if (isMoodShow){
            imageButton3.setMaterialDesignIcon(FontCharacterMaps.MaterialDesign.MD_KEYBOARD);
            showPanel(true);
        }else{
            imageButton3.setMaterialDesignIcon(FontCharacterMaps.MaterialDesign.MD_MOOD);
            showPanel(false);
        }

        // The keyboard is swapped only when the body has focus: it is hidden while emojis are
        // shown and brought back when they close.
        if (getCurrentFocus()==content) {
            if (!isMoodShow) {
                showKeyborad(content);
            }else{
                hideKeyborad(content);
            }
        }
    }
    @Override
    public void onEmojiconClicked(Emojicon emoji) {
        // Emoji insertion is handed to the fragment helper, which writes into the body field.
        EmojiconsFragment.input(content, emoji);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the body field drives the emoji button. It appears when the body gains focus and
        // hides when focus moves away, for example to the title, and the panel closes in both
        // cases.
        if (v == content) {
            if (hasFocus){
                showBtn3(true);
                showPanel(false);
            }else{
                showBtn3(false);
                showPanel(false);
            }
        }
    }

    void save(){
        String tilteStr = title.getEditableText().toString();
        tilteStr = Strings.trim(tilteStr);
        // The title is trimmed before both checks, so surrounding spaces neither satisfy the blank
        // check nor count toward the 32-character limit.
        if(Strings.isBlank(tilteStr)){
            showShort("请输入标题吧");
            return;
        }
        if(tilteStr.length()>32){
            showShort("标题最多32个字");
            return;
        }

        String contentStr = content.getEditableText().toString();
        // The body may be blank only if at least one photo is attached; the body is sent
        // untrimmed.
        if(Strings.isBlank(contentStr) && Lang.length(selectedPhotos)==0){
            showShort("请输入内容");
            return;
        }
        UserService userService = UserService.service(this);
        try {
            // If the user is not logged in, publishing stops silently here; any prompt has to come
            // from requireLogin itself.
            userService.requireLogin();
        }catch (Exception e1){
            return;
        }



        AntsFilePost antspost = new AntsFilePost();
        antspost.setUrl("/BookMis/app/auth/topic/add");
        antspost.param("topic_content", contentStr);
        antspost.param("topic_title", tilteStr);
        antspost.param("topic_member_id", userService.getMemberId());
        // The bar id comes from the launching intent, so callers must supply the "topic_bar_id"
        // extra.
        antspost.param("topic_bar_id", getIntent().getStringExtra("topic_bar_id"));
        // The label is sent as the location only when it holds a city name, not either placeholder
        // text.
        if (!"显示位置".equals(textView.getText()) && !"定位中".equals(textView.getText())) {
            antspost.param("location", textView.getText().toString());
        }
        for (String photo : selectedPhotos) {
            // Every photo is attached under the same "image" field, in selection order.
            antspost.addFile("image", photo);
        }
        antspost.setProgress(new PostProgress(this,null));
        antspost.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String msg, Record data,Record bodyRecord) {
                if(success){
                    // The flag is set before finish() so the override skips the unsaved-content
                    // prompt. The event lets other screens listening for TOPIC_CHANGE reload.
                    isPublish=true;
                    tips(msg);
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.TOPIC_CHANGE));
                    finish();
                }else {
                    alert(msg);
                }
            }
        });
        antspost.setAntsQueue(antsQueue());
        antspost.request();
    }


    private void showBtn3(boolean isShow){
        if (isShow){
            imageButton3.setVisibility(View.VISIBLE);
        }else {
            // Hiding the button also resets the emoji state and icon, so the next press opens the
            // panel instead of closing it.
            isMoodShow=false;
            imageButton3.setVisibility(View.INVISIBLE);
            imageButton3.setMaterialDesignIcon(FontCharacterMaps.MaterialDesign.MD_MOOD);
        }
    }
    private void showKeyborad(View toggleButton){
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(toggleButton, InputMethodManager.SHOW_FORCED);
    }

    private void showPanel(boolean isShow){
        if (isShow) {
            frameLayout2.setVisibility(View.VISIBLE);
        }else {
            frameLayout2.setVisibility(View.GONE);
        }
    }

    void toggleKeyborad(){
        InputMethodManager inputManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void finish() {
        // After a successful publish the screen closes straight away. Otherwise any non-blank
        // title, non-blank body or selected photo counts as unsaved work and needs confirmation.
        if (isPublish){
            superFinish();
        }else {
            boolean hasData=false;

            String tilteStr = title.getEditableText().toString();
            if (!Strings.isBlank(tilteStr)){
                hasData=true;
            }

            if (!hasData) {
                String contentStr = content.getEditableText().toString();
                if(!Strings.isBlank(contentStr)){
                    hasData=true;
                }
            }

            if (!hasData && Lang.length(selectedPhotos)>0){
                hasData=true;
            }

            if(hasData){

                confirm("还有未完成的内容，确认要离开页面？", new OnBtnClickL() {
                    @Override
                    public void onBtnClick(BaseDialog<?> dialog) {
                        dialog.dismiss();
                        superFinish();
                    }
                });

            }else {
                superFinish();
            }
        }


    }

    /**
     * Goes around the override to close the screen unconditionally; it is used once leaving has
     * been decided.
     */
    public void superFinish(){
        super.finish();
    }

}
