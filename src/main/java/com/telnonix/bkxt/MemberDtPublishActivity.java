/*
 * Builds a post from text, which may include emoji, and from photos taken with the picker or the
 * camera, then uploads it. Photo paths live in selectedPhotos; each change, whether from the
 * picker, the photo pager or the camera, updates the list and calls imgCount(), which refreshes
 * the counter and rebuilds the thumbnail grid. The bottom emoji panel and the soft keyboard take
 * turns: isMoodShow tracks which one the mood button offers, and scrolling or starting another
 * action closes both. The publish item in the menu calls save(), and a successful save sets
 * isPublish so finish() skips its confirmation.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.awesome.material.AwesomeText;
import com.awesome.material.FontCharacterMaps;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.tool.AntsFilePost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivity;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.EmojiconsFragment;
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

/**
 * Screen for publishing a 动态: emoji-capable text and up to imageMaxNum photos, sent to
 * /BookMis/app/auth/dt/add; posts event 1500 so the 动态 lists reload. Leaving with unsent input
 * asks for confirmation first.
 */
public class MemberDtPublishActivity extends TelnonixToolbarActivity implements EmojiconsFragment.OnEmojiconClickedListener, View.OnFocusChangeListener {

    /**
     * Request code for the multi-photo picker; the returned paths are appended to the list.
     */
    private static final int REQUEST_CODE = 86;
    /**
     * Request code for the photo pager opened from a thumbnail; its result replaces the whole
     * list.
     */
    private static final int REQUEST_CODE_2 = 87;

    @Gum(resId = R.id.editText2)
    EmojiconEditText content;
    @Gum(resId = R.id.frameLayout2)
    FrameLayout frameLayout2;
    EmojiconsFragment emojiconsFragment;
    @Gum(resId = R.id.button3)
    AwesomeText imageButton3;
    /**
     * True while the emoji panel is meant to be open and the button shows the keyboard icon.
     */
    boolean isMoodShow = false;

    @Gum(resId = R.id.scrollView1)
    NestedScrollView scrollView;
    @Gum(resId = R.id.button1)
    AwesomeText imageButton1;
    @Gum(resId = R.id.button2)
    AwesomeText imageButton2;

    ImageCaptureManager captureManager;

    @Gum(resId = R.id.textView2)
    TextView textView2;
    @Gum(resId = R.id.flowLayout1)
    FlowLayout flowLayout;

    /**
     * Set once the post is accepted, so finish() closes without asking.
     */
    boolean isPublish = false;

