/*
 * Turns records and ids into explicit Intents and starts the matching screens, so callers navigate
 * through one set of static methods. Most screens come in pairs: a Record overload pulls an id and
 * a few fields by key and delegates to an overload that takes them as arguments, builds the
 * Intent, and, when a record is given, adds it as JSON under TelnonixActivity._DATA. The topic bar
 * and topic detail paths first compare the bar id with A_BAR; on a match they require login and a
 * member sex of "女" before launching. autoNavToWith parses a push or banner nav string such as
 * "goods,42" and routes it by its prefix to one of these openers.
 */
package com.telnonix.bkxt.ext;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.AppUserGuideActivity;
import com.telnonix.bkxt.AppWebviewActivity;
import com.telnonix.bkxt.CommentDetailActivity;
import com.telnonix.bkxt.CourseAdministarDetailActivity;
import com.telnonix.bkxt.MemberLoginActivity;
import com.telnonix.bkxt.MemberPayActivity;
import com.telnonix.bkxt.MoreCourseDetailActivity;
import com.telnonix.bkxt.OneCourseDetailActivity;
import com.telnonix.bkxt.OneDqrCourseDetailActivity;
import com.telnonix.bkxt.OneYwcCourseDetailActivity;
import com.telnonix.bkxt.OrdersDetailActivity;
import com.telnonix.bkxt.ShopGoodsClassActivity;
import com.telnonix.bkxt.ShopGoodsDetailActivity;
import com.telnonix.bkxt.ShopGoodsListActivity;
import com.telnonix.bkxt.ShopLimitBuyActivity;
import com.telnonix.bkxt.ShopShakeActivity;
import com.telnonix.bkxt.SocialDiscoveryActivity;
import com.telnonix.bkxt.SocialDtDetailActivity;
import com.telnonix.bkxt.SocialGroupInfoActivity;
import com.telnonix.bkxt.SocialGroupMemberActivity;
import com.telnonix.bkxt.SocialMemberInfoActivity;
import com.telnonix.bkxt.SocialTongQuActivity;
import com.telnonix.bkxt.SocialTopicBarActivity;
import com.telnonix.bkxt.SocialTopicDetailActivity;
import com.telnonix.bkxt.SocialTopicGiftLogActivity;
import com.telnonix.bkxt.SocialTopicReplyDetailActivity;
import com.telnonix.bkxt.StuMoreCourseDetailActivity;
import com.telnonix.bkxt.StuOneCourseDetailActivity;
import com.telnonix.bkxt.StuOneDpjCourseDetailActivity;
import com.telnonix.bkxt.StuOneDqrCourseDetailActivity;
import com.telnonix.bkxt.StuOneYwcCourseDetailActivity;
import com.telnonix.bkxt.TeacherCommentDetailActivity;
import com.telnonix.bkxt.TeacherDetailActivity;
import com.telnonix.bkxt.TeacherOrdersDetailActivity;
import com.telnonix.bkxt.UpdateTeachExperienceActivity;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoViewerActivity;

import org.nutz.json.Json;
import org.nutz.lang.Strings;

/**
 * <p>
 * * 1. 统一的跳转名柄
 * 2. 跳转时的 intent.putExtra的key注意统一
 * </p>
 *
 */
public final class ActivityDispatchCenter {

    /**
     * Topic bar id whose screens are gated by login and member sex in openTopicBar and
     * openTopicDetail. It is always the receiver of equals, so a null bar id never matches and is
     * never gated.
     */
    static String A_BAR = "17";
    /**
     * Private so the class is used only through its static methods.
     */
    private ActivityDispatchCenter() {
    }

    /**
     * A null record opens nothing; otherwise the bar id comes from the record's topic_bar_id and
     * the record itself is passed on to be attached as JSON.
     */
    public static void openTopicBar(Context ctx, Record topicClassInfo) {
        if (topicClassInfo != null) {
            openTopicBar(ctx, topicClassInfo.getString("topic_bar_id"), topicClassInfo);
        }
    }

