/*
 * Shows a teacher's profile. It reads the teacher_id extra, requests the personal data record, and
 * fills five text fields with the returned values, or with fixed placeholder text when a value is
 * blank. It also lays out the avatar wall as square rounded thumbnails in a flow layout. Each
 * thumbnail loads through injectBitmapWithUrl, which keeps the pending loader in the view's tag.
 * Tapping a thumbnail opens the image viewer on a list of full-size URLs built in the same order
 * as the tiles. initView must run before the request, because the response handler writes into the
 * views it looks up.
 */
package com.telnonix.bkxt;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.Ants;
import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.BitmapGet;
import com.telnonix.ants.tool.BitmapResponse;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;
import org.nutz.lang.Strings;

public class TeacherMienActivity extends TelnonixToolbarActivityTwo {
    private TextView identify;
    private TextView degree;
    private TextView school;
    private TextView profession;
    private TextView describeSelf;
    /**
     * Both stay null until initView runs; doAvatarWall checks flowLayout for null before using it.
     */
    FlowLayout flowLayout;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_mien);
        setToolBarText("教师资料");
        // Views are looked up before the request is sent because the success callback writes
        // straight into them.
        initView();
        setTeacherMienData();
    }

    private void setTeacherMienData() {
        AntsGet ants=new AntsGet();
        ants.setUrl("/Seqi/personal_data.ohtml");
        // The teacher id comes from the launching intent's extras under the key teacher_id.
        ants.param("member_id",getIntent().getExtras().getString("teacher_id"));
        ants.setProgress(new PostProgress(TeacherMienActivity.this,null));
        ants.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record js) {
                // Every profile value read below sits under the rows record of the response.
                Record record = js.getRecord("rows");
                String member_avatar_wall = record.getString("member_avatar_wall");
                // The avatar wall arrives as one comma-separated string of thumbnail paths and is
                // drawn before the text fields are set.
                doAvatarWall(member_avatar_wall);

                String memberProfession=record.getString("member_profession");//认证身份
                // Each field below follows the same rule: a value that Strings.isBlank accepts
                // (null, empty or whitespace) is replaced by a fixed placeholder text.
                if (!Strings.isBlank(memberProfession)){
                    identify.setText(memberProfession);
                }else {
                    identify.setText("该教师未选择身份");
                }

                String xueli=record.getString("xueli");
                if (!Strings.isBlank(xueli)){
                    degree.setText(xueli);
                }else {
                    degree.setText("该教师未选择学历");
                }

                String teacherschool=record.getString("teacherschool");
                if (!Strings.isBlank(teacherschool)){
                    school.setText(teacherschool);
                }else {
                    school.setText("该教师未选择毕业院校");
                }

                String specialty=record.getString("specialty");
                if (!Strings.isBlank(specialty)){
                    profession.setText(specialty);
                }else {
                    profession.setText("该教师未填写专业");
                }

                String teacher_describe=record.getString("teacher_describe");
                if (!Strings.isBlank(teacher_describe)){
                    describeSelf.setText(teacher_describe);
                }else {
                    describeSelf.setText("该教师未填写自我描述");
                }



            }

            @Override
            public void onRequestFailure(Request request, Throwable t) {

            }
        });
        // The request runs on this activity's queue, which the thumbnail loads also use.
        ants.setAntsQueue(antsQueue());
        ants.request();
    }

    private void initView() {
        identify = (TextView) findViewById(R.id.activity_teacher_mien_tv_identify);
        degree = (TextView) findViewById(R.id.activity_teacher_mien_tv_degree);
        school = (TextView) findViewById(R.id.activity_teacher_mien_tv_school);
        profession = (TextView) findViewById(R.id.activity_teacher_mien_tv_profession);
        describeSelf = (TextView) findViewById(R.id.activity_teacher_mien_scribeSelf);
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout1);
        imageView = (ImageView) findViewById(R.id.imageView1);
    }

    public void doAvatarWall(String avatarwall) {
        // Blank input becomes an empty string, so the split below gets a non-null value and yields
        // no tiles.
        if (Strings.isBlank(avatarwall)) {
            avatarwall = "";
        }
        if (flowLayout != null) {
            // Old tiles are removed first, so calling this again replaces the wall rather than
            // adding to it.
            flowLayout.removeAllViews();
            int w = AppUtils.getWidthOfScreen(TeacherMienActivity.this, 64, 4);
            // l is a 5dp margin converted to pixels and used on all four sides of each tile; w is
            // used as both the width and the height.
            int l = AppUtils.dip2px(this, 5);
            String[] walls = Strings.splitIgnoreBlank(avatarwall, ",");
            final ArrayList<String> complete = new ArrayList<String>();
            // complete holds each entry's full-size path with the file host prefixed, in the same
            // order as walls, so tile i opens the viewer at entry i of this list.
            for (String hw : walls) {
                complete.add(Ants.FILE_HOST()+getUrlOf(hw));
            }
            for (int i = 0; i < walls.length; i++) {
                final int index = i;
                final String avaurl = walls[i];
                // The tile itself loads the thumbnail path exactly as given, without the host
                // prefix.
                makeAndAdd(flowLayout, avaurl, w, l, index, complete);
            }
        }

    }

    /**
     * Turns a thumbnail path into the full image path by removing ".thumb" and the final
     * extension, e.g. "a/b.jpg.thumb.jpg" becomes "a/b.jpg". Blank input returns null.
     */
    protected String getUrlOf(String thumburl) {
        String url=null;
        if (!Strings.isBlank(thumburl)) {
            int lastIndex = thumburl.lastIndexOf(".");
            // Only the last extension is used: the text ".thumb" followed by that extension is
            // deleted wherever it appears in the path.
            url=thumburl.replace(".thumb"+thumburl.substring(lastIndex), "");
            return url;
        }
        return url;
    }

    private void makeAndAdd(FlowLayout flowLayout,
                            final String avaurl, int w, int l,
                            final int index, final ArrayList<String> complete) {
        RoundedImageView view = new RoundedImageView(TeacherMienActivity.this);
        view.setCornerRadiusDimen(R.dimen.burro_image_corner_4dp);
        FlowLayout.LayoutParams p = new FlowLayout.LayoutParams(w, w);
        p.bottomMargin = l;
        p.topMargin = l;
        p.rightMargin = l;
        p.leftMargin = l;
        // The tile is added before its image starts loading, so it takes its place in the layout
        // while the bitmap is still pending.
        flowLayout.addView(view, p);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityDispatchCenter
                        .openImageViewer(TeacherMienActivity.this,
                                complete, index);
            }
        });
        // The tile shows the default loading drawable until its bitmap arrives, then plays the
        // scale-in animation.
        injectBitmapWithUrl(view, avaurl, R.drawable.loading_default,
                R.anim.telnonix_scale_in);
    }

    public void injectBitmapWithUrl(ImageView view, String url,
                                    int defalutResId, int loadAnim) {
        // A non-positive defalutResId clears the image instead of showing a placeholder.
        if (defalutResId > 0) {
            view.setImageResource(defalutResId);
        } else {
            view.setImageResource(0);
        }
        // The view's tag holds the loader last started for it; destroying that loader keeps an
        // older load from landing in a view that now shows another URL.
        BitmapGet preGet = (BitmapGet) view.getTag();
        if (preGet != null)
            preGet.destroy();

        // A blank URL stops here, and the view shows only the placeholder.
        if (!Strings.isBlank(url)) {
            // Loading needs this activity's request queue; without one, the method fails at once
            // with a RuntimeException.
            if (antsQueue() == null) {
                throw new RuntimeException("!!!! injectbitmap kid");
            }
            BitmapResponse response = new BitmapResponse();
            response.setDefaultImage(defalutResId);
            response.setView(view);
            response.setLoadAnim(loadAnim);
            BitmapGet bget = new BitmapGet(response);
            bget.setDelayLoad(100);
            bget.setAntsQueue(antsQueue());
            bget.setUrl(url);
            view.setTag(bget);
            // On a memory-cache hit the bitmap is shown right away and no request is sent;
            // otherwise the load starts with the delay of 100 set above.
            Bitmap memeryGet = bget.memeryGet();
            if (memeryGet != null) {
                view.setImageBitmap(memeryGet);
            } else {
                bget.request();
            }
        }
    }
}
