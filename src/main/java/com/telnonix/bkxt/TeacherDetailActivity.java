/*
 * Shows one teacher's profile screen. onCreate binds every view and click handler, fetches the
 * teacher's record using the id passed in the launching intent, then fills the popup menu. The
 * success callback copies fields of the returned "rows" record into the views. It hides badges,
 * course rows, work-history rows and the comment block when their fields are blank or all zero,
 * and stores the teacher id, name and two course ids in fields. Later clicks read those fields and
 * the teacher-id TextView to open the topic, activity, course, comment, booking and chat screens,
 * or to send a follow request.
 */
package com.telnonix.bkxt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.BitmapGet;
import com.telnonix.ants.tool.BitmapResponse;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.UserService;
import com.telnonix.bkxt.external.ActionItem;
import com.telnonix.bkxt.external.MenuPopup;
import com.telnonix.bkxt.im.Ims;
import com.telnonix.bkxt.thridp.Share;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

public class TeacherDetailActivity extends TelnonixActivity {
	/**
	 * Set only by the profile response, so it stays null until that succeeds; the topic and
	 * activity menu items pass it on as "teacher_name".
	 */
	private String teacherNameString;
	/**
	 * Taken from the response's "memberID" even when blank, and passed as "teacher_id" by the
	 * first two popup menu items.
	 */
	private String teacherIDString;
	/**
	 * Null until the profile response arrives; sent as "course_id" when the first course row is
	 * tapped.
	 */
	private String id0;// 课程的id
	/**
	 * Second course id, sent as "course_id" when the second course row is tapped.
	 */
	private String id1;

	private ImageView backView;
	private RoundedImageView teacherAvatar;
	private TextView teacherName;
	private ImageView teacherSex;
	private TextView teacherAge;
	private TextView teacherIdentify;// 教师头衔
	private TextView shenfenRZ;// 身份认证
	private TextView xueliRZ;// 学历认证
	private TextView jiaoshiRZ;// 教师资格证
	private TextView shipinRZ;// 面试视频认证
	private TextView studentTotal;// 学生总数
	private TextView teachTime;// 累计授课时长
	private TextView commentRate;// 学员评分
	private TextView qibiCount;// 奇币数量
	private RelativeLayout memberInfo;// 基本信息
	private TextView category1;// 认证类别
	private TextView category2;// 认证类别
	private TextView grade1;// 年级1
	private TextView grade2;
	private TextView subject1;// 学段
	private TextView subject2;
	private TextView gradeDetail1;// 年级2
	private TextView gradeDetail2;
	private TextView price1;// 年级1的价格
	private TextView price2;
	private ImageView qqView;// qq图标
	private ImageView wxView;// 微信图标
	private ImageView yyView;// yy图标
	private TextView startTime1;// 开始时间
	private TextView startTime2;
	private TextView dropTime1;// 结束时间
	private TextView dropTime2;
	private TextView content1;// 工作经历的内容
	private TextView content2;
	private TextView graduate;// 毕业学校
	private TextView studySubject;// 主修科目
	private TextView bestCount;// 很好
	private TextView goodCount;// 好
	private TextView middleCount;// 中
	private TextView badCount;// 差
	private TextView baddestCount;// 很差
	private TextView commentName;// 评论人姓名
	private TextView commentGrade;// 评论的年级
	private TextView commentSubject;// 评论的科目
	private TextView commentState;// 评论的等级
	private TextView commentContent;// 评论的内容
	private View lineView;
	private View lineView2;
	private TextView commentTime;// 评论的时间
	/**
	 * Its displayed text, not teacherIDString, is what the booking, chat, follow, basic-info and
	 * more-comments handlers read as the teacher id.
	 */
	private TextView teacherId;// 教师id
	private RelativeLayout courseLayout1;// 认证课程1
	private RelativeLayout courseLayout2;
	private LinearLayout expLayout1;// 工作经历1
	private LinearLayout expLayout2;
	private LinearLayout graduateLayout;// 毕业学校的布局
	private LinearLayout commentLayout;// 评论内容
	private LinearLayout moreComment;// 更多评论
	private RelativeLayout menuView;// 菜单按钮
	private TextView title;// 标题