    /**
     * 话题栏目页，若为女性专属栏目，则需登录并验证是否为女性
     *
     * @param ctx             activity
     * @param topic_class_id  栏目ID
     * @param topicClassInfo  有就传
     */
    public static void openTopicBar(Context ctx, String topic_class_id, Record topicClassInfo) {
        // Only the gated bar is checked; any other id, including null, goes straight to the launch
        // below. If requireLogin throws, the exception is swallowed and the method returns, so no
        // screen opens.
        if (A_BAR.equals(topic_class_id)) {
            UserService userService = UserService.service(ctx);
            try {
                userService.requireLogin();
            } catch (Exception e) {
                return;
            }

            // The constant comes first in the comparison, so a null sex or any value other than
            // exactly "女" is refused with a toast and nothing opens.
            String sex = userService.getMemberSex();
            if (!"女".equals(sex)) {
                AppUtils.toast(ctx, "女性私语,男士止步");
                return;
            }
        }

        Intent intent = new Intent();
        intent.setClass(ctx, SocialTopicBarActivity.class);
        intent.putExtra("topic_bar_id", topic_class_id);
        // The record is serialized through its map into one JSON string; without a record the bar
        // screen receives only topic_bar_id.
        if (topicClassInfo != null)
            intent.putExtra(TelnonixActivity._DATA, Json.toJson(topicClassInfo.getMap()));
        ctx.startActivity(intent);
    }

    /**
     * topicInfo must be non-null here because its topic_id is read directly; no bar record is
     * passed and the gift flag is false.
     */
    public static void openTopicDetail(Context ctx, Record topicInfo, boolean isShowMessage) {
        openTopicDetail(ctx, topicInfo.getString("topic_id"), topicInfo, null, isShowMessage, false);
    }

    /**
     * Same as the overload above but forwards a bar record, which openTopicDetail uses as a
     * fallback source for the bar id and also attaches under its own key.
     */
    public static void openTopicDetail(Context ctx, Record topicInfo, Record topicBarinfo, boolean isShowMessage) {
        openTopicDetail(ctx, topicInfo.getString("topic_id"), topicInfo, topicBarinfo, isShowMessage, false);
    }

    /**
     * Unlike the two overloads above, this one ignores a null record, and it is the one Record
     * overload that lets the caller set the gift flag.
     */
    public static void openTopicDetail(Context ctx, Record topicInfo, boolean isShowMessage, boolean isShowGift) {
        if (null != topicInfo) {
            openTopicDetail(ctx, topicInfo.getString("topic_id"), topicInfo, null, isShowMessage, isShowGift);
        }
    }

    /**
     * A null reply record opens nothing; otherwise the id comes from its topic_reply_id.
     */
    public static void openTopicReplyDetail(Context ctx, Record topicReplyInfo) {
        if (null != topicReplyInfo) {
            openTopicReplyDetail(ctx, topicReplyInfo.getString("topic_reply_id"), topicReplyInfo);
        }
    }

    /**
     * Central topic detail launcher that the Record overloads and autoNavToWith all reach. With no
     * topic record the bar id stays null, so a launch with only a topic id skips the gate below.
     */
    public static void openTopicDetail(Context ctx, String topic_id, Record topicInfo, Record topicBarinfo, boolean isShowMessage, boolean isShowGift) {
        // work out topic_bar_id
        String topic_class_id = null;
        if (topicInfo != null) {
            topic_class_id = topicInfo.getString("topic_bar_id");
            // Example: a topic record whose topic_bar_id is blank plus a bar record with
            // topic_bar_id "17" yields "17", which equals A_BAR and triggers the login and sex
            // check. The bar record is not consulted when topicInfo is null.
            if (Strings.isBlank(topic_class_id) && (topicBarinfo != null)) {
                topic_class_id = topicBarinfo.getString("topic_bar_id");
            }

        }

        if (A_BAR.equals(topic_class_id)) {
            // 需进行权限判断
            UserService userService = UserService.service(ctx);
            try {
                // A thrown requireLogin ends the method with nothing launched, the same rule as in
                // openTopicBar.
                userService.requireLogin();
            } catch (Exception e) {
                return;
            }

            String sex = userService.getMemberSex();
            if (!"女".equals(sex)) {
                AppUtils.toast(ctx, "女性私语,男士止步");
                return;
            }
        }
        Intent intent = new Intent();
        intent.setClass(ctx, SocialTopicDetailActivity.class);
        // Both boolean flags are always put, whatever the caller passes; the topic record and the
        // bar record travel under separate keys, _DATA and _data_topic_bar, each only when
        // non-null.
        intent.putExtra("topic_id", topic_id);
        intent.putExtra("_is_show_message", isShowMessage);
        intent.putExtra("_is_show_gift", isShowGift);
        if (topicInfo != null)
            intent.putExtra(TelnonixActivity._DATA, Json.toJson(topicInfo.getMap()));
        if (topicBarinfo != null)
            intent.putExtra("_data_topic_bar", Json.toJson(topicBarinfo.getMap()));
        ctx.startActivity(intent);
    }