    /**
     * Shared handler for the three bottom buttons; every button except the emoji toggle first
     * closes the emoji panel and the keyboard.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == imageButton3) {
                onEmojiconClick();
            } else {
                showPanel(false);
                hideKeyborad(getCurrentFocus());
                if (v == imageButton1) {
                    // At the limit nothing opens; otherwise the picker is capped at the remaining
                    // room, e.g. 4 selected leaves 5.
                    if (Lang.length(selectedPhotos) >= imageMaxNum) return;
                    PhotoPickerIntent intent = new PhotoPickerIntent(MemberDtPublishActivity.this);
                    intent.setPhotoCount(imageMaxNum - Lang.length(selectedPhotos));
                    startActivityForResult(intent, REQUEST_CODE);
                }
                if (v == imageButton2) {
                    if (Lang.length(selectedPhotos) >= imageMaxNum) return;
                    try {
                        // A file error while preparing the camera intent is only logged, and the
                        // camera is not opened.
                        Intent intent = captureManager.dispatchTakePictureIntent();
                        startActivityForResult(intent, ImageCaptureManager.REQUEST_TAKE_PHOTO);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private void hideKeyborad(View view) {
        // getCurrentFocus() can return null when nothing has focus, and then there is no window
        // token to hide the keyboard from.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            List<String> photos = null;
            if (requestCode == REQUEST_CODE || requestCode == REQUEST_CODE_2) {
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                // the pager returns the full remaining list, so it replaces the current one
                if (requestCode == REQUEST_CODE_2) {
                    selectedPhotos.clear();
                }
                // With no SELECTED_PHOTOS extra nothing is added; after the pager this leaves the
                // list empty.
                if (photos != null) {
                    selectedPhotos.addAll(photos);
                }
                imgCount();
            }

            if (requestCode == ImageCaptureManager.REQUEST_TAKE_PHOTO) {
                // The new photo is first added to the device gallery, then its path is appended
                // like a picked photo.
                captureManager.galleryAddPic();
                selectedPhotos.add(captureManager.getCurrentPhotoPath());
                imgCount();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dt_publish);
        setSwipeBackEnable(false);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only move events react: dragging the scroll view clears focus from an input
                // field, hides the keyboard and closes the emoji panel.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (getCurrentFocus() instanceof EditText) getCurrentFocus().clearFocus();
                    hideKeyborad(getCurrentFocus());
                    showPanel(false);
                }
                // Returning false leaves the event unconsumed, so the view still scrolls.
                return false;
            }
        });
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Cell width: screen width minus 44dp of margins, split into three columns.
        widthPixels = outMetrics.widthPixels - AppUtils.dip2px(this, 11 * 4);
        // E.g. if 44dp is 132px on a 1080px-wide screen, each cell is (1080 - 132) / 3 = 316px;
        // integer division drops any remainder.
        widthPixels = widthPixels / 3;
        imageButton1.setOnClickListener(onClickListener);
        imageButton2.setOnClickListener(onClickListener);
        imageButton3.setOnClickListener(onClickListener);
        // Focus on the content field closes the emoji panel through onFocusChange.
        content.setOnFocusChangeListener(this);

        // Tapping the content field switches back to the keyboard.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageButton3.setMaterialDesignIcon(FontCharacterMaps.MaterialDesign.MD_MOOD);
                isMoodShow = false;
                showPanel(false);
            }
        });

        // Draws the initial grid, which holds only the add cell.
        imgCount();

        captureManager = new ImageCaptureManager(this);
        // The capture manager's state is restored here and saved in onSaveInstanceState, so it
        // survives the activity being recreated.
        captureManager.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        captureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    private void imgCount() {
        // The counter is hidden when the list is empty and otherwise reads, e.g., "图片3/9".
        if (Lang.isEmpty(selectedPhotos)) {
            textView2.setVisibility(View.INVISIBLE);
        } else {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(String.format("图片%d/%d", selectedPhotos.size(), imageMaxNum));
        }
        makeAllImg();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.topic_bar_publish, menu);
        MenuItem menuItem = menu.findItem(R.id.action_bar_publish);
        // The publish item uses a custom action view, so the click is set on that view.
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
     * Local file paths of the chosen photos in display order; the same list is passed to the
     * pager.
     */
    ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Upper limit on photos per post; it sizes the picker request and the counter and decides
     * whether the add cell is shown.
     */
    int imageMaxNum = 9;
    /**
     * Side length in pixels of each square grid cell, set once in onCreate.
     */
    int widthPixels = 0;

