/*
 * Runs a filtered search screen: a three-tab drop-down menu collects a cascading three-level
 * choice, a sort order and four radio-button filters. Each confirmed choice adds a new
 * StudentSearchFragment to the result container, with every current filter value packed into its
 * arguments. The selection state lives in the String fields: the list and radio listeners
 * overwrite them, and the four bundle builders read them. The cascade must be walked in order,
 * since a pick in lv1 fills the list behind lv2, a pick in lv2 fills the list behind lv3, and only
 * a pick in lv3 launches a search. A free-text search instead adds a StudentExistSearchFragment
 * that carries only the typed text.
 */
package com.telnonix.bkxt;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telnonix.app.TelnonixActivity;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.external.DropDownMenu;
import com.telnonix.bkxt.external.MenuListAdapter;
import com.telnonix.bkxt.external.MenuListGrayAdapter;
import com.telnonix.bkxt.external.MenuListGrayNoImageAdapter;
import com.telnonix.bkxt.external.MenuListNoImageAdapter;
import com.telnonix.bkxt.fragment.StudentExistSearchFragment;
import com.telnonix.bkxt.fragment.StudentSearchFragment;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.nutz.lang.Strings;

/**
 * Passing this to setOnClickListener compiles only because TelnonixActivity is a
 * View.OnClickListener, and onClick below chains to its implementation before handling the ids it
 * knows.
 */
public class StudentSearchActivity extends TelnonixActivity {
    private DropDownMenu mDropDownMenu;
    private ImageView backView;
    private EditText searchEditText;
    private TextView searchTextView;
    /**
     * Tab titles for the drop-down menu, in the same order as the views added to popupViews: the
     * cascading lists, the sort list, then the radio-button panel.
     */
    private String[] headers = {"学科", "排序", "筛选"};
    /**
     * Sort choices; listView2's adapter is built from this array, so a clicked position i maps
     * straight to ages[i].
     */
    private String[] ages = {"教学时长", "离我最近", "价格最高", "价格最低", "综合排序"};
    /**
     * Filled in the same order as headers and handed together with it to setDropDownMenu, so the
     * two orders must stay aligned.
     */
    private List<View> popupViews = new ArrayList<>();
    private ListView listView1;
    private ListView listView2;
    private ListView listView3;
    private View contentView;
    private View subjectView;
    /**
     * Three columns inside subjectView: lv1 shows grade, lv2 shows subject and lv3 shows
     * gradeDetail.
     */
    private ListView lv1;
    private ListView lv2;
    private ListView lv3;
    /**
     * mMenuAdapter1 backs lv1, mMenuAdapter4 backs lv2, mMenuAdapter5 backs lv3 and mMenuAdapter2
     * backs the sort list.
     */
    private MenuListAdapter mMenuAdapter1;
    private MenuListGrayAdapter mMenuAdapter4;
    private MenuListNoImageAdapter mMenuAdapter2;
    private MenuListGrayNoImageAdapter mMenuAdapter5;
    /**
     * Both are reassigned right before each use; no transaction is kept past its commit.
     */
    private FragmentManager manager;
    private FragmentTransaction transaction;