    /**
     * A null dynamic record opens nothing; the id comes from its dt_id field.
     */
    public static void openDtDetail(Context ctx, Record dtInfo) {

        if (dtInfo != null) {
            openDtDetail(ctx, dtInfo.getString("dt_id"), dtInfo);
        }
    }

    /**
     * No login or sex gate applies here, unlike topics; dt_id is passed through as given and the
     * record is attached only when present.
     */
    public static void openDtDetail(Context ctx, String dt_id, Record dtInfo) {

        Intent intent = new Intent();
        intent.setClass(ctx, SocialDtDetailActivity.class);
        intent.putExtra("dt_id", dt_id);
        if (dtInfo != null)
            intent.putExtra(TelnonixActivity._DATA, Json.toJson(dtInfo.getMap()));
        ctx.startActivity(intent);
    }

    /**
     * Same pattern as the dynamic detail: the id under topic_reply_id and the optional record as
     * JSON, with no gate.
     */
    public static void openTopicReplyDetail(Context ctx, String topic_reply_id, Record topicReplyInfo) {
        Intent intent = new Intent();
        intent.setClass(ctx, SocialTopicReplyDetailActivity.class);
        intent.putExtra("topic_reply_id", topic_reply_id);
        if (topicReplyInfo != null)
            intent.putExtra(TelnonixActivity._DATA, Json.toJson(topicReplyInfo.getMap()));
        ctx.startActivity(intent);
    }

    /**
     * 进入动态礼物日志
     *
     * @param ctx
     * @param gift_biz_id
     * @param gift_biz_type
     */
    public static void openGiftLog(Context ctx, String gift_biz_id, String gift_biz_type) {
        // Both values are passed as given with no checks and no record; the log screen receives
        // them under gift_biz_id and gift_biz_type.
        Intent intent = new Intent();
        intent.setClass(ctx, SocialTopicGiftLogActivity.class);
        intent.putExtra("gift_biz_id", gift_biz_id);
        intent.putExtra("gift_biz_type", gift_biz_type);
        ctx.startActivity(intent);
    }

    public static void openUserGuide(Context c, boolean isFromBannerHome) {
        Intent intent = new Intent();
        intent.setClass(c, AppUserGuideActivity.class);
        // The flag is the only extra sent to the guide screen.
        intent.putExtra("isFromBannerHome", isFromBannerHome);
        c.startActivity(intent);
    }

    public static void openMemberDetail(Context context, Record memberInfo) {

        // memberInfo must be non-null, as member_id is read from it before delegating.
        openMemberDetail(context, memberInfo.getString("member_id"), memberInfo);
    }

    public static void openMemberDetail(Context ctx, String member_id, Record memberInfo) {
        Intent intent = new Intent();
        intent.setClass(ctx, SocialMemberInfoActivity.class);
        intent.putExtra("member_id", member_id);
        // The member record is attached only when present, so a direct call with just an id still
        // opens the screen.
        if (memberInfo != null)
            intent.putExtra(TelnonixActivity._DATA, Json.toJson(memberInfo.getMap()));
        ctx.startActivity(intent);
    }

    public static void openTeachExperienceUpdate(Context context, Record record) {
        // Reads id, startime, droptime and particular from the record and hands them on as
        // experience_id, start, end and content; the record itself is not attached.
        openTeachExperienceUpdate(context, record.getString("id"), record.getString("startime"), record.getString("droptime"), record.getString("particular"));
    }