	/**
	 * Created in initView and filled in initData, so initData must run after initView or addAction
	 * would hit a null popup.
	 */
	private MenuPopup menuPopup;
	private TextView yuyue;// 马上预约
	private TextView zixun;// 马上咨询

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views must be bound before setData, because the response callback writes straight into
		// these fields.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_detail);
		initView();
		setData();
		initData();
	}

	private void initData() {
		// The order of these four addAction calls fixes the positions 0 to 3 that onItemClick
		// switches on; reordering them changes which action each entry runs.
		menuPopup.addAction(new ActionItem(this, "帖子",
				R.drawable.icon_tiezi));
		menuPopup.addAction(new ActionItem(this, "动态",
				R.drawable.icon_dongtai));
		menuPopup.addAction(new ActionItem(this, "关注",
				R.drawable.icon_collection));
		menuPopup.addAction(new ActionItem(this, "分享",
				R.drawable.icon_share));
	}

	private void setData() {
		AntsGet antsGet = new AntsGet();
		// Only the path is given here; the request is sent on the activity's own queue, set below.
		antsGet.setUrl("/Seqi/all2.ohtml");

		Bundle extras = getIntent().getExtras();
		// The launching intent's "teacher_id" extra is sent to the server under the "member_id"
		// parameter.
		antsGet.param("member_id", extras.getString("teacher_id"));

		// Shows a progress indicator tied to this activity while the request runs.
		antsGet.setProgress(new PostProgress(this, null));
		antsGet.setResponse(new JsonResponse() {
			@Override
			public void onRequestSuccess(Request request, Record data) {
				// Every field below is read from this nested "rows" record, not from the top-level
				// response.
				Record record = data.getRecord("rows");

				//导入老师的头像
				injectBitmapWithUrl(teacherAvatar,
						record.getString("member_avatar"),
						R.drawable.ic_default_member_avatar,
						R.anim.telnonix_rolate_45);

				//老师名字
				teacherNameString = record.getString("member_name");
				// Blank or missing names show a placeholder text instead of an empty label.
				if (!Strings.isBlank(teacherNameString)) {
					teacherName.setText(teacherNameString);
				} else {
					teacherName.setText("未完善");
				}

				// 老师的性别
				String teacherSexString = record.getString("member_sex");
				// Only an exact match picks the first icon; any other value, including blank,
				// shows the second icon.
				if ("男".equals(teacherSexString)) {
					teacherSex.setImageResource(R.drawable.teacher_detail_man);
				} else {
					teacherSex.setImageResource(R.drawable.teacher_detail_women);
				}

				// 老师的教龄
				String teacherAgeString = record.getString("accumulativetime");
				if (!Strings.isBlank(teacherAgeString)) {
					teacherAge.setText(teacherAgeString);
				} else {
					teacherAge.setText("0");
				}

				// 教师的头衔
				String teacherIdentifyString = record.getString("member_profession");
				if (!Strings.isBlank(teacherIdentifyString)) {
					teacherIdentify.setText(teacherIdentifyString);
				} else {
					teacherIdentify.setText("未选择身份");
				}

				// 实名认证
				String shenfenRZString = record.getString("seqi_shimingrenzheng");
				// The badge shows whenever the field is non-blank; the field's value itself is
				// never displayed.
				if (!Strings.isBlank(shenfenRZString)) {
					shenfenRZ.setVisibility(View.VISIBLE);
				} else {
					shenfenRZ.setVisibility(View.GONE);
				}

				// 学历认证
				String xueliRZString = record.getString("studentstatus");
				if (!Strings.isBlank(xueliRZString)) {
					xueliRZ.setVisibility(View.VISIBLE);
				} else {
					xueliRZ.setVisibility(View.GONE);
				}

				// 教师资格证
				String jiaoshiRZString = record.getString("teacherstatus");
				if (!Strings.isBlank(jiaoshiRZString)) {
					jiaoshiRZ.setVisibility(View.VISIBLE);
				} else {
					jiaoshiRZ.setVisibility(View.GONE);
				}

				// 视频认证
				String shipinRZString = record.getString("mianshistatus");
				if (!Strings.isBlank(shipinRZString)) {
					shipinRZ.setVisibility(View.VISIBLE);
				} else {
					shipinRZ.setVisibility(View.GONE);
				}

				// 学生总数
				String studentTotalString = record.getString("studentsum");
				// Numeric stats fall back to "0" when blank, so the label never keeps its layout
				// text.
				if (!Strings.isBlank(studentTotalString)) {
					studentTotal.setText(studentTotalString);
				} else {
					studentTotal.setText("0");
				}

				// 累计授课时长
				String teachTimeString = record.getString("rate");
				if (!Strings.isBlank(teachTimeString)) {
					teachTime.setText(teachTimeString);
				} else {
					teachTime.setText("0");
				}

				// 学员评分
				String commentRateString = record.getString("graduation");
				if (!Strings.isBlank(commentRateString)) {
					commentRate.setText(commentRateString);
				} else {
					commentRate.setText("0");
				}

				// 奇币数量
				String qibiCountString = record.getString("member_gold");
				if (!Strings.isBlank(qibiCountString)) {
					qibiCount.setText(qibiCountString);
				} else {
					qibiCount.setText("0");
				}

				// 认证类别1
				String category1String = record.getString("seqi_condition0");
				// A blank category hides the whole first course row, so it cannot be tapped; the
				// grade, subject and price fields below are still written into the hidden views.
				if (!Strings.isBlank(category1String)) {
					category1.setText(category1String);
				} else {
					courseLayout1.setVisibility(View.GONE);
				}

				// 认证类别2
				String category2String = record.getString("seqi_condition1");
				if (!Strings.isBlank(category2String)) {
					category2.setText(category2String);
				} else {
					courseLayout2.setVisibility(View.GONE);
				}

				// 年级1
				String grade1String = record.getString("subject_grade0");
				// No else branch here: a blank value leaves whatever text the layout already
				// holds.
				if (!Strings.isBlank(grade1String)) {
					grade1.setText(grade1String);
				}

				// 年级2
				String grade2String = record.getString("subject_grade1");
				if (!Strings.isBlank(grade2String)) {
					grade2.setText(grade2String);
				}

				// 科目1
				String subject1String = record.getString("subject0");
				if (!Strings.isBlank(subject1String)) {
					subject1.setText(subject1String);
				}

				// 科目2
				String subject2String = record.getString("subject1");
				if (!Strings.isBlank(subject2String)) {
					subject2.setText(subject2String);
				}

				// 年级详情1
				String gradeDetail1String = record.getString("grade0");
				if (!Strings.isBlank(gradeDetail1String)) {
					gradeDetail1.setText(gradeDetail1String);
				}

				// 年级详情2
				String gradeDetail2String = record.getString("grade1");
				if (!Strings.isBlank(gradeDetail2String)) {
					gradeDetail2.setText(gradeDetail2String);
				}

				// 价格1
				String price1String = record.getString("price0");
				if (!Strings.isBlank(price1String)) {
					price1.setText(price1String);
				}

				// 价格2
				String price2String = record.getString("price1");
				if (!Strings.isBlank(price2String)) {
					price2.setText(price2String);
				}

				// qq
				String qqViewString = record.getString("qq");
				// Only the icon changes between the coloured and the default version; the contact
				// handle itself is not shown.
				if (!Strings.isBlank(qqViewString)) {
					qqView.setImageResource(R.drawable.icon_study_way_qq);
				} else {
					qqView.setImageResource(R.drawable.icon_study_way_default_qq);
				}

				// vx
				String wxViewString = record.getString("wx");
				if (!Strings.isBlank(wxViewString)) {
					wxView.setImageResource(R.drawable.icon_study_way_wx);
				} else {
					wxView.setImageResource(R.drawable.icon_study_way_default_wx);
				}

				// yy
				String yyViewString = record.getString("yy");
				if (!Strings.isBlank(yyViewString)) {
					yyView.setImageResource(R.drawable.icon_study_way_yy);
				} else {
					yyView.setImageResource(R.drawable.icon_study_way_default_yy);
				}

				// 开始日期1
				String startTime1String = record.getString("startime0");
				// The start date alone decides whether the first work-experience row is shown; end
				// date and content are filled regardless.
				if (!Strings.isBlank(startTime1String)) {
					startTime1.setText(startTime1String);
				} else {
					expLayout1.setVisibility(View.GONE);
				}

				// 结束日期1
				String dropTime1String = record.getString("droptime0");
				if (!Strings.isBlank(dropTime1String)) {
					dropTime1.setText(dropTime1String);
				}

				// 内容1
				String content1String = record.getString("particular0");
				if (!Strings.isBlank(content1String)) {
					content1.setText(content1String);
				}

				// 开始日期2
				String startTime2String = record.getString("startime1");
				// Same rule for the second row: a blank "startime1" hides expLayout2.
				if (!Strings.isBlank(startTime2String)) {
					startTime2.setText(startTime2String);
				} else {
					expLayout2.setVisibility(View.GONE);
				}

				// 结束日期2
				String dropTime2String = record.getString("droptime1");
				if (!Strings.isBlank(dropTime2String)) {
					dropTime2.setText(dropTime2String);
				}

				// 内容2
				String content2String = record.getString("particular1");
				if (!Strings.isBlank(content2String)) {
					content2.setText(content2String);
				}

				// 毕业学校
				String graduateString = record.getString("teacherschool");
				// A non-blank school fills graduate and hides graduateLayout; a blank school
				// leaves both as laid out.
				if (!Strings.isBlank(graduateString)) {
					graduate.setText(graduateString);
					graduateLayout.setVisibility(View.GONE);
				}

				// 主修课程
				String studySubjectString = record.getString("specialty");
				if (!Strings.isBlank(studySubjectString)) {
					studySubject.setText(studySubjectString);
				}

				// 评价
				// 很好
				String bestString = record.getString("很好");
				if (!Strings.isBlank(bestString)) {
					bestCount.setText(bestString);
				}
				// 好
				String goodString = record.getString("好");
				if (!Strings.isBlank(goodString)) {
					goodCount.setText(goodString);
				}
				// 中
				String middleString = record.getString("中");
				if (!Strings.isBlank(middleString)) {
					middleCount.setText(middleString);
				}
				// 差
				String badString = record.getString("差");
				if (!Strings.isBlank(badString)) {
					badCount.setText(badString);
				}
				// 很差
				String baddestString = record.getString("很差");
				if (!Strings.isBlank(baddestString)) {
					baddestCount.setText(baddestString);
				}
				// Hides the comment block, the more-comments link and both divider lines only when
				// each of the five values is exactly the string "0". Counts of 0,0,0,0,0 hide the
				// block; 0,3,0,0,0 or "00" anywhere keep it visible.
				if ("0".equals(bestString) && "0".equals(goodString)
						&& "0".equals(middleString) && "0".equals(badString)
						&& "0".equals(baddestString)) {
					commentLayout.setVisibility(View.GONE);
					moreComment.setVisibility(View.GONE);
					lineView.setVisibility(View.GONE);
					lineView2.setVisibility(View.GONE);
				}

				// 评论人的姓名
				String commentNameString = record.getString("studentname");
				if (!Strings.isBlank(commentNameString)) {
					commentName.setText(commentNameString);
				}

				// 评论的年级
				String commentGradeString = record.getString("grade");
				if (!Strings.isBlank(commentGradeString)) {
					commentGrade.setText(commentGradeString);
				}

				// 评论的科目
				String commentSubjectString = record.getString("subject");
				if (!Strings.isBlank(commentSubjectString)) {
					commentSubject.setText(commentSubjectString);
				}

				// 评论的等级
				String commentStateString = record.getString("pingjiagrade");
				if (!Strings.isBlank(commentStateString)) {
					commentState.setText(commentStateString);
				}

				// 评论的内容
				String commentContentString = record.getString("pingjia");
				if (!Strings.isBlank(commentContentString)) {
					commentContent.setText(commentContentString);
				}

				// 评论的时间
				String commentTimeString = record.getString("date");
				if (!Strings.isBlank(commentTimeString)) {
					commentTime.setText(commentTimeString);
				}

				// 老师的ID
				teacherIDString = record.getString("memberID");
				if (!Strings.isBlank(teacherIDString)) {
					teacherId.setText(teacherIDString);
				}

				//课程的id
				id0 = record.getString("id0");
				id1 = record.getString("id1");
			}

			// Failures are ignored, so the views keep their layout defaults and id0, id1 and
			// teacherIDString stay null.
			@Override
			public void onRequestFailure(Request request, Throwable error) {

			}
		});
		// The queue comes from the base activity.
		antsGet.setAntsQueue(antsQueue());

		// The request is asynchronous; onCreate continues to initData before any field is filled.
		antsGet.request();
	}

	private void initView() {
		// 返回按钮
		backView = (ImageView) this.findViewById(R.id.activity_teacher_detail_iv_back);
		// The activity itself is the listener; onClick routes by view id.
		backView.setOnClickListener(this);

		// 老师的头像
		teacherAvatar = (RoundedImageView) this
				.findViewById(R.id.activity_teacher_detail_riv);
		// 老师的名字
		teacherName = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_name);
		// 老师的性别
		teacherSex = (ImageView) this
				.findViewById(R.id.activity_teacher_detail_iv_sex);
		// 老师的教龄
		teacherAge = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_age);
		// 老师的身份
		teacherIdentify = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_identify);
		// 身份认证
		shenfenRZ = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_sfrz);
		// 学历认证
		xueliRZ = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_xlrz);
		// 教师资格证
		jiaoshiRZ = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_jsrz);
		// 面试视频认证
		shipinRZ = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_sprz);
		// 学生总数
		studentTotal = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_total);
		// 累计授课时长
		teachTime = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_hour);
		// 学员评分
		commentRate = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_rate);
		// 奇币数量
		qibiCount = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_qibi);
		// 基本信息的栏目
		memberInfo = (RelativeLayout) this
				.findViewById(R.id.activity_teacher_detail_rl_memberInfo);
		// Tapping the basic-info row opens the teacher's detail page through onClick.
		memberInfo.setOnClickListener(this);
		// 认证类别1
		category1 = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_category1);
		// 认证类别2
		category2 = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_category2);
		// 年级1
		grade1 = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_grade1);
		// 年级2
		grade2 = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_grade2);
		// 科目1
		subject1 = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_subject1);
		// 科目2
		subject2 = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_subject2);
		// 年级2的详情1
		gradeDetail1 = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_gradeDetail1);
		// 年级2的详情2
		gradeDetail2 = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_gradeDetail2);
		// 价格1
		price1 = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_price1);
		// 价格2
		price2 = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_price2);
		courseLayout1 = (RelativeLayout) this
				.findViewById(R.id.activity_teacher_detail_rl_course1);
		courseLayout2 = (RelativeLayout) this
				.findViewById(R.id.activity_teacher_detail_rl_course2);
		// Both course rows go through onClick, which picks id0 or id1 by the row's view id.
		courseLayout1.setOnClickListener(this);
		courseLayout2.setOnClickListener(this);

		// qq
		qqView = (ImageView) this
				.findViewById(R.id.activity_teacher_detail_iv_qq);
		// wx
		wxView = (ImageView) this
				.findViewById(R.id.activity_teacher_detail_iv_wx);
		// yy
		yyView = (ImageView) this
				.findViewById(R.id.activity_teacher_detail_iv_yy);

		// 开始日期1
		startTime1 = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_startTime1);
		// 开始日期2
		startTime2 = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_startTime2);
		// 结束日期1
		dropTime1 = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_dropTime1);
		// 结束日期2
		dropTime2 = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_dropTime2);
		// 工作内容1
		content1 = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_experience1);
		// 工作内容2
		content2 = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_experience2);
		// 第一项工作经历
		expLayout1 = (LinearLayout) this
				.findViewById(R.id.activity_teacher_detail_ll_experience1);
		// 第二项工作经历
		expLayout2 = (LinearLayout) this
				.findViewById(R.id.activity_teacher_detail_ll_experience2);
		// 毕业学校
		graduate = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_school1);
		// 主修课程
		studySubject = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_content1);
		// 毕业学校的布局
		graduateLayout = (LinearLayout) this
				.findViewById(R.id.activity_teacher_detail_ll_graduate2);

		// 学生评价
		// 很好
		bestCount = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_bestComment);
		// 好
		goodCount = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_goodComment);
		// 中
		middleCount = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_middleComment);
		// 差
		badCount = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_badComment);
		// 很差
		baddestCount = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_baddestComment);
		// 评论人姓名
		commentName = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_commentName);
		// 评论的年级
		commentGrade = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_commentGrade);
		// 评论的科目
		commentSubject = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_commentSubject);
		// 评论的等级
		commentState = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_commentState);
		// 评论的内容
		commentContent = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_commentContent);
		// 评论内容布局
		commentLayout = (LinearLayout) this
				.findViewById(R.id.activity_teacher_detail_ll_commentLayout);
		// These dividers are hidden together with the comment block when every rating count is
		// "0".
		lineView = (View) this
				.findViewById(R.id.activity_teacher_detail_v_line);
		lineView2 = (View) this
				.findViewById(R.id.activity_teacher_detail_v_line2);
		// 评论的时间
		commentTime = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_commentTime);
		// 更多评论
		moreComment = (LinearLayout) this
				.findViewById(R.id.activity_teacher_detail_ll_commentMore);
		// Opens the full comment list for the id shown in teacherId.
		moreComment.setOnClickListener(this);

		// 教师id
		teacherId = (TextView) this
				.findViewById(R.id.activity_teacher_detail_tv_id);

		// The popup sizes itself to its content in both directions.
		menuPopup = new MenuPopup(this, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		menuPopup.setItemOnClickListener(new MenuPopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				// Positions follow the order of addAction calls in initData: topic, activity,
				// follow, share.
				switch (position) {
					case 0:
						Intent topicIntent = new Intent();
						topicIntent.setClass(TeacherDetailActivity.this,
								TeacherTopicActivity.class);
						// If tapped before the profile response arrives, both extras are null.
						topicIntent.putExtra("teacher_id", teacherIDString);
						topicIntent.putExtra("teacher_name", teacherNameString);
						startActivity(topicIntent);
						break;
					case 1:
						Intent dtIntent = new Intent();
						dtIntent.setClass(TeacherDetailActivity.this,
								TeacherDtActivity.class);
						dtIntent.putExtra("teacher_id", teacherIDString);
						dtIntent.putExtra("teacher_name", teacherNameString);
						startActivity(dtIntent);
						break;
					case 2:
						// Login and id checks happen inside focusTeacher.
						focusTeacher();
						break;
					case 3:
						// Shares the app itself; no teacher data is passed.
						Share.sshareApp(TeacherDetailActivity.this);
						break;
					default:
						break;
				}
			}
		});

		// 标题
		title = (TextView) this.findViewById(R.id.activity_teacher_detail_tv_title);
		title.setText("教师详情");
		// The colour is set after the appearance because setTextAppearance applies the style's own
		// text colour, which would override an earlier setTextColor.
		title.setTextAppearance(this,R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
		title.setTextColor(Color.WHITE);
		menuView = (RelativeLayout) this.findViewById(R.id.activity_teacher_detail_rl_menu);
		menuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup opens anchored to the tapped menu button.
				menuPopup.show(v);
			}
		});

		// 马上预约
		yuyue = (TextView) this.findViewById(R.id.activity_teacher_detail_tv_yuyue);
		yuyue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserService userService = UserService
						.service(TeacherDetailActivity.this);
				// The id is read from the displayed TextView, so it is only the real teacher id
				// once the response has filled it.
				String memberId = teacherId.getText().toString();
				// Booking requires a logged-in user; otherwise only a tip is shown.
				if (!userService.isLogin()) {
					tips("请先登录");
				} else {
					Intent intent = new Intent();
					intent.setClass(TeacherDetailActivity.this,
							SubmitOrderActivity.class);
					intent.putExtra("teacher_id", memberId);
					startActivity(intent);
				}

			}
		});

		// 马上咨询
		zixun = (TextView) this.findViewById(R.id.activity_teacher_detail_tv_request);
		zixun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike booking and follow, starting a chat does no login check; the third
				// argument is passed as null.
				String memberId = teacherId.getText().toString();
				Ims.toConversation(TeacherDetailActivity.this, memberId, null);
			}
		});

	}

	/**
	 * 关注老师
	 */
	private void focusTeacher() {
		// The login check comes first, so a logged-out user gets the tip even when no teacher id
		// has loaded yet.
		UserService userService = UserService
				.service(TeacherDetailActivity.this);
		String teacherIdString = teacherId.getText().toString();
		if (!userService.isLogin()) {
			tips("请先登录");
		} else {
			// A blank id sends nothing and shows no message.
			if (!Strings.isBlank(teacherIdString)) {
				AntsGet antsGet = new AntsGet();
				antsGet.setUrl("/Seqi/enshrinemyteacherupdate.ohtml");
				// The logged-in member is sent as the student, and the displayed id as the
				// teacher.
				antsGet.param("studentid", userService.getMemberId());
				antsGet.param("teacherid", teacherIdString);

				antsGet.setProgress(new PostProgress(this, null));
				antsGet.setResponse(new BurroPostResponse() {
					@Override
					public void process(boolean success, String msg,
										Record data, Record bodyRecord) {
						// Only success is handled: the server's message is shown as a tip and a
						// FOCUS_TEACHER_CHANGE event is posted on the EventBus for any subscriber
						// to react to. On failure nothing is shown.
						if (success) {
							tips(msg);
							EventBus.getDefault().post(
									BurroEvent.event(BurroEvent.FOCUS_TEACHER_CHANGE));
						}
					}
				});
				antsGet.setAntsQueue(antsQueue());

				antsGet.request();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Ids without a case are ignored.
		switch (v.getId()) {
			case R.id.activity_teacher_detail_iv_back:
				finish();
				break;
			case R.id.activity_teacher_detail_rl_memberInfo:
				// Passes the displayed id; before the response this is the layout's default text.
				String teacherIdString = teacherId.getText().toString();
				Intent intent = new Intent(TeacherDetailActivity.this,
						TeacherMienActivity.class);
				intent.putExtra("teacher_id", teacherIdString);
				startActivity(intent);
				break;
			case R.id.activity_teacher_detail_rl_course1:
				Intent course1Intent = new Intent(TeacherDetailActivity.this,CourseInfoActivity.class);
				// id0 is null if the row is tapped before the profile response arrives, and blank
				// if the server sent none.
				course1Intent.putExtra("course_id", id0);
				startActivity(course1Intent);
				break;
			case R.id.activity_teacher_detail_rl_course2:
				Intent course2Intent = new Intent(TeacherDetailActivity.this,CourseInfoActivity.class);
				course2Intent.putExtra("course_id", id1);
				startActivity(course2Intent);
				break;
			// Opens the full comment list with the same displayed teacher id.
			case R.id.activity_teacher_detail_ll_commentMore:
				String tIdString = teacherId.getText().toString();
				Intent commentIntent = new Intent();
				commentIntent.setClass(TeacherDetailActivity.this,
						SearchCommentActivity.class);
				commentIntent.putExtra("teacher_id", tIdString);
				startActivity(commentIntent);
				break;
		}

	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		int id = item.getItemId();
		boolean result;
		switch (id) {
			// The toolbar's home button closes the screen like the back image does.
			case android.R.id.home:
				finish();
				return true;
			default:
				// All other items go to the base class, whose result is returned unchanged.
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Loads an image from a URL into the view, showing a default first. The view's tag is used to
	 * remember the loader, so it must be null or a BitmapGet. Requires antsQueue() to be non-null
	 * whenever the path is non-blank.
	 */
	public void injectBitmapWithUrl(ImageView view, String path,
									int defalutResId, int loadAnim) {
		// Resetting the image first means a previous picture never shows while the new one loads;
		// a non-positive resource id clears the image with 0.
		if (defalutResId > 0) {
			view.setImageResource(defalutResId);
		} else {
			view.setImageResource(0);
		}

		// A loader left on the view by an earlier call is destroyed, so its result cannot land
		// after the new one.
		BitmapGet bitmapGet = (BitmapGet) view.getTag();
		if (bitmapGet != null) {
			bitmapGet.destroy();
		}
		// A blank path stops here, leaving only the default image.
		if (!Strings.isBlank(path)) {
			// Without a queue the loader could not run, so this fails loudly instead of silently
			// showing nothing.
			if (antsQueue() == null) {
				throw new RuntimeException("!!!! injectbitmap kid");
			}

			// The response receives the target view, the default image and the load animation.
			BitmapResponse bitmapResponse = new BitmapResponse();
			bitmapResponse.setDefaultImage(defalutResId);
			bitmapResponse.setView(view);
			bitmapResponse.setLoadAnim(loadAnim);
			bitmapGet = new BitmapGet(bitmapResponse);
			bitmapGet.setDelayLoad(100);
			bitmapGet.setAntsQueue(antsQueue());
			bitmapGet.setUrl(path);
			// The tag is set before the cache check so the next call on this view can always find
			// and destroy this loader.
			view.setTag(bitmapGet);
			// A cached bitmap is shown at once and no request is made; otherwise the loader
			// fetches it asynchronously.
			Bitmap bitmap = bitmapGet.memeryGet();
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			} else {
				bitmapGet.request();
			}
		}
	}
}
