/*
 * Backend stand-in: a small working replacement for the app's unavailable server.
 * The student's teacher search, teacher pages, follows, course booking, payment and course orders.
 *
 * The tables of this area (data.json; ids of the seed rows 28xx). All values are strings, times "yyyy-MM-dd HH:mm:ss".
 *
 * teacher_subjects: the courses teachers open (studentbegins_one/_sum add one, COURSEADM and TEACHERFULL read them).
 *   id; memberID (the teacher's member_id); teacher_subject_name (course name); subject (数学, 英语, 钢琴 ...);
 *   grade (the class: 三年级, 初二, 高一 ..., for 艺术 音乐/美术); subject_grade (the stage: 小学|初中|高中|艺术);
 *   price (yuan per 课时); subject_xiangxi (description); qq, wx, yy (the teacher's account for each way the course
 *   is given, "" = not offered); seqi_condition (一对一|多人团); student_max ("1" for 一对一, the class size for 多人团);
 *   baoming_people (students booked so far: +1 at each order); subejct_status (sic: "0" open, "1" ended); add_time.
 *   A teacher has at most two open courses (studentbegins_one answers m=课程已满); TEACHERFULL's subject0/1,
 *   subject_grade0/1, grade0/1, price0/1, seqi_condition0/1, id0/1 are the teacher's open courses in id order.
 *   The teacher's city, sex, identity (老师|大学生) stay in members (member_areainfo, member_sex, member_profession),
 *   the profile and certifications in teachers.
 *
 * orders: course orders (student_yiduiyi_select rows, TORD, the two order details). One 一对一 order books one lesson:
 *   its id IS the id of its lesson row in yiduiyi_courses (created together by indentadds with status1 待上课 and
 *   subject_time = the booking time), so an endpoint given either id finds both. A 多人团 order has no yiduiyi row.
 *   id; studentid, studentname, touxiangurl (student avatar), seqi_phone (student phone); teacherid, teachername,
 *   teacherurl (teacher avatar); subject_id (teacher_subjects.id), subject_name (its teacher_subject_name),
 *   seqi_condition (一对一|多人团, copied from the course), grade, subject_grade1 (stage), subject (copied from the
 *   course); shangkeway (QQ|微信|YY), studentaccountname (the student's account for that way); hour (课时), danjia
 *   (price per 课时), cost (hour * danjia); time (when ordered); subject_time (the lesson's time);
 *   status: 待付款 (booked) -> 已付款 (payorder took cost from the student's member_rmb, Store.rmb) -> 已完成 (the lesson
 *   reached 已完成); 待付款|已付款 -> 已取消 (a cancel: a paid order gives cost back to member_rmb; the lesson's status1
 *   becomes 已取消).
 *
 * pingjia: comments on lessons (teacher_pingjiaselect, evaluateinquirestudent1, pingjia_particulars_student rows).
 *   id; course_id (the lesson's yiduiyi_courses.id); idseqi_pingjia (teacher id), teachername, teacherurl;
 *   buyid (student id), studentname, studenturl; grade, subject, subject_time (copied from the lesson), date (its
 *   first 10 characters); subject_stutas (上课类型: 一对一|多人团); pingjiagrade (很好|好评|中评|差评|很差); pingjia (text);
 *   stutas ("1" anonymous, "0" named); pingjiatime; the student's follow-up superaddition, addtime,
 *   superadditionstatus ("1" once written, else "0"); the teacher's replies return1, returntime, returnstatus and
 *   return2 (to the follow-up), returntime1, return1status (each "1" once written, else "0").
 *   pingjiaamount counts a teacher's rows by pingjiagrade under the keys 很好, 好评, 中评, 差评, 很差 (all2 gives the
 *   same counts as 很好, 好, 中, 差, 很差).
 *
 * teacher_follows (exists): studentid follows (collects) teacherid, add_time.
 */
package standin.server;

public class BookingApi {

	static void register() {
	}
}
