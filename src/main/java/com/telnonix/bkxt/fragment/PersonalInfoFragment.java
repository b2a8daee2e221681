/*
 * Shows and edits the signed-in member's profile as a three-section list: a header cell with
 * avatar, name and avatar wall, then rows for grade, sex and city, then rows for phone, password
 * and ID. The inner adapter fetches the profile by member id and binds every cell to its "info"
 * sub-record. Picking a photo from the header avatar or from the wall's add button runs three
 * steps: a photo picker, then the system crop writing into the cache file `out`, then an upload
 * whose isAvatar flag says which of the two started it. Each successful upload, set-avatar or
 * delete posts MEMBER_BASIC on EventBus, and onEventMainThread answers by reloading the adapter.
 */
package com.telnonix.bkxt.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.telnonix.ants.Ants;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.tool.AntsFilePost;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.BitmapGet;
import com.telnonix.ants.tool.BitmapResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.TelnonixSectionFragment;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.MemberLocationActivity;
import com.telnonix.bkxt.MemberNameActivity;
import com.telnonix.bkxt.MemberSexActivity;
import com.telnonix.bkxt.PersonalBandPhoneActivity;
import com.telnonix.bkxt.PersonalChangePhoneActivity;
import com.telnonix.bkxt.PersonalModifyCodeActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.SelectedGradeActivity;
import com.telnonix.bkxt.cell.GrzlInfoCell;
import com.telnonix.bkxt.cell.GrzlItemCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.apmem.tools.layouts.FlowLayout;
import org.nutz.json.Json;
import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

public class PersonalInfoFragment extends TelnonixSectionFragment {
    /**
     * Row labels for sections 1 and 2. Their lengths set the row counts, and each index matches
     * the field bound for that row in onBindCellViewHolder.
     */
    private String[] navs1 = {"年级", "性别", "城市"};
    private String[] navs2 = {"手机号码", "修改密码", "ID"};
    /**
     * Sent with the cropped image as the "isAvatar" parameter. It is 1 when the pick came from the
     * header avatar and 0 when it came from the wall's add button; adapterData also resets it to 0
     * after each profile load.
     */
    int isAvatar = 0;

    /**
     * Request codes that tell the two results apart in onActivityResult: 1 for the photo picker, 2
     * for the crop activity.
     */
    private static final int REQUEST_CODE = 1;
    private static final int REQUEST_CODE_2 = 2;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The name area of the header cell; the adapter wires this listener in
        // onCreateCellViewHolder. The current name is passed under V_KEY so the editor can show
        // it.
        if (v.getId() == R.id.relativeLayout1) {
            Class<?> cz = MemberNameActivity.class;
            PersonalDataAdapter grzlAdapter = (PersonalDataAdapter) getAdapterOf();
            String value = grzlAdapter.memberInfo.getString("member_name");
            startActivity(cz, V_KEY, value);
        }

