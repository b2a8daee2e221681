/*
 * Fills a teacher's detail page from one Record in a single call to setRecord. Each view field is
 * paired through @Gum with a layout id. setRecord dereferences every one of these fields, so all
 * must be filled before it runs. It reads string values by key and, for almost every key, chooses
 * between the value and a fallback text, drawable or visibility. Apart from the views that the
 * existing comments say keep old text, the result depends only on the record passed in.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.bkxt.R;
import com.telnonix.gum.Gum;
import com.makeramen.roundedimageview.RoundedImageView;

import org.nutz.lang.Strings;

/**
 * 教师主页cell
 */
public class TeacherDetailCell extends RecordViewHolder{

    @Gum(resId = R.id.activity_preview_page_riv)
    RoundedImageView teacherAvatar;
    @Gum(resId = R.id.activity_preview_page_tv_name)
    TextView teacherName;
    @Gum(resId = R.id.activity_preview_page_iv_sex)
    ImageView teacherSex;
    @Gum(resId = R.id.activity_preview_page_tv_age)
    TextView teacherAge;
    @Gum(resId = R.id.activity_preview_page_tv_identify)
    TextView teacherIdentify;

    /**
     * Verification badges. Each one is shown only when its own record key is non-blank, and
     * blankRZ takes their place when all four are blank.
     */
    @Gum(resId = R.id.activity_preview_page_tv_sfrz)
    TextView shenfenRZ;
    @Gum(resId = R.id.activity_preview_page_tv_xlrz)
    TextView xueliRZ;
    @Gum(resId = R.id.activity_preview_page_tv_jsrz)
    TextView jiaoshiRZ;
    @Gum(resId = R.id.activity_preview_page_tv_sprz)
    TextView shipinRZ;
    @Gum(resId = R.id.activity_preview_page_tv_blank)
    TextView blankRZ;
    /**
     * Statistics views. Each falls back to a fixed string when its key is blank: "0" for all of
     * them except commentRate, which falls back to "100".
     */
    @Gum(resId = R.id.activity_preview_page_tv_total)
    TextView studentTotal;
    @Gum(resId = R.id.activity_preview_page_tv_hour)
    TextView teachTime;
    @Gum(resId = R.id.activity_preview_page_tv_rate)
    TextView commentRate;
    @Gum(resId = R.id.activity_preview_page_tv_qibi)
    TextView qibiCount;
    /**
     * Course slot views. Fields ending in 1 read keys ending in 0, and fields ending in 2 read
     * keys ending in 1.
     */
    @Gum(resId = R.id.activity_preview_page_tv_category1)
    TextView category1;
    @Gum(resId = R.id.activity_preview_page_tv_category2)
    TextView category2;
    @Gum(resId = R.id.activity_preview_page_tv_grade1)
    TextView grade1;
    @Gum(resId = R.id.activity_preview_page_tv_grade2)
    TextView grade2;
    @Gum(resId = R.id.activity_preview_page_tv_gradeDetail1)
    TextView gradeDetail1;
    @Gum(resId = R.id.activity_preview_page_tv_gradeDetail2)
    TextView gradeDetail2;
    @Gum(resId = R.id.activity_preview_page_tv_subject1)
    TextView subject1;
    @Gum(resId = R.id.activity_preview_page_tv_subject2)
    TextView subject2;
    @Gum(resId = R.id.activity_preview_page_tv_price1)
    TextView price1;
    @Gum(resId = R.id.activity_preview_page_tv_price2)
    TextView price2;
    /**
     * Contact icons. Each switches between a filled drawable and a default drawable, depending on
     * whether its key is non-blank.
     */
    @Gum(resId = R.id.activity_preview_page_iv_qq)
    ImageView qqView;
    @Gum(resId = R.id.activity_preview_page_iv_wx)
    ImageView wxView;
    @Gum(resId = R.id.activity_preview_page_iv_yy)
    ImageView yyView;
    /**
     * Experience block views. The block layout's visibility follows only the start-time key.
     */
    @Gum(resId = R.id.activity_preview_page_tv_startTime1)
    TextView startTime1;
    @Gum(resId = R.id.activity_preview_page_tv_dropTime1)
    TextView dropTime1;
    @Gum(resId = R.id.activity_preview_page_tv_experience1)
    TextView content1;
    @Gum(resId = R.id.activity_preview_page_tv_startTime2)
    TextView startTime2;
    @Gum(resId = R.id.activity_preview_page_tv_dropTime2)
    TextView dropTime2;
    @Gum(resId = R.id.activity_preview_page_tv_experience2)
    TextView content2;
    @Gum(resId = R.id.activity_preview_page_tv_school1)
    TextView graduate;
    @Gum(resId = R.id.activity_preview_page_tv_content1)
    TextView studySubject;
    @Gum(resId = R.id.activity_preview_page_tv_id)
    TextView teacherId;
    @Gum(resId = R.id.activity_preview_page_ll_experience1)
    LinearLayout expLayout1;
    @Gum(resId = R.id.activity_preview_page_ll_experience2)
    LinearLayout expLayout2;
    @Gum(resId = R.id.activity_preview_page_rl_course1)
    RelativeLayout courseLayout1;
    @Gum(resId = R.id.activity_preview_page_rl_course2)
    RelativeLayout courseLayout2;
    /**
     * Divider between the two course slots. It ends up visible only when both category keys are
     * non-blank.
     */
    @Gum(resId = R.id.activity_preview_page_view_courseDivide)
    View courseDivide;
    @Gum(resId = R.id.activity_preview_page_tv_nian)
    TextView nianText;