    /**
     * Empty strings are what the "none" radio buttons and the "全部" entry store, so an empty value
     * is passed to the fragment whenever nothing is chosen for that filter.
     */
    private String gradeString = "";
    public String gradeDetailString = "";
    public String subjectString = "";// 学科
    public String cityString = "";
    /**
     * Holds the chosen ages entry; it stays empty until the sort tab is used, so the startup
     * search always sends an empty px.
     */
    private String pxString = "";
    private String sexString = "";
    private String identifyString = "";
    private String degreeString = "";
    private String rzString = "";
    /**
     * Panel holding the four radio groups plus the reset and confirm text views.
     */
    private View sxView;
    private RadioGroup sexGroup, identifyGroup, degreeGroup, rzGroup;
    private RadioButton manButton, womenButton, noneSexButton;
    private RadioButton teacherButton, studentButton, noneIdentifyButton;
    private RadioButton noneDegreeButton, oneDegreeButton, twoDegreeButton, threeDegreeButton;
    private RadioButton teacherRzButton, xueliRzButton, noneRzButton;
    private TextView resetTextView, sureTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_search_two);
        initView();
    }

    private void initView() {
        mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
        // Inflated with no parent because it is handed to the drop-down menu through popupViews
        // rather than attached here.
        sxView = LayoutInflater.from(this).inflate(R.layout.layout_sx, null);
        searchEditText = (EditText) findViewById(R.id.activity_search_et_search);
        // Touching the search box folds any open popup first.
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mDropDownMenu.closeMenu();
                // Returning false leaves the touch unconsumed, so the EditText still gets focus
                // and shows the keyboard.
                return false;
            }
        });
        searchTextView = (TextView) findViewById(R.id.activity_search_tv_search);
        // Routed to onClick, which starts a text search.
        searchTextView.setOnClickListener(this);

        sexGroup = (RadioGroup) sxView.findViewById(R.id.layout_sx_radioGroup1);
        noneSexButton = (RadioButton) sxView.findViewById(R.id.rb_sx11);
        manButton = (RadioButton) sxView.findViewById(R.id.rb_sx12);
        womenButton = (RadioButton) sxView.findViewById(R.id.rb_sx13);

        identifyGroup = (RadioGroup) sxView.findViewById(R.id.layout_sx_radioGroup2);
        noneIdentifyButton = (RadioButton) sxView.findViewById(R.id.rb_sx21);
        teacherButton = (RadioButton) sxView.findViewById(R.id.rb_sx22);
        studentButton = (RadioButton) sxView.findViewById(R.id.rb_sx23);

        degreeGroup = (RadioGroup) sxView.findViewById(R.id.layout_sx_radioGroup3);
        noneDegreeButton = (RadioButton) sxView.findViewById(R.id.rb_sx31);
        oneDegreeButton = (RadioButton) sxView.findViewById(R.id.rb_sx32);
        twoDegreeButton = (RadioButton) sxView.findViewById(R.id.rb_sx33);
        threeDegreeButton = (RadioButton) sxView.findViewById(R.id.rb_sx34);

        rzGroup = (RadioGroup) sxView.findViewById(R.id.layout_sx_radioGroup4);
        noneRzButton = (RadioButton) sxView.findViewById(R.id.rb_sx41);
        teacherRzButton = (RadioButton) sxView.findViewById(R.id.rb_sx42);
        xueliRzButton = (RadioButton) sxView.findViewById(R.id.rb_sx43);

        // Each listener maps the checked button id to a filter value; an id that matches none of
        // the group's buttons leaves the value unchanged.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (noneSexButton.getId() == checkedId) {
                    sexString = "";
                } else if (manButton.getId() == checkedId) {
                    sexString = "男";
                } else if (womenButton.getId() == checkedId) {
                    sexString = "女";
                }
            }
        });

        identifyGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (noneIdentifyButton.getId() == checkedId) {
                    identifyString = "";
                } else if (teacherButton.getId() == checkedId) {
                    identifyString = "老师";
                } else if (studentButton.getId() == checkedId) {
                    identifyString = "大学生";
                }
            }
        });

        // The level buttons store the digits "1", "2" and "3" as strings rather than button
        // labels.
        degreeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (noneDegreeButton.getId() == checkedId) {
                    degreeString = "";
                } else if (oneDegreeButton.getId() == checkedId) {
                    degreeString = "1";
                } else if (twoDegreeButton.getId() == checkedId) {
                    degreeString = "2";
                } else if (threeDegreeButton.getId() == checkedId) {
                    degreeString = "3";
                }
            }
        });

        // Stores a fixed label for each certification choice, or "" for the "none" button.
        rzGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (noneRzButton.getId() == checkedId) {
                    rzString = "";
                } else if (teacherRzButton.getId() == checkedId) {
                    rzString = "教师资格认证以通过";
                } else if (xueliRzButton.getId() == checkedId) {
                    rzString = "学历认证已通过";
                }
            }
        });

        // Reset and confirm live inside sxView but dispatch through onClick by their ids, tv_w and
        // tv_t.
        resetTextView = (TextView) sxView.findViewById(R.id.tv_w);
        resetTextView.setOnClickListener(this);
        sureTextView = (TextView) sxView.findViewById(R.id.tv_t);
        sureTextView.setOnClickListener(this);

        // Three-column cascading picker shown under the first tab.
        subjectView = LayoutInflater.from(this).inflate(R.layout.layout_fl, null);
        lv1 = (ListView) subjectView.findViewById(R.id.lv1);
        lv2 = (ListView) subjectView.findViewById(R.id.lv2);
        lv3 = (ListView) subjectView.findViewById(R.id.lv3);

        backView = (ImageView) findViewById(R.id.activity_search_iv_left);
        backView.setOnClickListener(this);

        // Built in code with no dividers; listView2 becomes the sort tab's popup.
        listView1 = new ListView(this);
        listView2 = new ListView(this);
        listView3 = new ListView(this);
        listView1.setDividerHeight(0);
        listView2.setDividerHeight(0);
        listView3.setDividerHeight(0);
        // init mMenuAdapter and set items for listView
        mMenuAdapter1 = new MenuListAdapter(this, grade);
        mMenuAdapter2 = new MenuListNoImageAdapter(this, Arrays.asList(ages));
        mMenuAdapter4 = new MenuListGrayAdapter(this, subject);
        mMenuAdapter5 = new MenuListGrayNoImageAdapter(this, gradeDetail);
        lv1.setAdapter(mMenuAdapter1);
        lv2.setAdapter(mMenuAdapter4);
        lv3.setAdapter(mMenuAdapter5);
        listView2.setAdapter(mMenuAdapter2);
        // Order must match headers.
        popupViews.add(subjectView);
        popupViews.add(listView2);
        popupViews.add(sxView);

        // add item click event
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // A sort pick updates the tab label and immediately adds a new result fragment
                // that uses every current filter.
                StudentSearchFragment studentSearchFragment = new StudentSearchFragment();
                pxString = ages[i];
                mDropDownMenu.setTabText(pxString);
                // Marks the chosen row in the adapter so the sort list shows the current choice.
                mMenuAdapter2.selectedPosition(i);
                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("subject_grade", gradeString);
                bundle.putString("grade1", gradeDetailString);
                bundle.putString("subject1", subjectString);
                bundle.putString("px", pxString);
                bundle.putString("sex", sexString);
                bundle.putString("identify", identifyString);
                bundle.putString("degree", degreeString);
                bundle.putString("rz", rzString);
                bundle.putString("member_areainfo", cityString);

                studentSearchFragment.setArguments(bundle);
                transaction.add(R.id.search_result_detail_rl, studentSearchFragment);
                transaction.commit();
                mDropDownMenu.closeMenu();
            }
        });

        // The four top-level entries; the branch strings in the lv1 and lv2 handlers compare
        // against exactly these texts.
        grade.add("小学");
        grade.add("初中");
        grade.add("高中");
        grade.add("艺术");
        // add item click event
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a new top-level grade clears both dependent lists, and both of their
                // adapters are refreshed here.
                subject.clear();
                gradeDetail.clear();
                // Only the matching branch refills subject, always starting with "全部"; gradeDetail
                // stays empty until an lv2 pick, so lv3 shows nothing right after a new lv1 pick.
                if (grade.get(i).equals("小学")) {
                    subject.add("全部");
                    subject.add("一年级");
                    subject.add("二年级");
                    subject.add("三年级");
                    subject.add("四年级");
                    subject.add("五年级");
                    subject.add("六年级");
                } else if (grade.get(i).equals("初中")) {
                    subject.add("全部");
                    subject.add("初一");
                    subject.add("初二");
                    subject.add("初三");
                } else if (grade.get(i).equals("高中")) {
                    subject.add("全部");
                    subject.add("高一");
                    subject.add("高二");
                    subject.add("高三");
                } else if (grade.get(i).equals("艺术")) {
                    subject.add("全部");
                    subject.add("音乐");
                    subject.add("美术");
                    subject.add("摄影");
                }
                // Stores the top-level choice that the lv2 handler reads to pick its branch, so
                // lv2 must be clicked after lv1.
                mMenuAdapter1.selectedPosition(i);
                gradeString = grade.get(i);
                // Both lower lists changed, so both adapters are told to redraw.
                mMenuAdapter4.notifyDataSetChanged();
                mMenuAdapter5.notifyDataSetChanged();
            }
        });

        // add item click event
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Builds the lv3 list from the lv2 entry together with the stored gradeString.
                gradeDetail.clear();
                // Example: gradeString "小学" and a pick of "三年级" contain "年级", so the six-item list
                // is added and gradeDetailString becomes "三年级".
                if (subject.get(i).contains("年级") && gradeString.equals("小学")) {
                    gradeDetail.add("数学");
                    gradeDetail.add("语文");
                    gradeDetail.add("英语");
                    gradeDetail.add("奥数");
                    gradeDetail.add("作业辅导");
                    gradeDetail.add("口语");
                } else if (!subject.get(i).contains("初") && !subject.get(i).contains("高")) {
                    if (subject.get(i).equals("全部") && gradeString.equals("小学")) {
                        gradeDetail.add("数学");
                        gradeDetail.add("语文");
                        gradeDetail.add("英语");
                        gradeDetail.add("奥数");
                        gradeDetail.add("作业辅导");
                        gradeDetail.add("口语");
                    } else if (subject.get(i).equals("全部") && gradeString.equals("初中")) {
                        gradeDetail.add("数学");
                        gradeDetail.add("语文");
                        gradeDetail.add("英语");
                        gradeDetail.add("物理");
                        gradeDetail.add("化学");
                        gradeDetail.add("生物");
                        gradeDetail.add("奥数");
                        gradeDetail.add("口语");
                    } else if (subject.get(i).equals("全部") && gradeString.equals("高中")) {
                        gradeDetail.add("数学");
                        gradeDetail.add("语文");
                        gradeDetail.add("英语");
                        gradeDetail.add("物理");
                        gradeDetail.add("化学");
                        gradeDetail.add("生物");
                        gradeDetail.add("奥数");
                        gradeDetail.add("口语");
                    } else if (subject.get(i).equals("全部") && gradeString.equals("艺术")) {
                        gradeDetail.add("全部");
                        gradeDetail.add("钢琴");
                        gradeDetail.add("小提琴");
                        gradeDetail.add("古筝");
                        gradeDetail.add("素描");
                        gradeDetail.add("国画");
                        gradeDetail.add("油画");
                        gradeDetail.add("新闻摄影");
                        gradeDetail.add("婚纱摄影");
                        gradeDetail.add("商业摄影");
                    } else if (subject.get(i).equals("音乐") && gradeString.equals("艺术")) {
                        gradeDetail.add("全部");
                        gradeDetail.add("钢琴");
                        gradeDetail.add("小提琴");
                        gradeDetail.add("古筝");
                    } else if (subject.get(i).equals("美术") && gradeString.equals("艺术")) {
                        gradeDetail.add("全部");
                        gradeDetail.add("素描");
                        gradeDetail.add("国画");
                        gradeDetail.add("油画");
                    } else if (subject.get(i).equals("摄影") && gradeString.equals("艺术")) {
                        gradeDetail.add("全部");
                        gradeDetail.add("新闻摄影");
                        gradeDetail.add("婚纱摄影");
                        gradeDetail.add("商业摄影");
                    }
                } else {
                    // Any entry containing "初" or "高", such as "初二" or "高一", gets the same
                    // eight-item list.
                    gradeDetail.add("数学");
                    gradeDetail.add("语文");
                    gradeDetail.add("英语");
                    gradeDetail.add("物理");
                    gradeDetail.add("化学");
                    gradeDetail.add("生物");
                    gradeDetail.add("奥数");
                    gradeDetail.add("口语");
                }
                // Highlights the chosen row, and only lv3's adapter is refreshed because only
                // gradeDetail changed.
                mMenuAdapter4.selectedPosition(i);
                mMenuAdapter5.notifyDataSetChanged();
                // "全部" is stored as an empty gradeDetailString, which the lv3 handler uses to
                // choose the tab label.
                if (subject.get(i).equals("全部")) {
                    gradeDetailString = "";
                } else {
                    gradeDetailString = subject.get(i);
                }
            }
        });

        // add item click event
        lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The final pick in the cascade sets subjectString and launches a search with all
                // current filters.
                StudentSearchFragment studentSearchFragment = new StudentSearchFragment();
                subjectString = gradeDetail.get(i);
                mMenuAdapter5.selectedPosition(i);
                // Example: after "小学" then "全部" then "数学" the tab reads "小学•数学"; after "三年级"
                // instead of "全部" it reads "三年级•数学".
                if (gradeDetailString.equals("")) {
                    mDropDownMenu.setTabText(gradeString + "•" + subjectString);
                } else {
                    mDropDownMenu.setTabText(gradeDetailString + "•" + subjectString);
                }

                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("subject_grade", gradeString);
                bundle.putString("grade1", gradeDetailString);
                bundle.putString("subject1", subjectString);
                bundle.putString("px", pxString);
                bundle.putString("sex", sexString);
                bundle.putString("identify", identifyString);
                bundle.putString("degree", degreeString);
                bundle.putString("rz", rzString);
                bundle.putString("member_areainfo", cityString);

                studentSearchFragment.setArguments(bundle);
                transaction.add(R.id.search_result_detail_rl, studentSearchFragment);
                transaction.commit();
                mDropDownMenu.closeMenu();
                // Only this path posts the change event; the sort pick, the confirm button and the
                // startup search do not.
                EventBus.getDefault().post(BurroEvent.event(BurroEvent.CHANGE_JIEKOU_DATA));
            }
        });

        // Placeholder content view handed to setDropDownMenu; the results themselves go into
        // search_result_detail_rl.
        contentView = LayoutInflater.from(this).inflate(R.layout.search_result_detail, null);
        StudentSearchFragment studentSearchFragment = new StudentSearchFragment();
        Intent intent = getIntent();
        // Startup values come from the launching intent's extras under gradeDetail, subject, grade
        // and member_areainfo; cityString is not changed anywhere else in this activity.
        gradeDetailString = intent.getExtras().getString("gradeDetail");
        subjectString = intent.getExtras().getString("subject");
        gradeString = intent.getExtras().getString("grade");
        cityString = intent.getExtras().getString("member_areainfo");
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("subject_grade", gradeString);
        bundle.putString("grade1", gradeDetailString);
        bundle.putString("subject1", subjectString);
        // At startup the sort and radio filters still hold their empty initial values.
        bundle.putString("px", pxString);
        bundle.putString("sex", sexString);
        bundle.putString("identify", identifyString);
        bundle.putString("degree", degreeString);
        bundle.putString("rz", rzString);
        bundle.putString("member_areainfo", cityString);
        studentSearchFragment.setArguments(bundle);
        transaction.add(R.id.search_result_detail_rl, studentSearchFragment);
        transaction.commit();
        // Runs last, after every view and the lists in popupViews are ready.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
    }

    /**
     * Instance field initializers run when the object is constructed, before onCreate, so these
     * lists are non-null by the time initView uses them above.
     */
    List<String> grade = new ArrayList<>();
    List<String> gradeDetail = new ArrayList<>();
    List<String> subject = new ArrayList<>();

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids from the header (back and search) and from sxView (reset and confirm) all share this
        // one handler.
        switch (v.getId()) {
            case R.id.activity_search_iv_left://返回
                mDropDownMenu.closeMenu();
                finish();
                break;
            case R.id.activity_search_tv_search://搜索
                // The text is trimmed, so input that is all spaces counts as blank and only shows
                // the prompt.
                String contentString = searchEditText.getEditableText().toString().trim();
                if (Strings.isBlank(contentString)) {
                    mDropDownMenu.closeMenu();
                    tips("请输入搜索条件");
                } else {
                    mDropDownMenu.closeMenu();
                    // A text search adds a StudentExistSearchFragment that carries only the typed
                    // text and ignores every filter field.
                    StudentExistSearchFragment existSearchFragment = new StudentExistSearchFragment();
                    manager = getSupportFragmentManager();
                    transaction = manager.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("content", contentString);
                    existSearchFragment.setArguments(bundle);
                    transaction.add(R.id.search_result_detail_rl, existSearchFragment);
                    transaction.commit();
                }
                break;
            // Reset only clears the radio filters; no new search runs until confirm is pressed.
            case R.id.tv_w://重置
                clearData();
                break;
            case R.id.tv_t://确定

                // Confirm applies the radio filters by adding a fragment with the same nine keys
                // as the other three bundle builders; renaming a key needs all four changed.
                StudentSearchFragment studentSearchFragment = new StudentSearchFragment();
                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("subject_grade", gradeString);
                bundle.putString("grade1", gradeDetailString);
                bundle.putString("subject1", subjectString);
                bundle.putString("px", pxString);
                bundle.putString("sex", sexString);
                bundle.putString("identify", identifyString);
                bundle.putString("degree", degreeString);
                bundle.putString("rz", rzString);
                bundle.putString("member_areainfo", cityString);

                studentSearchFragment.setArguments(bundle);
                transaction.add(R.id.search_result_detail_rl, studentSearchFragment);
                transaction.commit();
                mDropDownMenu.closeMenu();

                break;
        }
    }

    /**
     * Clears the four radio-backed filters and leaves gradeString, gradeDetailString,
     * subjectString, pxString and cityString as they are.
     */
    private void clearData() {
        sexString = "";
        identifyString = "";
        degreeString = "";
        rzString = "";
        // The strings are cleared first, and a listener call with an id that matches no button
        // leaves them at "" rather than restoring an old value.
        noneSexButton.setChecked(false);
        manButton.setChecked(false);
        womenButton.setChecked(false);
        noneIdentifyButton.setChecked(false);
        teacherButton.setChecked(false);
        studentButton.setChecked(false);
        noneDegreeButton.setChecked(false);
        oneDegreeButton.setChecked(false);
        twoDegreeButton.setChecked(false);
        threeDegreeButton.setChecked(false);
        noneRzButton.setChecked(false);
        teacherRzButton.setChecked(false);
        xueliRzButton.setChecked(false);
    }
}
