/*
 * Shows and edits a teacher's profile as a sectioned list: a header cell with avatar, name, sex
 * and an avatar wall, then three groups of detail rows labelled by navs1, navs2 and navs3. The
 * inner adapter loads the profile with a GET keyed by the member id, keeps its "rows" record in
 * memberInfo, and binds every cell from that one record. Taps open an editor activity with the
 * current value, a teaching-years picker dialog, or the photo picker. A picked photo goes through
 * the system crop activity into the file held in out and is then uploaded with the isAvatar flag.
 * Successful edits post a MEMBER_BASIC event, and onEventMainThread answers it by reloading the
 * adapter, which also resets isAvatar to 0.
 */
package com.telnonix.bkxt.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.telnonix.ants.Ants;
import com.telnonix.ants.AntsQueue;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsFilePost;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.BitmapGet;
import com.telnonix.ants.tool.BitmapResponse;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixSectionFragment;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.adpter.GetAdapter;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.IndexPath;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.app.tool.RecyclerViewListener;
import com.telnonix.bkxt.FinishUniversityActivity;
import com.telnonix.bkxt.HighestDegreeActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.SelfDescriptionActivity;
import com.telnonix.bkxt.StudyProfessionalActivity;
import com.telnonix.bkxt.TeacherExperienceActivity;
import com.telnonix.bkxt.TeacherIdentifyActvity;
import com.telnonix.bkxt.TeacherLocationActivity;
import com.telnonix.bkxt.TeacherNameActivity;
import com.telnonix.bkxt.TeacherSexActivity;
import com.telnonix.bkxt.cell.GrzlItemCell;
import com.telnonix.bkxt.cell.TeacherGrzlCell;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.PickerScrollView;
import com.telnonix.bkxt.ext.Pickers;
import com.telnonix.bkxt.ext.UserService;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.apmem.tools.layouts.FlowLayout;
import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

public class TeacherInfoFragment extends TelnonixSectionFragment {

    /**
     * Extra key under which the editor activities receive the field's current value;
     * TeacherLocationActivity gets its value under "area" instead.
     */
    public static String V_KEY = "_VKEY";
    /**
     * Request code for the photo picker; a result with this code starts the crop step.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Request code for the crop activity; a result with this code uploads the file in out.
     */
    private static final int REQUEST_CODE_2 = 2;

    /**
     * Crop output file. It is assigned in crop() before the crop activity starts and read back
     * when REQUEST_CODE_2 returns, so the upload depends on crop() having run first.
     */
    File out;
    /**
     * Row labels for sections 1, 2 and 3 in order. Their lengths set the row counts and the row
     * index picks the label, so a new label also needs a field lookup in onBindCellViewHolder and
     * a position branch in onItemClick.
     */
    private String[] navs1 = {"老师身份", "老师教龄", "所在城市"};
    private String[] navs2 = {"最高学历", "毕业院校", "所学专业"};
    private String[] navs3 = {"自我描述", "教学经历"};