    /**
     * Only hands the row view to RecordViewHolder; nothing is bound until setRecord is called.
     */
    public TeacherDetailCell(View itemView) {
        super(itemView);
    }

    /**
     * A holder may be reused for another teacher, so the category, course and experience branches
     * below set VISIBLE when data is present and GONE when it is blank.
     */
    @Override
    public void setRecord(Record record) {
        // Every read below goes through getRecord(), so the superclass receives the new record
        // before any of them run.
        super.setRecord(record);
        // The avatar comes from "member_avatar", with ic_default_member_avatar passed as the
        // fallback drawable.
        injectGlideBitmap(teacherAvatar, "member_avatar", R.drawable.ic_default_member_avatar);
        injectTextView(teacherName,"member_name");
        String teacherSexString = getRecord().getString("member_sex");
        // Only an exact match of the compared string selects teacher_detail_man. Null, blank or
        // any other value shows teacher_detail_women.
        if("男".equals(teacherSexString)){
            teacherSex.setImageResource(R.drawable.teacher_detail_man);
        }else{
            teacherSex.setImageResource(R.drawable.teacher_detail_women);
        }
        String teacherAgeString = getRecord().getString("accumulativetime");
        // A blank "accumulativetime" shows the placeholder text and hides nianText, so nianText
        // only appears next to a real value.
        if(!Strings.isBlank(teacherAgeString)){
            teacherAge.setText(teacherAgeString);
            nianText.setVisibility(View.VISIBLE);
        }else{
            teacherAge.setText("待完善");
            nianText.setVisibility(View.GONE);
        }
        String teacherIdentifyString = getRecord().getString("member_profession");
        // A blank "member_profession" shows a fixed placeholder instead of an empty view.
        if(!Strings.isBlank(teacherIdentifyString)){
            teacherIdentify.setText(teacherIdentifyString);
        }else{
            teacherIdentify.setText("身份待完善");
        }
        String shenfenRZString = getRecord().getString("seqi_shimingrenzheng");
        if(!Strings.isBlank(shenfenRZString)){
            shenfenRZ.setVisibility(View.VISIBLE);
        }else{
            shenfenRZ.setVisibility(View.GONE);
        }
        String xueliRZString = getRecord().getString("studentstatus");
        if(!Strings.isBlank(xueliRZString)){
            xueliRZ.setVisibility(View.VISIBLE);
        }else{
            xueliRZ.setVisibility(View.GONE);
        }
        String jiaoshiRZString = getRecord().getString("teacherstatus");
        if(!Strings.isBlank(jiaoshiRZString)){
            jiaoshiRZ.setVisibility(View.VISIBLE);
        }else{
            jiaoshiRZ.setVisibility(View.GONE);
        }
        String shipinRZString = getRecord().getString("mianshistatus");
        if(!Strings.isBlank(shipinRZString)){
            shipinRZ.setVisibility(View.VISIBLE);
        }else{
            shipinRZ.setVisibility(View.GONE);
        }
        // Example: if all four keys are null, blankRZ gets its text and is shown. If only
        // "studentstatus" is non-blank, xueliRZ shows and blankRZ is hidden.
        if(Strings.isBlank(shenfenRZString) && Strings.isBlank(xueliRZString) && Strings.isBlank(jiaoshiRZString) && Strings.isBlank(shipinRZString)){
            blankRZ.setText("没有上传认证资料");
            blankRZ.setVisibility(View.VISIBLE);
        }else{
            blankRZ.setVisibility(View.GONE);
        }
        String studentTotalString = getRecord().getString("studentsum");
        if(!Strings.isBlank(studentTotalString)){
            studentTotal.setText(studentTotalString);
        }else{
            studentTotal.setText("0");
        }
        // teachTime is filled from the "rate" key and commentRate from "graduation". The keys, not
        // the field names, decide which value each view shows.
        String teacherTimeString = getRecord().getString("rate");
        if(!Strings.isBlank(teacherTimeString)){
            teachTime.setText(teacherTimeString);
        }else{
            teachTime.setText("0");
        }
        String commentRateString = getRecord().getString("graduation");
        if(!Strings.isBlank(commentRateString)){
            commentRate.setText(commentRateString);
        }else{
            commentRate.setText("100");
        }
        String qibiCountString = getRecord().getString("member_gold");
        if(!Strings.isBlank(qibiCountString)){
            qibiCount.setText(qibiCountString);
        }else{
            qibiCount.setText("0");
        }
        // Trace for courseDivide: if both categories are set, it goes VISIBLE here and the second
        // branch leaves it alone. If category1 is set but category2 is blank, it goes VISIBLE here
        // and then GONE below. If category1 is blank, it goes GONE and nothing sets it VISIBLE
        // again.
        String category1String = getRecord().getString("seqi_condition0");
        if(!Strings.isBlank(category1String)){
            category1.setText(category1String);
            courseLayout1.setVisibility(View.VISIBLE);
            courseDivide.setVisibility(View.VISIBLE);
        }else{
            // A blank category1 keeps category1's old text, but the whole slot is hidden, so the
            // text is not seen.
            courseLayout1.setVisibility(View.GONE);
            courseDivide.setVisibility(View.GONE);
        }
        String category2String = getRecord().getString("seqi_condition1");
        if(!Strings.isBlank(category2String)){
            category2.setText(category2String);
            courseLayout2.setVisibility(View.VISIBLE);
        }else{
            // This branch must also hide the divider, because the first branch may have just made
            // it visible.
            courseLayout2.setVisibility(View.GONE);
            courseDivide.setVisibility(View.GONE);
        }
        // For the course, school, specialty and ID fields below, a blank value clears the view's
        // text; the experience drop time and content keep their previous text when blank.
        String grade1String = getRecord().getString("subject_grade0");
        // These course texts are written whether or not their slot layout is visible, so a hidden
        // slot still holds this record's values.
        if(!Strings.isBlank(grade1String)){
            grade1.setText(grade1String);
        }else{
            grade1.setText("");
        }
        String grade2String = getRecord().getString("subject_grade1");
        if(!Strings.isBlank(grade2String)){
            grade2.setText(grade2String);
        }else{
            grade2.setText("");
        }
        String subject1String = getRecord().getString("subject0");
        if(!Strings.isBlank(subject1String)){
             subject1.setText(subject1String);
        }else{
            subject1.setText("");
        }
        String subject2String = getRecord().getString("subject1");
        if(!Strings.isBlank(subject2String)){
             subject2.setText(subject2String);
        }else{
            subject2.setText("");
        }
        String gradeDetail1String = getRecord().getString("grade0");
        if(!Strings.isBlank(gradeDetail1String)){
             gradeDetail1.setText(gradeDetail1String);
        }else{
            gradeDetail1.setText("");
        }
        String gradeDetail2String = getRecord().getString("grade1");
        if(!Strings.isBlank(gradeDetail2String)){
             gradeDetail2.setText(gradeDetail2String);
        }else{
            gradeDetail2.setText("");
        }
        String price1String = getRecord().getString("price0");
        if(!Strings.isBlank(price1String)){
             price1.setText(price1String);
        }else{
            price1.setText("");
        }
        String price2String = getRecord().getString("price1");
        if(!Strings.isBlank(price2String)){
             price2.setText(price2String);
        }else{
            price2.setText("");
        }
        // For qq, wx and yy only the icon changes; their values are not shown anywhere in this
        // method.
        String qqViewString = getRecord().getString("qq");
        if(!Strings.isBlank(qqViewString)){
             qqView.setImageResource(R.drawable.icon_study_way_qq);
        }else{
            qqView.setImageResource(R.drawable.icon_study_way_default_qq);
        }
        String wxViewString = getRecord().getString("wx");
        if(!Strings.isBlank(wxViewString)){
            wxView.setImageResource(R.drawable.icon_study_way_wx);
        }else{
            wxView.setImageResource(R.drawable.icon_study_way_default_wx);
        }
        String yyViewString = getRecord().getString("yy");
        if(!Strings.isBlank(yyViewString)){
            yyView.setImageResource(R.drawable.icon_study_way_yy);
        }else{
            yyView.setImageResource(R.drawable.icon_study_way_default_yy);
        }
        String startTime1String = getRecord().getString("startime0");
        // expLayout1 depends on "startime0" alone. A blank start time hides the block even when
        // "droptime0" or "particular0" have text, and those are still written into the hidden
        // views.
        if(!Strings.isBlank(startTime1String)){
            startTime1.setText(startTime1String);
            expLayout1.setVisibility(View.VISIBLE);
        }else{
            expLayout1.setVisibility(View.GONE);
        }
        String dropTime1String = getRecord().getString("droptime0");
        if(!Strings.isBlank(dropTime1String)){
            dropTime1.setText(dropTime1String);
        }
        String content1String = getRecord().getString("particular0");
        if(!Strings.isBlank(content1String)){
            content1.setText(content1String);
        }
        String startTime2String = getRecord().getString("startime1");
        // The second experience block follows the same rule, keyed by "startime1".
        if(!Strings.isBlank(startTime2String)){
            startTime2.setText(startTime2String);
            expLayout2.setVisibility(View.VISIBLE);
        }
        else{
            expLayout2.setVisibility(View.GONE);
        }
        String dropTime2String = getRecord().getString("droptime1");
        if(!Strings.isBlank(dropTime2String)){
            dropTime2.setText(dropTime2String);
        }
        String content2String = getRecord().getString("particular1");
        if(!Strings.isBlank(content2String)){
            content2.setText(content2String);
        }
        String graduateString = getRecord().getString("teacherschool");
        // A blank "teacherschool" or "specialty" clears the view, so a reused holder does not show
        // the previous teacher's school.
        if(!Strings.isBlank(graduateString)){
            graduate.setText(graduateString);
        }else{
            graduate.setText("");
        }
        String studySubjectString = getRecord().getString("specialty");
        if(!Strings.isBlank(studySubjectString)){
           studySubject.setText(studySubjectString);
        }else{
            studySubject.setText("");
        }
        String teacherIDString = getRecord().getString("memberID");
        // The ID view shows "memberID" when it is non-blank, otherwise its text is cleared.
        if(!Strings.isBlank((teacherIDString))){
            teacherId.setText(teacherIDString);
        }else{
            teacherId.setText("");
        }
    }
}