    /**
     * Rebuilds the grid from scratch after every change, so each cell's index always matches
     * selectedPhotos; a trailing cell opens the picker while there is room for more.
     */
    private void makeAllImg() {
        flowLayout.removeAllViews();
        // Cells get 5dp above and below and 10dp on the left.
        int margin = AppUtils.dip2px(this, 5);
        int lmargin = AppUtils.dip2px(this, 10);
        for (int i = 0; i < selectedPhotos.size(); i++) {
            View convertView = LayoutInflater.from(this).inflate(R.layout.cell_photo, null, false);
            // The index is copied into a final local so each cell's listener opens the pager at
            // its own photo.
            final int _index = i;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MemberDtPublishActivity.this, PhotoPagerActivity.class);
                    intent.putExtra(PhotoPagerActivity.EXTRA_CURRENT_ITEM, _index);
                    intent.putExtra(PhotoPagerActivity.EXTRA_PHOTOS, selectedPhotos);
                    intent.putExtra(PhotoPagerActivity.EXTRA_SHOW_DELETE, true);
                    // The pager can delete photos and returns the list that remains.
                    startActivityForResult(intent, REQUEST_CODE_2);
                }
            });
            ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            convertView.findViewById(R.id.v_selected).setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = ivPhoto.getLayoutParams();
            layoutParams.width = widthPixels;
            layoutParams.height = widthPixels;
            ivPhoto.setLayoutParams(layoutParams);
            // Thumbnails load from local files through Glide, center-cropped and sized to the
            // cell, with no fade.
            Uri imageUri = Uri.fromFile(new File(selectedPhotos.get(i)));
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

            FlowLayout.LayoutParams layoutParams2 = new FlowLayout.LayoutParams(widthPixels, widthPixels);
            layoutParams2.bottomMargin = margin;
            layoutParams2.topMargin = margin;
            layoutParams2.leftMargin = lmargin;
            flowLayout.addView(convertView, layoutParams2);
        }

        // The add cell appears only below the limit, so a full set of 9 shows 9 thumbnails and no
        // add cell.
        if (selectedPhotos.size() < imageMaxNum) {
            View convertView = LayoutInflater.from(this).inflate(R.layout.cell_photo, null, false);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPanel(false);
                    hideKeyborad(getCurrentFocus());
                    PhotoPickerIntent intent = new PhotoPickerIntent(MemberDtPublishActivity.this);
                    intent.setPhotoCount(imageMaxNum - Lang.length(selectedPhotos));
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });
            ImageView ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo);
            convertView.findViewById(R.id.v_selected).setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = ivPhoto.getLayoutParams();
            layoutParams.width = widthPixels;
            layoutParams.height = widthPixels;
            ivPhoto.setLayoutParams(layoutParams);
            // The camera icon is centered at its own size rather than stretched to fill the cell.
            ivPhoto.setScaleType(ImageView.ScaleType.CENTER);
            ivPhoto.setImageResource(R.drawable.ic_cmr);

            FlowLayout.LayoutParams layoutParams2 = new FlowLayout.LayoutParams(widthPixels, widthPixels);
            layoutParams2.bottomMargin = margin;
            layoutParams2.topMargin = margin;
            layoutParams2.leftMargin = lmargin;
            flowLayout.addView(convertView, layoutParams2);
        }
    }

    private void onEmojiconClick() {
        isMoodShow = !isMoodShow;
        // The emoji fragment is created and attached to frameLayout2 on the first opening only;
        // later toggles reuse it.
        if (isMoodShow && emojiconsFragment == null) {
            emojiconsFragment = EmojiconsFragment.newInstance(false, this);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameLayout2, emojiconsFragment)
                    .commit();
        }
        // Opening shows the panel and hides the keyboard; closing hides the panel and brings the
        // keyboard back, but only when the content field has focus.
        if (isMoodShow) {
            imageButton3.setMaterialDesignIcon(FontCharacterMaps.MaterialDesign.MD_KEYBOARD);
            showPanel(true);
            hideKeyborad(getCurrentFocus());
        } else {
            imageButton3.setMaterialDesignIcon(FontCharacterMaps.MaterialDesign.MD_MOOD);
            showPanel(false);
            if (getCurrentFocus() == content) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(content, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emoji) {
        // Inserts the chosen emoji into the content field.
        EmojiconsFragment.input(content, emoji);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the content field gaining focus closes the panel; losing focus changes nothing.
        if (v == content && hasFocus) {
            showPanel(false);
        }
    }

    /**
     * Checks the input and posts the 动态 with all photos as multipart "image" files.
     */
    void save() {
        String contentStr = content.getEditableText().toString();
        // Text may be blank when at least one photo is attached; with neither, the prompt is
        // shown.
        if (Strings.isBlank(contentStr) && Lang.length(selectedPhotos) == 0) {
            showShort("请输入内容");
            return;
        }
        UserService userService = UserService.service(this);
        try {
            // If requireLogin throws, nothing is posted.
            userService.requireLogin();
        } catch (Exception e1) {
            return;
        }

        AntsFilePost antspost = new AntsFilePost();
        antspost.setUrl("/BookMis/app/auth/dt/add");
        antspost.param("dt_content", contentStr);
        antspost.param("dt_member_id", userService.getMemberId());
        // Every photo uses the same field name "image" and is sent as a separate part, in list
        // order.
        for (String photo : selectedPhotos) {
            antspost.addFile("image", photo);
        }
        antspost.setProgress(new PostProgress(this, null));
        antspost.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String msg, Record data, Record bodyRecord) {
                if (success) {
                    // isPublish is set before finish() so that the confirmation is skipped.
                    isPublish = true;
                    tips(msg);
                    // Event 1500 tells the 动态 lists that a post was added.
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.DT_CHANGE));
                    finish();
                } else {
                    // On failure the screen stays open with its input intact.
                    alert(msg);
                }
            }
        });
        antspost.setAntsQueue(antsQueue());
        antspost.request();
    }

    private void showPanel(boolean isShow) {
        // GONE rather than INVISIBLE, so the closed panel takes up no space.
        frameLayout2.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Closing with non-blank content or any photo first asks for confirmation; superFinish()
     * bypasses this check.
     */
    @Override
    public void finish() {
        // Whitespace-only text with no photos counts as empty, so the screen closes at once.
        if (isPublish || (Strings.isBlank(content.getEditableText().toString()) && Lang.length(selectedPhotos) == 0)) {
            superFinish();
        } else {
            confirm("还有未完成的内容，确认要离开页面？", new OnBtnClickL() {
                @Override
                public void onBtnClick(BaseDialog<?> dialog) {
                    dialog.dismiss();
                    superFinish();
                }
            });
        }
    }

    /**
     * Closes without the unsent-content check.
     */
    public void superFinish() {
        super.finish();
    }

}