    /**
     * Handles clicks from the header cell, whose three areas are wired to this fragment in
     * onCreateCellViewHolder. Each branch reads the adapter's current memberInfo, which is the
     * initial new Record until the first load has finished.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.cell_teacher_info_rl_name) {
            Class mClass = TeacherNameActivity.class;
            // The cast holds because newAdapter always returns a TeacherInfoAdapter.
            TeacherInfoAdapter teacherInfoAdapter = (TeacherInfoAdapter) getAdapterOf();
            String value = teacherInfoAdapter.memberInfo.getString("member_name");
            startActivity(mClass, V_KEY, value);
        }
        if (v.getId() == R.id.cell_teacher_info_rl_sex) {
            Class mClass = TeacherSexActivity.class;
            TeacherInfoAdapter teacherInfoAdapter = (TeacherInfoAdapter) getAdapterOf();
            String value = teacherInfoAdapter.memberInfo.getString("member_sex");
            startActivity(mClass, V_KEY, value);
        }

        if (v.getId() == R.id.cell_teacher_info_relativeLayout1) {
            // Marks the coming upload as the main avatar; the avatar-wall camera tile sets 0
            // instead, and the value is read only when the crop result is uploaded.
            isAvatar = 1;
            PhotoPickerIntent intent = new PhotoPickerIntent(getActivity());
            // One photo only, which matches the single-path check in onActivityResult.
            intent.setPhotoCount(1);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker or crop results are ignored, leaving out and isAvatar as they were.
        if (resultCode == Activity.RESULT_OK) {
            List<String> photos = null;
            if (requestCode == REQUEST_CODE) {
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                // Only exactly one selected path moves on to cropping; any other count ends the
                // flow here.
                if (Lang.length(photos) == 1) {
                    String path = photos.get(0);
                    crop(path);
                }
            }
            if (requestCode == REQUEST_CODE_2) {
                //send file
                AntsFilePost antsFilePost = new AntsFilePost();
                antsFilePost.setUrl("/BookMis/app/auth/update/avatar");
                // Sends the image the crop activity wrote to out.
                antsFilePost.addFile("image", out.getAbsolutePath());
                // The flag goes as text: "1" after a header avatar tap, "0" after a wall camera
                // tile tap or a reload.
                antsFilePost.param("isAvatar", isAvatar + "");
                antsFilePost.setProgress(new PostProgress(getActivity(), null));
                antsFilePost.setResponse(new BurroPostResponse() {
                    @Override
                    public void process(boolean success, String msg, Record data, Record bodyRecord) {
                        // The server message is shown whether or not the upload succeeded; only
                        // success posts the event that reloads the list.
                        getTelnonixActivity().tips(msg);
                        if (success) {
                            EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
                        }
                    }
                });
                antsFilePost.setAntsQueue(antsQueue());
                antsFilePost.request();
            }
        }
    }

    /**
     * Starts the system crop activity for a square 600 by 600 image that is written straight to a
     * file instead of being returned in the intent.
     */
    private void crop(String path) {
        Intent in = new Intent("com.android.camera.action.CROP");
        String suffix = null;
        try {
            // The extension is taken from the last dot, so "/x/p.jpg" gives ".jpg" and out becomes
            // "avata.jpg" in the external cache dir. A path with no dot makes substring(-1) throw;
            // the catch only prints it, and no crop starts.
            suffix = path.substring(path.lastIndexOf("."), path.length());
            out = new File(getActivity().getExternalCacheDir(), "avata" + suffix);
            in.setDataAndType(Uri.fromFile(new File(path)), "image/*");
            in.putExtra("crop", "true");
            in.putExtra("outputX", 600);
            in.putExtra("outputY", 600);
            in.putExtra("scale", true);
            in.putExtra("aspectX", 1);
            in.putExtra("aspectY", 1);
            in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
            // With return-data false and EXTRA_OUTPUT set, the result is read from out, which is
            // why the REQUEST_CODE_2 branch never looks at the returned intent.
            in.putExtra("return-data", false);
            in.putExtra("noFaceDetection", true);
            startActivityForResult(in, REQUEST_CODE_2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventMainThread(BurroEvent event) {
        // Both profile event codes reload the adapter so every cell rebinds from fresh data; other
        // codes are ignored.
        if (event.getCode() == BurroEvent.MEMBER_PROFILE || event.getCode() == BurroEvent.MEMBER_BASIC) {
            TeacherInfoAdapter teacherInfoAdapter = (TeacherInfoAdapter) getAdapterOf();
            teacherInfoAdapter.onRefresh();
        }
    }


    @Override
    protected RecyclerView.Adapter<? extends RecyclerView.ViewHolder> newAdapter() {
        return new TeacherInfoAdapter(this, antsQueue());
    }

    /**
     * Sectioned adapter that loads the profile through newGet, stores it in adapterData, maps
     * index paths to view types and cells, and holds the state of the teaching-years dialog.
     */
    public class TeacherInfoAdapter extends GetAdapter {
        static final int TEACHER_INFO = 1;
        static final int NAV1 = 2;
        static final int NAV2 = 3;
        static final int NAV3 = 4;
        /**
         * The "rows" sub-record of the last response. Every cell and click handler reads its
         * fields from here, and it starts as an empty new Record until the first load.
         */
        Record memberInfo = new Record();
        /**
         * The whole last response, kept beside memberInfo.
         */
        Record member = new Record();
        /**
         * Views, picker entries and current choice of the teaching-years dialog; openDialog
         * replaces all of them on each call.
         */
        TextView sure, cancel;
        private String[] name;
        private List<Pickers> list;
        private String[] id;
        View view;
        PickerScrollView pickerScrollView;
        Dialog dialog;
        /**
         * Label of the current picker selection, sent as accumulativetime when the dialog is
         * confirmed.
         */
        String age;
        ImageView avatar;

        public TeacherInfoAdapter(RecyclerViewListener onRecyclerViewListener, AntsQueue antsQueue) {
            super(onRecyclerViewListener, antsQueue);
        }


        @Override
        public boolean hasFootViewInSection(int sectionIndex) {
            return super.hasFootViewInSection(sectionIndex);
        }

        @Override
        public boolean hasHeadViewInSection(int sectionIndex) {
            return super.hasHeadViewInSection(sectionIndex);
        }

        @Override
        public int getSectionCount() {
            // Four sections: the header, then the navs1, navs2 and navs3 groups.
            return 4;
        }

        @Override
        public int getRowCountInSection(int sectionIndex) {
            // Row counts are 1, 3, 3 and 2, nine cells in all; any section index past 2 falls
            // through to navs3.length.
            return sectionIndex == 0 ?
                    1 : sectionIndex == 1 ? navs1.length :
                    sectionIndex == 2 ? navs2.length : navs3.length;
        }

        @Override
        public void onBindCellViewHolder(RecyclerView.ViewHolder viewHolder, IndexPath indexPath) {
            // The same memberInfo record comes back for every index path, so each row picks its
            // own field by section and row below.
            Record record = recordOfIndexPath(indexPath);
            if (indexPath.getSection() == 0) {
                TeacherGrzlCell grzlInfoCell = SimpleViewHolder.viewHolder(viewHolder);
                grzlInfoCell.setRecord(record);
                // Shows member_avatar in the header, with the default member drawable until the
                // image loads.
                grzlInfoCell.injectBitmap(grzlInfoCell.imageView, "member_avatar",
                        R.drawable.ic_default_member_avatar, R.anim.telnonix_rolate_45);
                grzlInfoCell.injectDefalut2TextView(grzlInfoCell.name, "member_name",
                        "待完善");

                grzlInfoCell.injectDefalut2TextView(grzlInfoCell.sex, "member_sex",
                        "待完善");
                // Rebuilds the avatar wall from the comma-separated member_avatar_wall field on
                // every bind.
                doAvatarWall(grzlInfoCell.flowLayout, record.getString("member_avatar_wall"));
            } else {
                GrzlItemCell cell = SimpleViewHolder.viewHolder(viewHolder);
                // A row that matches no branch keeps an empty label and "待完善".
                String lt = "";
                String value = "待完善";
                if (indexPath.getSection() == 1) {
                    lt = navs1[indexPath.getRow()];
                    if (indexPath.getRow() == 0) {
                        // A missing field falls back per row: "必填" on the rows treated as
                        // required, "待完善" on the others; for example, a missing xueli shows "必填".
                        value = record.getString("member_profession", "必填");
                    }
                    if (indexPath.getRow() == 1) {
                        value = record.getString("accumulativetime", "待完善");
                    }
                    if (indexPath.getRow() == 2) {
                        value = record.getString("member_areainfo", "待完善");
                    }
                }
                if (indexPath.getSection() == 2) {
                    lt = navs2[indexPath.getRow()];
                    if (indexPath.getRow() == 0) {
                        value = record.getString("xueli", "必填");
                    }
                    if (indexPath.getRow() == 1) {
                        value = record.getString("teacherschool", "必填");
                    }
                    if (indexPath.getRow() == 2) {
                        value = record.getString("specialty", "必填");
                    }
                }
                if (indexPath.getSection() == 3) {
                    lt = navs3[indexPath.getRow()];
                    if (indexPath.getRow() == 0) {
                        value = record.getString("teacher_describe", "待完善");
                    }
                    if (indexPath.getRow() == 1) {
                        value = record.getString("seqi_user_teacherjingli", "必填");
                    }

                }
                cell.setText(lt);
                cell.textView2.setText(value);
                // The color choice depends on the displayed text, so a stored value equal to "必填"
                // is colored like a missing one. Every other value sets the normal color, which
                // also resets recycled views.
                if (value.equals("必填")) {
                    cell.textView2.setTextColor(Color.parseColor("#f04336"));
                } else {
                    cell.textView2.setTextColor(Color.parseColor("#353535"));
                }
            }
        }

        @Override
        protected RecyclerView.ViewHolder onCreateCellViewHolder(ViewGroup parent, int type) {
            RecyclerView.ViewHolder viewHolder = null;
            // The header type gets its own layout and routes its avatar, name and sex areas to the
            // fragment's onClick; NAV1, NAV2 and NAV3 all share one item layout.
            if (type == TEACHER_INFO) {
                TeacherGrzlCell teacherGrzlCell = SimpleViewHolder.newViewHolder(TeacherGrzlCell.class, parent, R.layout.cell_teacher_info);
                teacherGrzlCell.getItemView().findViewById(R.id.cell_teacher_info_relativeLayout1).setOnClickListener(TeacherInfoFragment.this);
                teacherGrzlCell.getItemView().findViewById(R.id.cell_teacher_info_rl_name).setOnClickListener(TeacherInfoFragment.this);
                teacherGrzlCell.getItemView().findViewById(R.id.cell_teacher_info_rl_sex).setOnClickListener(TeacherInfoFragment.this);
                viewHolder = teacherGrzlCell;
            } else {
                viewHolder = SimpleViewHolder.newViewHolder(GrzlItemCell.class, parent, R.layout.cell_grzx_item);
            }
            return viewHolder;
        }

        @Override
        protected void initIndexPathType(IndexPath indexPath) {
            // The view type follows the section number; only TEACHER_INFO gets a different cell in
            // onCreateCellViewHolder.
            if (indexPath.getSection() == 0) {
                indexPath.setType(TEACHER_INFO);
            }
            if (indexPath.getSection() == 1) {
                indexPath.setType(NAV1);
            }
            if (indexPath.getSection() == 2) {
                indexPath.setType(NAV2);
            }
            if (indexPath.getSection() == 3) {
                indexPath.setType(NAV3);
            }
        }

        /**
         * position is a flat adapter position: 2 to 4 match the section 1 rows, 6 to 8 section 2
         * and 10 to 11 section 3. Other positions such as 0, 1, 5 and 9 only reach
         * super.onItemClick.
         */
        @Override
        public void onItemClick(int position) {
            //老师身份
            if (position == 2) {
                String value = memberInfo.getString("member_profession");
                startActivity(TeacherIdentifyActvity.class, V_KEY, value);
            }
            //老师教龄
            if (position == 3) {
                // Teaching years are edited in a bottom dialog here instead of a separate
                // activity.
                openDialog();
            }
            //所在城市
            if (position == 4) {
                startActivity(TeacherLocationActivity.class, "area", memberInfo.getString("member_areainfo"));
            }
            //最高学历
            if (position == 6) {
                String value = memberInfo.getString("xueli");
                startActivity(HighestDegreeActivity.class, V_KEY, value);
            }
            //毕业院校
            if (position == 7) {
                String value = memberInfo.getString("teacherschool");
                startActivity(FinishUniversityActivity.class, V_KEY, value);
            }
            //所学专业
            if (position == 8) {
                String value = memberInfo.getString("specialty");
                startActivity(StudyProfessionalActivity.class, V_KEY, value);
            }
            //自我描述
            if (position == 10) {
                // These two editors are started without a current-value extra.
                startActivity(SelfDescriptionActivity.class);
            }
            //教学经历
            if (position == 11) {
                startActivity(TeacherExperienceActivity.class);
            }
            // The superclass handler runs after any branch above, for every position.
            super.onItemClick(position);
        }

        @Override
        protected void adapterData(Record record) {
            // Stores the loaded response and resets isAvatar to 0, so after any reload an upload
            // targets the wall until the header avatar is tapped again.
            member = record;
            memberInfo = record.getRecord("rows");
            isAvatar = 0;
        }

        @Override
        protected AntsGet newGet() {
            // Builds the GET that loads the profile of the member whose id UserService holds.
            UserService userService = UserService.service(getActivity());
            AntsGet antsGet = new AntsGet();
            antsGet.setUrl("/Seqi/teacher_ziliao_select.ohtml");
            antsGet.param("member_id", userService.getMemberId());
            return antsGet;
        }

        @Override
        protected Record recordOfIndexPath(IndexPath indexPath) {
            return memberInfo;
        }

        /**
         * 教龄弹出框
         */
        private void openDialog() {
            // A new dialog and view tree on each call; the fields point at the latest one, which
            // is the one the confirm and cancel listeners dismiss.
            dialog = new Dialog(getContext(), R.style.myDialog);
            view = LayoutInflater.from(getContext()).inflate(R.layout.activity_teacher_age, null);
            sure = (TextView) view.findViewById(R.id.activity_teacher_age_tv_sure);
            cancel = (TextView) view.findViewById(R.id.activity_teacher_age_tv_cancel);
            pickerScrollView = (PickerScrollView) view.findViewById(R.id.activity_teacher_age_psv);
            list = new ArrayList<Pickers>();
            // Ids and labels are paired by index, so both arrays must keep the same length.
            id = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
            name = new String[]{"1年", "2年", "3年", "4年", "5年", "6年", "7年", "8年", "9年", "10年"};
            for (int i = 0; i < name.length; i++) {
                list.add(new Pickers(name[i], id[i]));
            }
            pickerScrollView.setData(list);
            // age starts as the preselected first item and is then updated by the select listener.
            // The update request sends the label text (for example "3年") from getShowConetnt, not
            // the id.
            pickerScrollView.setSelected(0);
            age = list.get(0).getShowConetnt();
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserService userService = UserService.service(getActivity());
                    AntsGet antsGet = new AntsGet();
                    // On success a MEMBER_BASIC event reloads the list and the dialog closes; on
                    // failure nothing happens and the dialog stays open.
                    antsGet.setRefresh(true);
                    antsGet.setUrl("/Seqi/teacher_accumulativetime_update.ohtml");
                    antsGet.param("accumulativetime", age);
                    antsGet.param("member_id", userService.getMemberId());
                    antsGet.setResponse(new JsonResponse() {
                        @Override
                        public void onRequestSuccess(Request request, Record t) {
                            EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
                            dialog.dismiss();
                        }

                        @Override
                        public void onRequestFailure(Request request, Throwable t) {

                        }
                    });
                    antsGet.setAntsQueue(antsQueue());
                    antsGet.request();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            pickerScrollView.setOnSelectListener(new PickerScrollView.onSelectListener() {
                @Override
                public void onSelect(Pickers pickers) {
                    age = pickers.getShowConetnt();
                }
            });
            dialog.setContentView(view);
            Window dialogWindow = dialog.getWindow();
            // Docks the dialog at the bottom at full width and content height, with the decor
            // padding removed so the layout reaches the screen edges.
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取对话框当前的参数值
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialog.show();
        }

        /**
         * Clears and rebuilds the wall: one rounded image per non-blank comma entry, then a camera
         * tile while there are fewer than eight entries. For example,
         * "a.jpg.thumb.jpg,b.jpg.thumb.jpg" gives two images and the tile, while eight entries
         * give no tile.
         */
        public void doAvatarWall(FlowLayout flowLayout, String avatarWall) {
            // Null or blank becomes "", so the split produces no entries and only the camera tile
            // is added.
            if (Strings.isBlank(avatarWall)) {
                avatarWall = "";
            }
            if (flowLayout != null) {
                flowLayout.removeAllViews();
                int avatarSize = AppUtils.getWidthOfScreen(getContext(), 64, 4);
                int avatarMargin = AppUtils.dip2px(getContext(), 5);
                String[] avatars = Strings.splitIgnoreBlank(avatarWall, ",");
                // Full-size URLs: each entry has its thumb suffix stripped by getUrlOf and
                // FILE_HOST prefixed. The viewer gets this list and the tapped index, while the
                // tiles themselves load the raw entry.
                final ArrayList<String> complete = new ArrayList<>();
                for (String string : avatars) {
                    complete.add(Ants.FILE_HOST() + getUrlOf(string));
                }
                for (int i = 0; i < avatars.length; i++) {
                    String url = avatars[i];
                    makeAndAdd(flowLayout, url, avatarSize, avatarMargin, i, complete);
                }
                if (avatars.length < 8) {
                    ImageView circleImageView = new ImageView(getContext());
                    FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(avatarSize, avatarSize);
                    circleImageView.setScaleType(ImageView.ScaleType.CENTER);
                    circleImageView.setImageResource(R.drawable.ic_cmr);
                    circleImageView.setBackgroundResource(R.drawable.burro_item_rounded_black_1);
                    layoutParams.bottomMargin = avatarMargin;
                    layoutParams.topMargin = avatarMargin;
                    layoutParams.rightMargin = avatarMargin;
                    layoutParams.leftMargin = avatarMargin;
                    flowLayout.addView(circleImageView, layoutParams);
                    circleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The camera tile resets the flag to 0, so the cropped upload goes to
                            // the wall rather than the main avatar.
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
         * Strips ".thumb" plus the final extension, so a thumb path keeps the full name before it:
         * "a/b.jpg.thumb.jpg" becomes "a/b.jpg". A path without ".thumb" directly before its extension
         * comes back unchanged. A blank input returns null, which FILE_HOST + null would turn into
         * the text "null".
         */
        protected String getUrlOf(String thumburl) {
            if (Strings.isBlank(thumburl)) {
                return null;
            }
            int lastIndex = thumburl.lastIndexOf(".");
            return thumburl.replace(".thumb" + thumburl.substring(lastIndex), "");
        }

        /**
         * Adds one tile of fixed square size with equal margins. A tap opens the viewer at its
         * index, and a long press offers actions on the raw entry string.
         */
        private void makeAndAdd(FlowLayout flowLayout, final String avatar, int avatarSize, int margin, final int index, final ArrayList<String> complete) {
            RoundedImageView circleImageView = new RoundedImageView(getContext());
            circleImageView.setCornerRadiusDimen(R.dimen.burro_image_corner_4dp);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(avatarSize, avatarSize);
            layoutParams.bottomMargin = margin;
            layoutParams.topMargin = margin;
            layoutParams.rightMargin = margin;
            layoutParams.leftMargin = margin;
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
                    showActions(avatar);
                    // Returning true consumes the long press, so the tap listener does not also
                    // open the viewer.
                    return true;
                }
            });
            injectBitmapWithUrl(circleImageView, avatar, R.drawable.loading_default, R.anim.telnonix_scale_in);
        }

        /**
         * Option 0 sets the entry as the avatar and any other option deletes it. Both send the raw
         * entry string as "avatar" and reload the list on success through MEMBER_BASIC.
         */
        private void showActions(final String avatar) {
            String[] items = {"设为头像", "删除"};
            final NormalListDialog normalListDialog = new NormalListDialog(getContext(), items);
            normalListDialog.title("头像操作");
            normalListDialog.layoutAnimation(null);
            normalListDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list dialog closes before either request starts.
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
         * Shows the placeholder, destroys any earlier BitmapGet kept in the view's tag so a
         * recycled view doesn't receive an old image, then stores the new request in the tag. A
         * memory-cache hit sets the bitmap at once; a miss starts a delayed request.
         */
        public void injectBitmapWithUrl(ImageView view, String path, int defalutResId, int loadAnim) {
            // A non-positive defalutResId clears the image with resource 0 instead of showing a
            // placeholder.
            if (defalutResId > 0) {
                view.setImageResource(defalutResId);
            } else {
                view.setImageResource(0);
            }
            // The tag must be null or a BitmapGet; any other tag on the view would fail this cast.
            BitmapGet bitmapGet = (BitmapGet) view.getTag();
            if (bitmapGet != null) {
                bitmapGet.destroy();
            }
            // A blank path leaves only the placeholder and starts no request.
            if (!Strings.isBlank(path)) {
                if (antsQueue() == null) {
                    // No queue means the request cannot be scheduled, so this throws instead of
                    // silently showing nothing.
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
     * Upload target flag read when the crop result is uploaded: 1 after a header avatar tap, 0
     * after a camera tile tap or a data load.
     */
    int isAvatar = 0;
}