        // The avatar area of the header cell flags the upload as the main avatar, then opens a
        // picker limited to one photo.
        if (v.getId() == R.id.relativeLayout) {
            isAvatar = 1;
            PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
            intent.setPhotoCount(1);
            startActivityForResult(intent, REQUEST_CODE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled picks and cancelled crops are ignored.
        if (resultCode == -1) {
            List<String> photos = null;
            if (requestCode == REQUEST_CODE) {
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                // Only a result with exactly one selected photo goes on to cropping; a null or
                // empty list stops here.
                if (Lang.length(photos) == 1) {
                    String path = photos.get(0);
                    crop(path);
                }
            }

            // By now the crop activity has written its output to `out`, which was set in crop or
            // restored in onCreate after recreation. That file is uploaded as the multipart field
            // "image".
            if (requestCode == REQUEST_CODE_2) {
                AntsFilePost antspost = new AntsFilePost();
                antspost.setUrl("/BookMis/app/auth/update/avatar");
                antspost.addFile("image", out.getAbsolutePath());
                antspost.param("isAvatar",""+isAvatar);
                antspost.setProgress(new PostProgress(getActivity(), null));
                // Shows the server message either way. On success, MEMBER_BASIC makes this
                // fragment's onEventMainThread reload the profile so the new image appears.
                antspost.setResponse(new BurroPostResponse() {
                    public void process(boolean success, String msg, Record data, Record bodyRecord) {
                        getTelnonixActivity().tips(msg);
                        if (success) {
                            EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
                        }
                    }
                });
                antspost.setAntsQueue(antsQueue());
                antspost.request();
            }
        }
    }

    /**
     * Crop output file. It has to survive process recreation while the crop activity is in front,
     * so it is saved and restored under "crop_out".
     */
    File out;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString("crop_out") != null) {
            out = new File(savedInstanceState.getString("crop_out"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (out != null) {
            outState.putString("crop_out", out.getAbsolutePath());
        }
    }
    String targetInfo;

    /**
     * Derives the output name from the source suffix: "/sdcard/DCIM/p.jpg" gives ".jpg" and a
     * cache file "avata.jpg", so every crop with that suffix reuses the same file. It asks for a
     * square 1:1 crop scaled to 600x600, written straight to that file ("return-data" false)
     * rather than returned in the intent. A path without a dot makes substring throw; the catch
     * absorbs it and no crop starts.
     */
    private void crop(String path) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        try {
            String suffix = path.substring(path.lastIndexOf("."), path.length());
            out = new File(getActivity().getExternalCacheDir(), "avata" + suffix);
            cropIntent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("outputX", 600);
            cropIntent.putExtra("outputY", 600);
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("output", Uri.fromFile(out));
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra("noFaceDetection", true);
            startActivityForResult(cropIntent, REQUEST_CODE_2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // Both profile events and basic-info events trigger a fresh network load through the
        // adapter.
        if (event.getCode() == BurroEvent.MEMBER_PROFILE || event.getCode() == BurroEvent.MEMBER_BASIC) {
            PersonalDataAdapter personalAdapter = (PersonalDataAdapter) getAdapterOf();
            personalAdapter.onRefresh();
        }
    }

    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
        return new PersonalDataAdapter(this, antsQueue());
    }

    /**
     * Loads the profile with newGet, keeps it in adapterData and binds the fixed sections from it.
     * Each section's view type is set in initIndexPathType and then used to pick the layout in
     * onCreateCellViewHolder.
     */
    public class PersonalDataAdapter extends GetAdapter {

        /**
         * View types for the header section and for the two row sections.
         */
        final static int MEMBER_INFO = 1;
        final static int NAV1 = 2;
        final static int NAV2 = 3;
        ImageView avatar;
        /**
         * memberInfo is the "info" sub-record that all cells and click handlers read; member keeps
         * the whole response.
         */
        Record memberInfo = new Record();
        Record member = new Record();

        public PersonalDataAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue) {
            super(onRecyclerViewListener, antsQueue);
        }

        public boolean hasFootViewInSection(int section) {
            return super.hasFootViewInSection(section);
        }

        public boolean hasHeadViewInSection(int section) {
            return super.hasHeadViewInSection(section);
        }

        @Override
        public int getSectionCount() {
            return 3;
        }

        @Override
        public int getRowCountInSection(int section) {
            // Section 0 is the single header cell, and sections 1 and 2 follow the label arrays,
            // giving 1 + 3 + 3 rows.
            if (section == 0) {
                return 1;
            } else if (section == 1) {
                return navs1.length;
            } else {
                return navs2.length;
            }
        }

        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder holder, IndexPath indexPath) {
            // recordOfIndexPath returns memberInfo for every index path, so all rows read fields
            // of the same record.
            Record record = recordOfIndexPath(indexPath);
            if (indexPath.getSection() == 0) {
                GrzlInfoCell grzlInfoCell = SimpleViewHolder.viewHolder(holder);
                grzlInfoCell.setRecord(record);
                grzlInfoCell.injectBitmap(grzlInfoCell.imageView, "member_avatar", R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
                grzlInfoCell.injectDefalut2TextView(grzlInfoCell.textView, "member_name", "待完善");
                // Rebuilds the whole wall on each bind from the comma-separated
                // "member_avatar_wall" field.
                doAvatarWall(grzlInfoCell.flowLayout, record.getString("member_avatar_wall"));
            } else {
                GrzlItemCell cell = SimpleViewHolder.viewHolder(holder);
                String label = "";
                // Placeholder used when a field is missing. It is also the marker tested below to
                // choose the value's colour.
                String value = "待完善";
                boolean isBlank = false;
                if (indexPath.getSection() == 1) {
                    label = navs1[indexPath.getRow()];
                    if (indexPath.getRow() == 0) {
                        value = record.getString("seqi_score", "待完善");
                    }

                    if (indexPath.getRow() == 1) {
                        value = record.getString("member_sex", "待完善");
                    }
                    if (indexPath.getRow() == 2) {
                        value = record.getString("member_areainfo", "待完善");
                    }
                }

                if (indexPath.getSection() == 2) {
                    label = navs2[indexPath.getRow()];
                    if (indexPath.getRow() == 0) {
                        value = record.getString("seqi_phone", "待完善");
                    }
                    if (indexPath.getRow() == 1) {
                        value = record.getString("", "");
                    }
                    if (indexPath.getRow() == 2) {
                        value = record.getString("member_id", "待完善");
                        cell.imageview.setVisibility(View.INVISIBLE);
                    }

                }

                cell.setText(label);
                cell.textView2.setText(value);
                if (isBlank) {
                    cell.pr.setVisibility(View.VISIBLE);
                } else {
                    cell.pr.setVisibility(View.INVISIBLE);
                }

                // A value still equal to the placeholder is drawn red, and any real value dark
                // grey.
                if (value.equals("待完善")) {
                    cell.textView2.setTextColor(Color.parseColor("#f04336"));
                    targetInfo = "";
                } else {
                    cell.textView2.setTextColor(Color.parseColor("#353535"));
                    targetInfo = "1";
                }
            }
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == MEMBER_INFO) {
                GrzlInfoCell grzlInfoCell = SimpleViewHolder.newViewHolder(GrzlInfoCell.class, parent, R.layout.cell_grzx_info);
                // Both header click areas route to the fragment's onClick, which tells them apart
                // by view id.
                grzlInfoCell.getItemView().findViewById(R.id.relativeLayout).setOnClickListener(PersonalInfoFragment.this);
                grzlInfoCell.getItemView().findViewById(R.id.relativeLayout1).setOnClickListener(PersonalInfoFragment.this);
                viewHolder = grzlInfoCell;
            } else {
                // NAV1 and NAV2 rows share the plain label/value layout.
                viewHolder = SimpleViewHolder.newViewHolder(GrzlItemCell.class, parent, R.layout.cell_grzx_item);
            }
            return viewHolder;
        }

        @Override
        protected void initIndexPathType(IndexPath indexPath) {
            if (indexPath.getSection() == 0) {
                indexPath.setType(MEMBER_INFO);
            }
            if (indexPath.getSection() == 1) {
                indexPath.setType(NAV1);
            }
            if (indexPath.getSection() == 2) {
                indexPath.setType(NAV2);
            }
        }

        @Override
        public void onItemClick(int position) {
            // Positions map to rows by the screen they open: 2 to 4 open grade, sex and city, 6
            // opens phone and 7 opens password. Any other position only reaches super.onItemClick.
            if (position == 2) {
                startActivity(SelectedGradeActivity.class, "grade_selected", memberInfo.getString("seqi_score"));
            }
            if (position == 3) {
                String value = memberInfo.getString("member_sex");
                startActivity(MemberSexActivity.class, V_KEY, value);
            }
            if (position == 4) {
                // The city editor receives the whole info record as JSON under
                // TelnonixActivity._DATA.
                startActivity(MemberLocationActivity.class, TelnonixActivity._DATA, Json.toJson(memberInfo.getMap()));
            }
            if (position == 6) {
                // No phone yet opens phone binding, otherwise phone changing.
                if (Strings.isBlank(memberInfo.getString("seqi_phone"))) {
                    startActivity(PersonalBandPhoneActivity.class);
                } else {
                    startActivity(PersonalChangePhoneActivity.class);
                }
            }
            if (position == 7) {
                startActivity(PersonalModifyCodeActivity.class);
            }
            super.onItemClick(position);
        }

        @Override
        protected void adapterData(Record record) {
            // Called with the loaded response. The "info" sub-record becomes the source for every
            // cell, and isAvatar goes back to 0.
            member = record;
            memberInfo = record.getRecord("info");
            isAvatar = 0;
        }

        @Override
        protected AntsGet newGet() {
            // The profile is requested for the member id held by UserService.
            UserService userService = UserService.service(getContext());
            AntsGet antsGet = new AntsGet();
            antsGet.setUrl("/BookMis/app/member/info");
            antsGet.param("member_id", userService.getMemberId());
            return antsGet;
        }

        @Override
        protected Record recordOfIndexPath(IndexPath indexPath) {
            return memberInfo;
        }

        public void doAvatarWall(FlowLayout flowLayout, String avatar_wall) {
            // A blank field becomes "", so the split yields no images and only the add button is
            // shown.
            if (Strings.isBlank(avatar_wall)) {
                avatar_wall = "";
            }
            if (flowLayout != null) {
                flowLayout.removeAllViews();

                // Tile side length, shared by the image tiles and the add button; every tile also
                // gets a 5dp margin on all sides.
                int width = AppUtils.getWidthOfScreen(getContext(), 64, 4);
                final int margen = AppUtils.dip2px(getContext(), 5);
                String[] images = Strings.splitIgnoreBlank(avatar_wall,",");
                // Full-size URLs for the image viewer, kept in tile order so a tile's index opens
                // its own image; the tiles themselves load the thumbnail strings. For example,
                // "a.thumb.jpg,b.thumb.png" gives two tiles plus the add button, and complete
                // holds FILE_HOST + "a" and FILE_HOST + "b".
                final ArrayList<String> complete = new ArrayList<>();
                for (String u : images) {
                    complete.add(Ants.FILE_HOST() + getUrlOf(u));
                }

                for (int i = 0; i < images.length; i++) {
                    makeAndAdd(flowLayout, images[i], width, margen, i, complete);
                }

                // Add button shown while the wall has fewer than 8 images
                if (images.length < 8) {
                    ImageView circleImageView = new ImageView(getContext());
                    FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(width, width);
                    circleImageView.setScaleType(ImageView.ScaleType.CENTER);
                    circleImageView.setImageResource(R.drawable.ic_cmr);
                    circleImageView.setBackgroundResource(R.drawable.burro_item_rounded_black_1);
                    layoutParams.setMargins(margen, margen, margen, margen);
                    flowLayout.addView(circleImageView, layoutParams);
                    circleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Wall uploads are flagged with isAvatar 0 before the same
                            // single-photo picker opens.
                            isAvatar = 0;
                            PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
                            intent.setPhotoCount(1);
                            startActivityForResult(intent, REQUEST_CODE);
                        }
                    });
                }
            }
        }

        /**
         * Removes ".thumb" together with the last extension. In "p.thumb.jpg" the last dot comes
         * before "jpg", so ".thumb.jpg" is replaced and "p" remains. A name without ".thumb" right
         * before its extension comes back unchanged, and a blank input gives null.
         */
        protected String getUrlOf(String thumbUrl) {
            String url = null;
            if (Strings.isBlank(thumbUrl)) {
                url = null;
            } else {
                int nposition = thumbUrl.lastIndexOf(".");
                url = thumbUrl.replace(".thumb" + thumbUrl.substring(nposition), "");
            }
            return url;
        }

        /**
         * Adds one rounded tile. A tap opens the viewer at this tile's index over complete, and a
         * long press offers set-as-avatar or delete for this thumbnail string.
         */
        private void makeAndAdd(FlowLayout flowLayout, final String url, int width, final int margen, final int index, final ArrayList<String> complete) {
            RoundedImageView circleImageView = new RoundedImageView(getContext());
            circleImageView.setCornerRadiusDimen(R.dimen.burro_image_corner_4dp);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(width, width);
            layoutParams.setMargins(margen, margen, margen, margen);
            flowLayout.addView(circleImageView, layoutParams);
            circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityDispatchCenter.openImageViewer(getContext(), complete, index);
                }
            });

            circleImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showActions(url);
                    // Returning true consumes the long press, so the tap handler does not also
                    // run.
                    return true;
                }
            });

            injectBitmapWithUrl(circleImageView, url, R.drawable.loading_default, R.anim.telnonix_scale_in);
        }

        /**
         * Dialog item 0 sets the given wall image as the avatar, and any other item deletes it.
         * The dialog is dismissed before the request starts.
         */
        private void showActions(final String avatar) {
            final String[] stringItems = {"设为头像", "删除"};
            final NormalListDialog normalListDialog = new NormalListDialog(getContext(), stringItems);
            normalListDialog.title("头像操作");
            normalListDialog.layoutAnimation(null);
            normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    normalListDialog.dismiss();
                    if (position == 0) {
                        setDefaultAvatar(avatar);
                    } else {
                        deleteAvatar(avatar);
                    }
                }

                private void setDefaultAvatar(String avatar) {
                    AntsPost antsPost = new AntsPost();
                    antsPost.setUrl("/BookMis/app/auth/set/avatar");
                    // Both requests send the thumbnail string as stored in the wall field and show
                    // the server message. On success they post MEMBER_BASIC, so the profile and
                    // the wall reload.
                    antsPost.param("avatar", avatar);
                    antsPost.setProgress(new PostProgress(getActivity(), null));
                    antsPost.setResponse(new BurroPostResponse() {
                        @Override
                        public void process(boolean success, String msg, Record data, Record bodyRecord) {
                            getTelnonixActivity().tips(msg);
                            if (success) {
                                EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
                            }
                        }
                    });
                    antsPost.setAntsQueue(antsQueue());
                    antsPost.request();
                }

                private void deleteAvatar(String avatar) {
                    AntsPost antsPost = new AntsPost();
                    antsPost.setUrl("/BookMis/app/auth/del/avatar");
                    antsPost.param("avatar", avatar);
                    antsPost.setProgress(new PostProgress(getActivity(), null));
                    antsPost.setResponse(new BurroPostResponse() {
                        @Override
                        public void process(boolean success, String msg, Record data, Record bodyRecord) {
                            getTelnonixActivity().tips(msg);
                            if (success) {
                                EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
                            }
                        }
                    });
                    antsPost.setAntsQueue(antsQueue());
                    antsPost.request();
                }
            });
            normalListDialog.show();
        }

        /**
         * Shows the default image, or clears the view when the id is not positive. It then
         * destroys any BitmapGet still attached to the view's tag, so a reused view cannot receive
         * an older image. A blank path stops here with the default shown; otherwise the new loader
         * is stored in the tag first. A memory-cache hit is shown at once, and a miss is requested
         * with delay value 100.
         */
        public void injectBitmapWithUrl(ImageView view, String path, int defalutResId, int loadAnim) {
            if (defalutResId > 0) {
                view.setImageResource(defalutResId);
            } else {
                view.setImageResource(0);
            }
            BitmapGet bitmapGet = (BitmapGet) view.getTag();
            if (bitmapGet != null) {
                bitmapGet.destroy();
            }
            if (!Strings.isBlank(path)) {
                // Loading needs the fragment's queue; without one, this throws rather than
                // skipping the image.
                if (antsQueue() == null) {
                    throw new RuntimeException("!!!! injectbitmap kid");
                }
                BitmapResponse bitmapResponse = new BitmapResponse();
                bitmapResponse.setDefaultImage(defalutResId);
                bitmapResponse.setView(view);
                bitmapResponse.setLoadAnim(loadAnim);
                bitmapGet = new BitmapGet(bitmapResponse);
                bitmapGet.setDelayLoad(100);
                bitmapGet.setAntsQueue(antsQueue());
                bitmapGet.setUrl(path);
                view.setTag(bitmapGet);
                Bitmap bitmap = bitmapGet.memeryGet();
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                } else {
                    bitmapGet.request();
                }
            }
        }
    }

    /**
     * Intent extra key under which the name and sex editors receive the current value.
     */
    public static String V_KEY = "_VKEY";
}
