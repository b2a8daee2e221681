/*
 * Shows an editable form for an existing course, prefilled from the launching Intent's extras
 * (name, stage>grade>subject, price, description and qq, wx and yy ids), and sends the edited
 * values to the server's course-edit endpoint. onCreate builds the views and reads the extras
 * through initView and getCourseInfo, then setData fills a three-level linked picker whose
 * confirmed choice is written into the subject text as "stage>grade>subject". The teaching-mode
 * row opens TeacherStudyWayActivity for a result, and onActivityResult stores the returned ids in
 * fields that submitCourse later sends. submitCourse checks the fields in a fixed order and splits
 * the subject text back into its three parts. On server success it posts an UPDATE_COURSE event
 * and closes the screen.
 */
package com.telnonix.bkxt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.pickerview.OptionsPickerView;
import com.telnonix.pickerview.bean.PickerViewData;
import com.telnonix.pickerview.bean.ProvinceBean;
import com.telnonix.pickerview.model.IPickerViewData;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

import org.nutz.lang.Strings;

public class UpdateCourseActivity extends TelnonixToolbarActivityTwo {

    private EditText courseContent;
    private EditText courseName;
    private RelativeLayout nameLayout;
    private TextView publish;
    private TextView studyWay;
    private RelativeLayout studyWayLayout;
    private RelativeLayout priceLayout;
    private EditText coursePrice;
    /**
     * Holds the course name: first the extra value, then the trimmed field text once submitCourse
     * runs.
     */
    private String courseNameString;
    private String priceNameString;
    private String wayNameString;
    /**
     * Ties the startActivityForResult call in onClick to the matching case in onActivityResult;
     * both must use the same value or the returned teaching modes are ignored.
     */
    private final static int REQUEST_CODE_3 = 3;
    /**
     * qqStr, wxStr and yyStr hold the bare ids, without any display label. getCourseInfo and
     * onActivityResult write them, and submitCourse sends them unchanged as the qq, wx and yy
     * parameters.
     */
    private String qqStr;
    private String wxStr;
    private String yyStr;
    /**
     * Created in initView before setData configures it; onKeyDown also reads it, so it must exist
     * before any key event.
     */
    OptionsPickerView pvOptions;
    //学段
    private ArrayList<ProvinceBean> options1Items = new ArrayList<ProvinceBean>();
    //年级
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    //科目
    private ArrayList<ArrayList<ArrayList<IPickerViewData>>> options3Items = new ArrayList<ArrayList<ArrayList<IPickerViewData>>>();
    /**
     * Its click listener from initView is replaced in setData, so taps here open the picker
     * instead of reaching onClick.
     */
    private RelativeLayout subjectLayout;
    private TextView subjectText;
    /**
     * Hidden once a picker choice is confirmed.
     */
    View vMasker;
    /**
     * These three hold the parts of the subject text, "stage>grade>subject": gradeString1 is the
     * stage, gradeDetailString1 the grade and subjectString1 the subject. They are filled from
     * extras and then overwritten from the split text on submit.
     */
    private String subjectString1;
    private String gradeString1;
    private String gradeDetailString1;
    /**
     * Attached to the price field only.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 价格不能以单独的0开头
            String text = s.toString();
            // Only content that is exactly the single character 0 is cleared, so a price cannot
            // begin with a typed lone zero, while "10" is kept. Clearing fires this watcher again
            // with empty text, which fails the length check, so there is no loop.
            if (s.toString().length() == 1 && text.equals("0")) {
                s.clear();

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Other request codes fall through to default and are ignored.
        switch (requestCode) {
            case REQUEST_CODE_3:
                // A null Intent leaves the shown modes and the stored ids unchanged.
                if (data == null) {
                    break;
                }

                // The display text joins the three labels with single spaces. If all three are
                // empty, the result is two spaces, which Strings.isBlank treats as blank, so
                // submitCourse then asks for a teaching mode.
                wayNameString = data.getStringExtra("qqName") + " "
                        + data.getStringExtra("wxName") + " "
                        + data.getStringExtra("yyName");
                String qqName = data.getStringExtra("qqName");
                if (!"".equals(qqName)) {
                    // Drops the first five characters of the label. The labels getCourseInfo
                    // builds, such as "QQ视频，" followed by an id, have exactly five characters
                    // before the id, so for that form the rest is the bare id. An empty label
                    // gives an empty id.
                    qqStr = qqName.substring(5, qqName.length());
                } else {
                    qqStr = "";
                }
                String wxName = data.getStringExtra("wxName");
                if (!"".equals(wxName)) {
                    wxStr = wxName.substring(5, wxName.length());
                } else {
                    wxStr = "";
                }
                String yyName = data.getStringExtra("yyName");
                if (!"".equals(yyName)) {
                    yyStr = yyName.substring(5, yyName.length());
                } else {
                    yyStr = "";
                }

                studyWay.setText(wayNameString);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView creates pvOptions and subjectLayout, and setData configures
        // them, so swapping the two calls would fail on unset fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_course);
        setToolBarText("编辑课程");
        initView();
        setData();
    }

    /**
     * Builds three parallel lists for the picker. Position i in options1Items (4 stages) owns
     * options2Items.get(i) (6, 3, 3 and 3 grades), and options3Items.get(i).get(j) holds the
     * subjects for grade j of that stage. Selection uses list positions, not the ids passed to
     * ProvinceBean.
     */
    private void setData() {
        //选项1
        options1Items.add(new ProvinceBean(0, "小学", "小学生", ""));
        options1Items.add(new ProvinceBean(1, "初中", "初中生", ""));
        options1Items.add(new ProvinceBean(3, "高中", "高中生", ""));
        options1Items.add(new ProvinceBean(4, "艺术", "艺术生", ""));

        //选项2
        ArrayList<String> option2Items_01 = new ArrayList<String>();
        option2Items_01.add("一年级");
        option2Items_01.add("二年级");
        option2Items_01.add("三年级");
        option2Items_01.add("四年级");
        option2Items_01.add("五年级");
        option2Items_01.add("六年级");
        ArrayList<String> options2Items_02 = new ArrayList<String>();
        options2Items_02.add("初一");
        options2Items_02.add("初二");
        options2Items_02.add("初三");
        ArrayList<String> options2Items_03 = new ArrayList<String>();
        options2Items_03.add("高一");
        options2Items_03.add("高二");
        options2Items_03.add("高三");
        ArrayList<String> options2Items_04 = new ArrayList<String>();
        options2Items_04.add("音乐");
        options2Items_04.add("美术");
        options2Items_04.add("摄影");

        // The order of these adds must match options1Items, because the picker and onOptionsSelect
        // both index by stage position.
        options2Items.add(option2Items_01);
        options2Items.add(options2Items_02);
        options2Items.add(options2Items_03);
        options2Items.add(options2Items_04);


        ArrayList<ArrayList<IPickerViewData>> options3Items_01 = new ArrayList<ArrayList<IPickerViewData>>();
        ArrayList<ArrayList<IPickerViewData>> options3Items_02 = new ArrayList<ArrayList<IPickerViewData>>();
        ArrayList<ArrayList<IPickerViewData>> options3Items_03 = new ArrayList<ArrayList<IPickerViewData>>();
        ArrayList<ArrayList<IPickerViewData>> options3Items_04 = new ArrayList<ArrayList<IPickerViewData>>();

        ArrayList<IPickerViewData> options3Item_01_01 = new ArrayList<IPickerViewData>();//选项2中（小学一年级）的选项3的内容
        options3Item_01_01.add(new PickerViewData("作业辅导"));
        options3Item_01_01.add(new PickerViewData("语文"));
        options3Item_01_01.add(new PickerViewData("数学"));
        options3Item_01_01.add(new PickerViewData("英语"));
        options3Item_01_01.add(new PickerViewData("口语"));
        options3Item_01_01.add(new PickerViewData("奥数"));
        options3Items_01.add(options3Item_01_01);

        ArrayList<IPickerViewData> options3Item_01_02 = new ArrayList<IPickerViewData>();//选项2中（小学二年级）的选项3的内容
        options3Item_01_02.add(new PickerViewData("作业辅导"));
        options3Item_01_02.add(new PickerViewData("语文"));
        options3Item_01_02.add(new PickerViewData("数学"));
        options3Item_01_02.add(new PickerViewData("英语"));
        options3Item_01_02.add(new PickerViewData("口语"));
        options3Item_01_02.add(new PickerViewData("奥数"));
        options3Items_01.add(options3Item_01_02);

        ArrayList<IPickerViewData> options3Item_01_03 = new ArrayList<IPickerViewData>();//选项2中（小学三年级）的选项3的内容
        options3Item_01_03.add(new PickerViewData("作业辅导"));
        options3Item_01_03.add(new PickerViewData("语文"));
        options3Item_01_03.add(new PickerViewData("数学"));
        options3Item_01_03.add(new PickerViewData("英语"));
        options3Item_01_03.add(new PickerViewData("口语"));
        options3Item_01_03.add(new PickerViewData("奥数"));
        options3Items_01.add(options3Item_01_03);

        ArrayList<IPickerViewData> options3Item_01_04 = new ArrayList<IPickerViewData>();//选项2中（小学四年级）的选项3的内容
        options3Item_01_04.add(new PickerViewData("作业辅导"));
        options3Item_01_04.add(new PickerViewData("语文"));
        options3Item_01_04.add(new PickerViewData("数学"));
        options3Item_01_04.add(new PickerViewData("英语"));
        options3Item_01_04.add(new PickerViewData("口语"));
        options3Item_01_04.add(new PickerViewData("奥数"));
        options3Items_01.add(options3Item_01_04);

        ArrayList<IPickerViewData> options3Item_01_05 = new ArrayList<IPickerViewData>();//选项2中（小学五年级）的选项3的内容
        options3Item_01_05.add(new PickerViewData("作业辅导"));
        options3Item_01_05.add(new PickerViewData("语文"));
        options3Item_01_05.add(new PickerViewData("数学"));
        options3Item_01_05.add(new PickerViewData("英语"));
        options3Item_01_05.add(new PickerViewData("口语"));
        options3Item_01_05.add(new PickerViewData("奥数"));
        options3Items_01.add(options3Item_01_05);

        ArrayList<IPickerViewData> options3Item_01_06 = new ArrayList<IPickerViewData>();//选项2中（小学六年级）的选项3的内容
        options3Item_01_06.add(new PickerViewData("作业辅导"));
        options3Item_01_06.add(new PickerViewData("语文"));
        options3Item_01_06.add(new PickerViewData("数学"));
        options3Item_01_06.add(new PickerViewData("英语"));
        options3Item_01_06.add(new PickerViewData("口语"));
        options3Item_01_06.add(new PickerViewData("奥数"));
        options3Items_01.add(options3Item_01_06);


        ArrayList<IPickerViewData> options3Item_02_01 = new ArrayList<IPickerViewData>();//选项2中（初中一年级）的选项3的内容
        options3Item_02_01.add(new PickerViewData("语文"));
        options3Item_02_01.add(new PickerViewData("数学"));
        options3Item_02_01.add(new PickerViewData("英语"));
        options3Item_02_01.add(new PickerViewData("物理"));
        options3Item_02_01.add(new PickerViewData("化学"));
        options3Item_02_01.add(new PickerViewData("生物"));
        options3Item_02_01.add(new PickerViewData("奥数"));
        options3Item_02_01.add(new PickerViewData("口语"));
        options3Items_02.add(options3Item_02_01);

        ArrayList<IPickerViewData> options3Item_02_02 = new ArrayList<IPickerViewData>();//选项2中（初中二年级）的选项3的内容
        options3Item_02_02.add(new PickerViewData("语文"));
        options3Item_02_02.add(new PickerViewData("数学"));
        options3Item_02_02.add(new PickerViewData("英语"));
        options3Item_02_02.add(new PickerViewData("物理"));
        options3Item_02_02.add(new PickerViewData("化学"));
        options3Item_02_02.add(new PickerViewData("生物"));
        options3Item_02_02.add(new PickerViewData("奥数"));
        options3Item_02_02.add(new PickerViewData("口语"));
        options3Items_02.add(options3Item_02_02);

        ArrayList<IPickerViewData> options3Item_02_03 = new ArrayList<IPickerViewData>();//选项2中（初中三年级）的选项3的内容
        options3Item_02_03.add(new PickerViewData("语文"));
        options3Item_02_03.add(new PickerViewData("数学"));
        options3Item_02_03.add(new PickerViewData("英语"));
        options3Item_02_03.add(new PickerViewData("物理"));
        options3Item_02_03.add(new PickerViewData("化学"));
        options3Item_02_03.add(new PickerViewData("生物"));
        options3Item_02_03.add(new PickerViewData("奥数"));
        options3Item_02_03.add(new PickerViewData("口语"));
        options3Items_02.add(options3Item_02_03);

        ArrayList<IPickerViewData> options3Item_03_01 = new ArrayList<IPickerViewData>();//选项2中（高中一年级）的选项3的内容
        options3Item_03_01.add(new PickerViewData("语文"));
        options3Item_03_01.add(new PickerViewData("数学"));
        options3Item_03_01.add(new PickerViewData("英语"));
        options3Item_03_01.add(new PickerViewData("物理"));
        options3Item_03_01.add(new PickerViewData("化学"));
        options3Item_03_01.add(new PickerViewData("生物"));
        options3Item_03_01.add(new PickerViewData("文综"));
        options3Item_03_01.add(new PickerViewData("理综"));
        options3Items_03.add(options3Item_03_01);

        ArrayList<IPickerViewData> options3Item_03_02 = new ArrayList<IPickerViewData>();//选项2中（高中二年级）的选项3的内容
        options3Item_03_02.add(new PickerViewData("语文"));
        options3Item_03_02.add(new PickerViewData("数学"));
        options3Item_03_02.add(new PickerViewData("英语"));
        options3Item_03_02.add(new PickerViewData("物理"));
        options3Item_03_02.add(new PickerViewData("化学"));
        options3Item_03_02.add(new PickerViewData("生物"));
        options3Item_03_02.add(new PickerViewData("文综"));
        options3Item_03_02.add(new PickerViewData("理综"));
        options3Items_03.add(options3Item_03_02);

        ArrayList<IPickerViewData> options3Item_03_03 = new ArrayList<IPickerViewData>();//选项2中（高中三年级）的选项3的内容
        options3Item_03_03.add(new PickerViewData("语文"));
        options3Item_03_03.add(new PickerViewData("数学"));
        options3Item_03_03.add(new PickerViewData("英语"));
        options3Item_03_03.add(new PickerViewData("物理"));
        options3Item_03_03.add(new PickerViewData("化学"));
        options3Item_03_03.add(new PickerViewData("生物"));
        options3Item_03_03.add(new PickerViewData("文综"));
        options3Item_03_03.add(new PickerViewData("理综"));
        options3Items_03.add(options3Item_03_03);

        ArrayList<IPickerViewData> options3Item_04_01 = new ArrayList<IPickerViewData>();//选项2中（音乐）的选项3的内容
        options3Item_04_01.add(new PickerViewData("钢琴"));
        options3Item_04_01.add(new PickerViewData("小提琴"));
        options3Item_04_01.add(new PickerViewData("古筝"));
        options3Items_04.add(options3Item_04_01);

        ArrayList<IPickerViewData> options3Item_04_02 = new ArrayList<IPickerViewData>();//选项2中（美术）的选项3的内容
        options3Item_04_02.add(new PickerViewData("素描"));
        options3Item_04_02.add(new PickerViewData("国画"));
        options3Item_04_02.add(new PickerViewData("油画"));
        options3Items_04.add(options3Item_04_02);

        ArrayList<IPickerViewData> options3Item_04_03 = new ArrayList<IPickerViewData>();//选项2中（摄影）的选项3的内容
        options3Item_04_03.add(new PickerViewData("新闻摄影"));
        options3Item_04_03.add(new PickerViewData("婚纱摄影"));
        options3Item_04_03.add(new PickerViewData("商业摄影"));
        options3Items_04.add(options3Item_04_03);


        // Same order again, so options3Items.get(i) is the subject table of stage i and holds one
        // list per grade in options2Items.get(i).
        options3Items.add(options3Items_01);
        options3Items.add(options3Items_02);
        options3Items.add(options3Items_03);
        options3Items.add(options3Items_04);


        //三级联动效果
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setTitle("");
        // The stage column does not wrap, while the grade and subject columns scroll cyclically.
        pvOptions.setCyclic(false, true, true);
        //设置默认选中的三级项目
        pvOptions.setSelectOptions(1, 1, 1);
        //监听确定选择按钮
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            // Example: positions (0, 2, 5) give "小学>三年级>奥数", because options3Items.get(0).get(2)
            // is the third-grade list and index 5 in it is 奥数. This ">" format is what
            // submitCourse splits.
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + ">" + options2Items.get(options1).get(option2)
                        + ">" + options3Items.get(options1).get(option2).get(options3).getPickerViewText();
                subjectText.setText(tx);
                vMasker.setVisibility(View.GONE);

            }
        });

        subjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard could cover the picker, so it is hidden first. courseName's
                // window token works because all fields share the activity window.
                InputMethodManager imm = (InputMethodManager) getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(courseName.getWindowToken(), 0);
                pvOptions.show();
            }
        });

    }

    /**
     * Binds the views and registers this activity as click handler for the name, price,
     * teaching-mode, submit and subject rows, then ends by loading the course extras into the
     * fields.
     */
    private void initView() {
        nameLayout = (RelativeLayout) findViewById(R.id.activity_open_course_one_rl_courseName);
        nameLayout.setOnClickListener(this);
        // Moves focus onto the row container when it is touched, taking it from any focused text
        // field. Returning false lets the touch go on to normal click handling.
        nameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                nameLayout.setFocusable(true);
                nameLayout.setFocusableInTouchMode(true);
                nameLayout.requestFocus();
                return false;
            }
        });

        priceLayout = (RelativeLayout) findViewById(R.id.activity_open_course_one_rl_price);
        priceLayout.setOnClickListener(this);
        studyWayLayout = (RelativeLayout) findViewById(R.id.activity_open_course_one_rl_startWay);
        studyWayLayout.setOnClickListener(this);
        publish = (TextView) findViewById(R.id.activity_open_course_one_tv_submit);
        publish.setOnClickListener(this);
        courseName = (EditText) findViewById(R.id.activity_open_course_one_et_courseName);
        coursePrice = (EditText) findViewById(R.id.activity_open_course_one_et_coursePrice);
        // The watcher is added before getCourseInfo sets the price, so a loaded price of exactly
        // "0" would be cleared at once.
        coursePrice.addTextChangedListener(mTextWatcher);
        studyWay = (TextView) findViewById(R.id.activity_open_course_one_tv_startWay);
        courseContent = (EditText) findViewById(R.id.activity_open_course_one_et_courseInfo);
        subjectLayout = (RelativeLayout) findViewById(R.id.activity_open_course_one_rl_subject);
        subjectLayout.setOnClickListener(this);
        subjectText = (TextView) findViewById(R.id.activity_open_course_one_tv_subject);

        pvOptions = new OptionsPickerView(this);
        vMasker = findViewById(R.id.vMasker);
        getCourseInfo();
    }

    /**
     * Reads every value from the launching Intent's extras, so the extras Bundle and the
     * course_grade string must be present, otherwise this throws.
     */
    private void getCourseInfo() {
        courseNameString = getIntent().getExtras().getString("course_name");
        courseName.setText(courseNameString);
        gradeDetailString1 = getIntent().getExtras().getString("course_grade");
        subjectString1 = getIntent().getExtras().getString("course_subject");
        // The stage is derived from the grade wording, checked in this order: "三年级" contains 年级
        // and gives 小学; "初二" gives 初中; "高一" gives 高中; any other text, such as "美术", gives 艺术.
        if (gradeDetailString1.contains("年级")) {
            gradeString1 = "小学";
        } else if (gradeDetailString1.contains("初")) {
            gradeString1 = "初中";
        } else if (gradeDetailString1.contains("高")) {
            gradeString1 = "高中";
        } else {
            gradeString1 = "艺术";
        }
        // Rebuilds the same "stage>grade>subject" form the picker writes, so submitCourse can
        // split text from either source in the same way.
        String subjectTextString = gradeString1 + ">" + gradeDetailString1 + ">" + subjectString1;
        subjectText.setText(subjectTextString);
        priceNameString = getIntent().getExtras().getString("course_price");
        coursePrice.setText(priceNameString);
        // Each label stays empty unless its id is non-blank; the prefixed labels are the form that
        // onActivityResult later strips back to ids.
        String qqString = "";
        String wxString = "";
        String yyString = "";

        qqStr = getIntent().getExtras().getString("qqString");
        if (!Strings.isBlank(qqStr)) {
            qqString = "QQ视频，" + qqStr;
        }

        wxStr = getIntent().getExtras().getString("wxString");
        if (!Strings.isBlank(wxStr)) {
            wxString = "微信视频，" + wxStr;
        }
        yyStr = getIntent().getExtras().getString("yyString");
        if (!Strings.isBlank(yyStr)) {
            yyString = "YY视频，" + yyStr;
        }
        // With all three ids blank this shows two spaces, which submitCourse treats as no teaching
        // mode.
        studyWay.setText(qqString + " " + wxString + " " + yyString);
        String contentString = getIntent().getExtras().getString("course_content");
        courseContent.setText(contentString);
    }

    /**
     * Reached only when no view consumed the touch. With a focused view it hides the keyboard and
     * consumes the event; otherwise the default handling runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
            imm.hideSoftInputFromInputMethod(getCurrentFocus()
                    .getWindowToken(), 0);
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Handles only the submit and teaching-mode clicks. The name and price rows land in default,
     * and the subject row never arrives here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_open_course_one_tv_submit:
                submitCourse();
                break;
            case R.id.activity_open_course_one_rl_startWay:
                Intent intent3 = new Intent();
                intent3.setClass(UpdateCourseActivity.this, TeacherStudyWayActivity.class);
                startActivityForResult(intent3, REQUEST_CODE_3);
                break;

            default:
                break;
        }

    }

    /**
     * Reads the current field texts, splits the subject text, then checks the fields in order:
     * name, subject, price, teaching mode. The first blank one shows its tip and stops, and only
     * if all pass is the request sent.
     */
    private void submitCourse() {
        String contentString = courseContent.getEditableText().toString().trim();
        courseNameString = courseName.getEditableText().toString().trim();
        priceNameString = coursePrice.getEditableText().toString().trim();
        wayNameString = studyWay.getText().toString();
        String subjectString = subjectText.getText().toString();

        if (!Strings.isBlank(subjectString)) {
            // Text in the picker format splits into exactly three parts; for example "高中>高二>物理"
            // gives stage 高中, grade 高二 and subject 物理.
            String arr[] = subjectString.split(">");
            gradeString1 = arr[0];
            subjectString1 = arr[2];
            gradeDetailString1 = arr[1];
        }

         if (Strings.isBlank(courseNameString)) {
            tips("请填写课程名称");
        } else if (Strings.isBlank(subjectString)) {
            tips("请选择学科");
        } else if (Strings.isBlank(priceNameString)) {
            tips("请填写课程价格");
        } else if (Strings.isBlank(wayNameString)) {
            tips("请填写授课方式");
        } else {
            AntsGet antsGet = new AntsGet();
            antsGet.setUrl("/Seqi/teacher_subject_bianji.ohtml");//老师课程编辑接口
            antsGet.param("teacher_subject_name", courseNameString);
            antsGet.param("subject", subjectString1);
            antsGet.param("grade", gradeDetailString1);
            antsGet.param("subject_grade", gradeString1);
            antsGet.param("price", priceNameString);
            // The course id comes straight from the launching extras; this screen never lets the
            // user change it.
            antsGet.param("id", getIntent().getExtras().getString("course_id"));
            antsGet.param("subject_xiangxi", contentString);
            antsGet.param("qq", qqStr);
            antsGet.param("wx", wxStr);
            antsGet.param("yy", yyStr);
            // Progress is shown through PostProgress while the request runs; the response handler
            // decides between the server message and closing.
            antsGet.setProgress(new PostProgress(this, null));
            antsGet.setResponse(new BurroPostResponse() {
                @Override
                public void process(boolean success, String msg, Record data, Record bodyRecord) {
                    // A refusal shows the server's message. Only on success is the event posted
                    // and the screen closed.
                    tips(success ? "课程信息修改成功" : msg);
                    if (success) {
                        // The event is posted before finish(), so subscribers learn of the edit
                        // while this screen is still closing.
                        EventBus.getDefault().post(BurroEvent.event(BurroEvent.UPDATE_COURSE));
                        finish();
                    }
                }
            });
            // The request runs on the queue supplied by the base activity through antsQueue(), and
            // request() starts it.
            antsGet.setAntsQueue(antsQueue());
            antsGet.request();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open picker and consumes the key; only with the picker closed does
        // Back reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && pvOptions.isShowing()) {
            pvOptions.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