    public static void openTeachExperienceUpdate(Context context, String id, String startTime, String dropTime, String content) {
        // Each value is put as a plain string extra; a null value is stored as null rather than
        // left out.
        Intent intent = new Intent();
        intent.setClass(context, UpdateTeachExperienceActivity.class);
        intent.putExtra("experience_id", id);
        intent.putExtra("start", startTime);
        intent.putExtra("end", dropTime);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    public static void openTeacherOneCourseDetail(Context ctx, Record courseInfo) {
        // The record's id and studentid become course_id and student_id, and the whole record also
        // travels as JSON.
        openTeacherOneCourseDetail(ctx, courseInfo.getString("id"), courseInfo.getString("studentid"), courseInfo);
    }

    public static void openTeacherOneCourseDetail(Context ctx, String course_id, String studentId, Record courseInfo) {
        Intent intent = new Intent();
        intent.setClass(ctx, OneCourseDetailActivity.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("student_id", studentId);
        if (courseInfo != null)
            intent.putExtra(TelnonixActivity._DATA, Json.toJson(courseInfo.getMap()));
        ctx.startActivity(intent);
    }

    public static void openTeacherOneDqrCourseDetail(Context ctx, Record courseInfo) {
        // Field mapping to note: the record's nowtime is passed as startTime and its starttime as
        // timeLang, so they arrive under start_time and time_lang.
        openTeacherOneDqrCourseDetail(ctx, courseInfo, courseInfo.getString("id"), courseInfo.getString("studentid"), courseInfo.getString("nowtime"), courseInfo.getString("starttime"));
    }

    public static void openTeacherOneDqrCourseDetail(Context ctx, Record courseInfo, String course_id, String studentId, String startTime, String timeLang) {
        Intent intent = new Intent();
        intent.setClass(ctx, OneDqrCourseDetailActivity.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("student_id", studentId);
        intent.putExtra("start_time", startTime);
        intent.putExtra("time_lang", timeLang);
        if (courseInfo != null)
            intent.putExtra(TelnonixActivity._DATA, Json.toJson(courseInfo.getMap()));
        ctx.startActivity(intent);
    }

    public static void openTeacherOneYwcCourseDetail(Context ctx, Record courseInfo) {
        // nowtime again feeds start_time; this screen receives no time_lang extra.
        openTeacherOneYwcCourseDetail(ctx, courseInfo, courseInfo.getString("id"), courseInfo.getString("studentid"), courseInfo.getString("nowtime"));
    }

    public static void openTeacherOneYwcCourseDetail(Context ctx, Record courseInfo, String course_id, String student_id, String startTime) {
        Intent intent = new Intent();
        intent.setClass(ctx, OneYwcCourseDetailActivity.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("student_id", student_id);
        intent.putExtra("start_time", startTime);
        if (courseInfo != null)
            intent.putExtra(TelnonixActivity._DATA, Json.toJson(courseInfo.getMap()));
        ctx.startActivity(intent);
    }

    public static void openTeacherMoreCourseDetail(Context ctx, Record courseInfo) {
        // teachercurrent is read from the record and sent back under the same key, while the
        // course id goes under id rather than course_id.
        openTeacherMoreCourseDetail(ctx, courseInfo.getString("id"), courseInfo, courseInfo.getString("teachercurrent"));
    }

    public static void openTeacherMoreCourseDetail(Context ctx, String course_id, Record courseInfo, String state) {
        Intent intent = new Intent();
        intent.setClass(ctx, MoreCourseDetailActivity.class);
        intent.putExtra("id", course_id);
        intent.putExtra("teachercurrent", state);
        if (courseInfo != null)
            intent.putExtra(TelnonixActivity._DATA, Json.toJson(courseInfo.getMap()));
        ctx.startActivity(intent);
    }

    public static void openStuOneCourseDetail(Context ctx, Record courseInfo) {
        // teacherid becomes teacher_id; besides the two ids only the record is sent.
        openStuOneCourseDetail(ctx, courseInfo.getString("id"), courseInfo, courseInfo.getString("teacherid"));
    }

    public static void openStuOneCourseDetail(Context ctx, String course_id, Record courseInfo, String teacherId) {
        Intent intent = new Intent();
        intent.setClass(ctx, StuOneCourseDetailActivity.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("teacher_id", teacherId);
        if (courseInfo != null)
            intent.putExtra(TelnonixActivity._DATA, Json.toJson(courseInfo.getMap()));
        ctx.startActivity(intent);

    }

    public static void openStuCommentDetail(Context ctx, Record commentInfo) {
        // Only the comment id and the idseqi_pingjia field are sent, as comment_id and teacher_id;
        // the record itself is not attached.
        openStuCommentDetail(ctx, commentInfo.getString("id"), commentInfo.getString("idseqi_pingjia"));
    }

    public static void openStuCommentDetail(Context ctx, String commentId, String teacherId) {
        Intent intent = new Intent();
        intent.setClass(ctx, CommentDetailActivity.class);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("teacher_id", teacherId);
        ctx.startActivity(intent);
    }

    public static void openTeacherCommentDetail(Context ctx, Record commentInfo) {
        // The teacher side takes buyid as the student id; like the student comment path, no record
        // is attached.
        openTeacherCommentDetail(ctx, commentInfo.getString("id"), commentInfo.getString("buyid"));
    }


    public static void openTeacherCommentDetail(Context ctx, String commentId, String studentId) {
        Intent intent = new Intent();
        intent.setClass(ctx, TeacherCommentDetailActivity.class);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("student_id", studentId);
        ctx.startActivity(intent);
    }

    public static void openStuOneDqrCourseDetail(Context ctx, Record courseInfo) {
        // nowtime feeds startTime, starttime feeds timeLang and teachercurrent becomes
        // teacher_state, the same time mapping as the teacher pending-course path.
        openStuOneDqrCourseDetail(ctx, courseInfo.getString("id"), courseInfo.getString("teacherid"), courseInfo, courseInfo.getString("nowtime"), courseInfo.getString("starttime"), courseInfo.getString("teachercurrent"));
    }

    public static void openStuOneDqrCourseDetail(Context ctx, String course_id, String teacher_id, Record courseInfo, String startTime, String timeLang, String teacherState) {
        Intent intent = new Intent();
        intent.setClass(ctx, StuOneDqrCourseDetailActivity.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("teacher_id", teacher_id);
        intent.putExtra("start_time", startTime);
        intent.putExtra("time_lang", timeLang);
        intent.putExtra("teacher_state", teacherState);
        if (courseInfo != null)
            intent.putExtra(TelnonixActivity._DATA, Json.toJson(courseInfo.getMap()));
        ctx.startActivity(intent);
    }

    public static void openStuOneDpjCourseDetail(Context ctx, Record courseInfo) {
        // starttime is passed as timeLang, so the screen gets it under time_lang; no start_time
        // extra is sent.
        openStuOneDpjCourseDetail(ctx, courseInfo.getString("id"), courseInfo.getString("teacherid"), courseInfo.getString("starttime"), courseInfo);
    }

    public static void openStuOneDpjCourseDetail(Context ctx, String course_id, String teacher_id, String timeLang, Record courseInfo) {
        Intent intent = new Intent();
        intent.setClass(ctx, StuOneDpjCourseDetailActivity.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("teacher_id", teacher_id);
        intent.putExtra("time_lang", timeLang);
        if (courseInfo != null)
            intent.putExtra(TelnonixActivity._DATA, Json.toJson(courseInfo.getMap()));
        ctx.startActivity(intent);
    }

    public static void openStuOneYwcCourseDetail(Context ctx, Record courseInfo) {
        // Same field mapping as the Dpj path above, but it targets the Ywc student screen.
        openStuOneYwcCourseDetail(ctx, courseInfo.getString("id"), courseInfo.getString("teacherid"), courseInfo.getString("starttime"), courseInfo);
    }

    public static void openStuOneYwcCourseDetail(Context ctx, String courseId, String teacherId, String timeLang, Record courseInfo) {
        Intent intent = new Intent();
        intent.setClass(ctx, StuOneYwcCourseDetailActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("teacher_id", teacherId);
        intent.putExtra("time_lang", timeLang);
        if (courseInfo != null)
            intent.putExtra(TelnonixActivity._DATA, Json.toJson(courseInfo.getMap()));
        ctx.startActivity(intent);
    }

    public static void openStuMoreCourseDetail(Context ctx, Record courseInfo) {
        // status1 is read and sent back under status1, with the course id under id.
        openStuMoreCourseDetail(ctx, courseInfo.getString("id"), courseInfo, courseInfo.getString("status1"));
    }

    public static void openStuMoreCourseDetail(Context ctx, String course_id, Record courseInfo, String state) {
        Intent intent = new Intent();
        intent.setClass(ctx, StuMoreCourseDetailActivity.class);
        intent.putExtra("id", course_id);
        intent.putExtra("status1", state);
        if (courseInfo != null)
            intent.putExtra(TelnonixActivity._DATA, Json.toJson(courseInfo.getMap()));
        ctx.startActivity(intent);

    }

    public static void openStuOneOrdersDetail(Context ctx, Record ordersInfo) {
        // The order id goes under id here, while the teacher order screen below uses orders_id.
        openStuOneOrdersDetail(ctx, ordersInfo.getString("id"), ordersInfo);
    }

    public static void openStuOneOrdersDetail(Context ctx, String orders_id, Record ordersInfo) {
        Intent intent = new Intent();
        intent.setClass(ctx, OrdersDetailActivity.class);
        intent.putExtra("id", orders_id);
        if (ordersInfo != null)
            intent.putExtra(TelnonixActivity._DATA, Json.toJson(ordersInfo.getMap()));
        ctx.startActivity(intent);
    }

    public static void openTeacherDetail(Context ctx, Record teacherInfo) {
        // The teacher id comes from the record's member_id field, not from an id field.
        openTeacherDetail(ctx, teacherInfo.getString("member_id"), teacherInfo);
    }

    public static void openTeacherDetail(Context ctx, String teacher_id, Record teacherInfo) {
        Intent intent = new Intent();
        intent.setClass(ctx, TeacherDetailActivity.class);
        intent.putExtra("teacher_id", teacher_id);
        if (teacherInfo != null)
            intent.putExtra(TelnonixActivity._DATA, Json.toJson(teacherInfo.getMap()));
        ctx.startActivity(intent);
    }

    public static void openTeacherOrdersDetail(Context ctx, Record ordersInfo) {
        // The keys here are orders_id and students_id; the receiving screen must read these exact
        // names.
        openTeacherOrdersDetail(ctx, ordersInfo.getString("id"), ordersInfo.getString("studentid"), ordersInfo);
    }

    public static void openTeacherOrdersDetail(Context ctx, String order_id, String student_id, Record orderInfo) {
        Intent intent = new Intent();
        intent.setClass(ctx, TeacherOrdersDetailActivity.class);
        intent.putExtra("orders_id", order_id);
        intent.putExtra("students_id", student_id);
        if (orderInfo != null)
            intent.putExtra(TelnonixActivity._DATA, Json.toJson(orderInfo.getMap()));
        ctx.startActivity(intent);
    }

    public static void openCourseAdministarDetail(Context ctx, Record courseAdministarInfo) {
        // Twelve fields are pulled by key and forwarded by position. All parameters of the target
        // are Strings, so the argument order must line up with its signature; a swap still
        // compiles and silently sends a value under the wrong key.
        openCourseAdministartDetail(ctx, courseAdministarInfo.getString("id"), courseAdministarInfo.getString("teacher_subject_name"), courseAdministarInfo.getString("qq"), courseAdministarInfo.getString("wx"), courseAdministarInfo.getString("yy"), courseAdministarInfo.getString("subject_xiangxi"), courseAdministarInfo.getString("price"), courseAdministarInfo.getString("grade"), courseAdministarInfo.getString("subject"), courseAdministarInfo.getString("graduation"), courseAdministarInfo.getString("很好"), courseAdministarInfo.getString("seqi_condition"));
    }

    /**
     * Every value becomes its own string extra; no record is attached and none is checked for
     * null.
     */
    public static void openCourseAdministartDetail(Context ctx, String course_id, String courseName, String qqString, String wxString, String yyString, String courseContent, String coursePrice, String gradeString, String subjectString, String commentRate, String commentNum, String courseCategory) {
        Intent intent = new Intent();
        intent.setClass(ctx, CourseAdministarDetailActivity.class);
        intent.putExtra("course_id", course_id);
        intent.putExtra("course_name", courseName);
        intent.putExtra("qq", qqString);
        intent.putExtra("wx", wxString);
        intent.putExtra("yy", yyString);
        intent.putExtra("course_content", courseContent);
        intent.putExtra("course_price", coursePrice);
        intent.putExtra("grade", gradeString);
        intent.putExtra("subject", subjectString);
        intent.putExtra("comment_rate", commentRate);
        intent.putExtra("comment_num", commentNum);
        intent.putExtra("course_category", courseCategory);
        ctx.startActivity(intent);
    }

    /**
     * Uses the shared TelnonixActivity _ID and _TITLE keys; autoNavToWith relies on this for gc
     * links, passing the id from the nav string and the title from nav_name.
     */
    public static void openGoodsListOfClass(Context ctx, String classId, String className) {
        Intent intent = new Intent();
        intent.setClass(ctx, ShopGoodsListActivity.class);
        intent.putExtra(TelnonixActivity._ID, classId);
        intent.putExtra(TelnonixActivity._TITLE, className);
        ctx.startActivity(intent);
    }

    /**
     * Only the goods id is sent, under _ID; the detail screen gets no record.
     */
    public static void openGoodsDetail(Context ctx, String goodsId) {
        Intent intent = new Intent();
        intent.setClass(ctx, ShopGoodsDetailActivity.class);
        intent.putExtra(TelnonixActivity._ID, goodsId);
        ctx.startActivity(intent);
    }

    public static void openGroupInfo(Context ctx, String groupId) {
        Intent intent = new Intent();
        intent.setClass(ctx, SocialGroupInfoActivity.class);
        intent.putExtra(TelnonixActivity._ID, groupId);
        ctx.startActivity(intent);
    }

    /**
     * Opens the login screen with no extras, using plain startActivity, so no result comes back to
     * the caller.
     */
    public static void toLogin(Context ctx) {
        Intent intent = new Intent();
        intent.setClass(ctx, MemberLoginActivity.class);
        ctx.startActivity(intent);
    }
    public static void autoNavToWith(Context ctx, Record pushInfo) {
        // Returns quietly on a null context or record, and below when both nav_url and push_nav
        // are blank; nav_url wins when both are set.
        if (ctx == null || pushInfo == null)
            return;

        String navTo = pushInfo.getString("nav_url");
        if (Strings.isBlank(navTo)) {
            navTo = pushInfo.getString("push_nav");
            if (Strings.isBlank(navTo)) {
                return;
            }
        }

        // The nav string is split on every comma: the first part picks the target and the second,
        // when used, is the id or URL. Example: "gc,12" opens goods class 12 titled by nav_name,
        // and "topic,99" opens topic 99 ungated because no records are passed. With no comma the
        // array has one element, so gc, tb, topic, goods and web need a second part, and a URL
        // that contains a comma arrives cut at that comma.
        String[] navInfo = navTo.split(",");
        String md = navInfo[0];

        // Prefixes match case-insensitively, so "SC" and "sc" both open the shop; a prefix that
        // matches no branch opens nothing.
        if (NavType.SHOP.equalsIgnoreCase(md)) {
            // 商城
            Intent intent = new Intent();
            intent.setClass(ctx, ShopGoodsClassActivity.class);
            ctx.startActivity(intent);

        } else if (NavType.XSQG.equalsIgnoreCase(md)) {
            // 限时抢购
            Intent intent = new Intent();
            intent.setClass(ctx, ShopLimitBuyActivity.class);
            ctx.startActivity(intent);

        } else if (NavType.YYY.equalsIgnoreCase(md)) {
            // 摇一摇
            Intent intent = new Intent();
            intent.setClass(ctx, ShopShakeActivity.class);
            ctx.startActivity(intent);

        } else if (NavType.GC.equalsIgnoreCase(md)) {
            // 商品分类
            openGoodsListOfClass(ctx, navInfo[1], pushInfo.getString("nav_name"));

        } else if (NavType.TB.equalsIgnoreCase(md)) {
            // 栏目
            openTopicBar(ctx, navInfo[1], null);

        } else if (NavType.TC.equalsIgnoreCase(md)) {
            // 发现
            Intent intent = new Intent();
            intent.setClass(ctx, SocialDiscoveryActivity.class);
            ctx.startActivity(intent);

        } else if (NavType.TQ.equalsIgnoreCase(md)) {
            // 同去
            Intent intent = new Intent();
            intent.setClass(ctx, SocialTongQuActivity.class);
            ctx.startActivity(intent);

        } else if (NavType.TOPIC.equalsIgnoreCase(md)) {
            // 话题
            openTopicDetail(ctx, navInfo[1], null, null, false, false);

        } else if (NavType.GOODS.equalsIgnoreCase(md)) {
            // 商品
            openGoodsDetail(ctx, navInfo[1]);

        } else if (NavType.WEB.equalsIgnoreCase(md)) {
            // 网址
            openWebview(ctx, navInfo[1]);

        } else if (NavType.PAY.equalsIgnoreCase(md)) {
            // 充值
            Intent intent = new Intent();
            intent.setClass(ctx, MemberPayActivity.class);
            ctx.startActivity(intent);
        }
    }

    /**
     * i is the index of the photo shown first and should lie within the list; the list is put
     * whole under photos.
     */
    public static void openImageViewer(Context ctx, ArrayList<String> complete, int i) {
        Intent intent = new Intent(ctx, PhotoViewerActivity.class);
        intent.putExtra("current_item", i);
        intent.putExtra("photos", complete);
        ctx.startActivity(intent);
    }

    /**
     * Wraps the single Uri as a one-element list of its string form and opens it at index 0.
     */
    public static void openImageViewer(Context ctx, Uri uri) {
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add(uri.toString());
        openImageViewer(ctx, arrayList, 0);
    }

    public static void openGroupMember(Context ctx, String groupId, String ownerId) {
        // Defaults to non-selection mode.
        openGroupMember(ctx, groupId, ownerId, false);
    }

    public static void openGroupMember(Context ctx, String groupId, String ownerId, boolean isSelect) {
        // The group id goes under the shared _ID key, the owner under _owner and the mode flag
        // under _isSelect.
        Intent intent = new Intent(ctx, SocialGroupMemberActivity.class);
        intent.putExtra(TelnonixActivity._ID, groupId);
        intent.putExtra("_owner", ownerId);
        intent.putExtra("_isSelect", isSelect);
        ctx.startActivity(intent);
    }

    public static void openWebview(Context ctx, String url) {
        // Opens the page with no title extra.
        openWebview(ctx, url, null);
    }

    public static void openWebview(Context ctx, String url, String title) {
        Intent intent = new Intent(ctx, AppWebviewActivity.class);
        intent.putExtra("_load_url", url);
        // A null title leaves the extra out entirely instead of storing a null value.
        if (title != null) {
            intent.putExtra(AppWebviewActivity._TITLE, title);
        }
        ctx.startActivity(intent);
    }


    /**
     * Prefix strings for autoNavToWith; each is compared, ignoring case, with the text before the
     * first comma of a nav string.
     */
    public interface NavType {
        /**
         * 商品分类
         */
        String GC         = "gc";
        String TB         = "tb";
        String TC         = "tc";
        String TQ         = "tq";
        String TOPIC      = "topic";
        String GOODS      = "goods";
        String WEB        = "web";
        String NOTICE     = "notice";
        String PAY        = "pay";

        /**
         * 商城
         */
        String SHOP       = "sc";

        /**
         * 限时抢购
         */
        String XSQG       = "xsqg";

        /**
         * 摇一摇
         */
        String YYY        = "yyy";
    }
}
