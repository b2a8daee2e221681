/*
 * Lets a teacher pick a city and save it with a privacy flag. The current area comes from the
 * "area" intent extra into textView. Tapping the row fetches the area list, makeDatas turns it
 * into picker provinces and cities, and a pick writes "province city" back to textView. Saving
 * posts that text together with the switch state, then broadcasts MEMBER_BASIC and closes on
 * success.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.AddressPicker;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

public class TeacherLocationActivity extends TelnonixToolbarActivityTwo {

    @Gum(resId = R.id.activity_teacher_location_relative1)
    RelativeLayout relativeLayout;
    @Gum(resId = R.id.activity_teacher_location_switch1)
    SwitchCompat switchCompat;
    @Gum(resId = R.id.activity_teacher_location_textView2)
    TextView textView;

    /**
     * Column name sent as V_COL when saving.
     */
    String V_COL = "member_areainfo";
    String P_COL = "member_city_private";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_location);
        setToolBarText("城市");

        // getExtras() is dereferenced directly, so the activity must be started with extras; the
        // text is shown exactly as received.
        String loc = getIntent().getExtras().getString("area");
        textView.setText(loc);

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPicker();
            }
        });

    }

    private void openPicker() {
        AntsGet antsGet = new AntsGet();
        antsGet.setUrl("/BookMis/app/area");
        antsGet.setProgress(new PostProgress(this, null));
        antsGet.setResponse(new JsonResponse() {
            @Override
            public void onRequestSuccess(Request request, Record t) {
                // Each tap fetches the list again and builds a new picker; a failed request shows
                // nothing.
                makeDatas(t);
            }

            @Override
            public void onRequestFailure(Request request, Throwable t) {

            }
        });

        antsGet.setAntsQueue(antsQueue());
        antsGet.request();
    }

    private void makeDatas(Record t) {
        // Each row carries code and name, plus an optional subs list of child rows with their own
        // code and name.
        List<Record> records = t.getRecordList("rows");

        ArrayList<AddressPicker.Province> data = new ArrayList<>();
        for (Record record : records) {
            AddressPicker.Province province = new AddressPicker.Province();
            province.setAreaId(record.getString("code"));
            String name = record.getString("name");
            province.setAreaName(name);
            // A name containing "市" becomes a province holding a single city with the same code
            // and name. For example, a row "X市" with code c yields province c/"X市" containing city
            // c/"X市".
            if (name.contains("市")) {
                AddressPicker.City city = new AddressPicker.City();
                city.setAreaId(record.getString("code"));
                city.setAreaName(name);
                ArrayList<AddressPicker.City> data2 = new ArrayList<AddressPicker.City>();
                data2.add(city);
                province.setCities(data2);
                data.add(province);
                continue;
            }
            province.setAreaName(record.getString("name"));
            List<Record> records2 = record.getRecordList("subs");
            // Rows with no subs are handled the same way and wrapped as their own single city.
            if (Lang.isEmpty(records2)) {
                AddressPicker.City city = new AddressPicker.City();
                city.setAreaId(record.getString("code"));
                city.setAreaName(name);
                ArrayList<AddressPicker.City> data2 = new ArrayList<AddressPicker.City>();
                data2.add(city);
                province.setCities(data2);
                data.add(province);
                continue;
            }
            ArrayList<AddressPicker.City> data2 = new ArrayList<>();
            // Otherwise each sub row becomes one city under this province, in list order.
            for (Record record2 : records2) {
                AddressPicker.City city = new AddressPicker.City();
                city.setAreaId(record2.getString("code"));
                city.setAreaName(record2.getString("name"));
                data2.add(city);
            }
            province.setCities(data2);
            data.add(province);
        }

        AddressPicker picker = new AddressPicker(this, data);
        // The county level is hidden, so a pick yields only a province and a city.
        picker.setHideCounty(true);
        // Preselects from the text now shown, which is either the extra or an earlier pick.
        String str = textView.getText().toString();
        if (!Strings.isBlank(str)) {
            // Expects "province city" separated by one space; a missing second part is passed
            // as empty.
            String[] parts = str.split(" ");
            picker.setSelectedItem(parts[0], parts.length > 1 ? parts[1] : "", "");
        }

        picker.setTextColor(getResources().getColor(R.color.burro_primary));
        picker.setLineColor(getResources().getColor(R.color.burro_primary));
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(AddressPicker.Province province, AddressPicker.City city, AddressPicker.County county) {

            }

            // Only this string overload updates the view; it writes "province city" with one
            // space, the same form split above.
            @Override
            public void onAddressPicked(String province, String city, String county) {
                textView.setText(province + " " + city);
            }
        });
        picker.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shouhuodizhi_baocun, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {

            AntsPost antsPost = new AntsPost();
            antsPost.setUrl("/BookMis/app/auth/update/city");
            antsPost.setProgress(new PostProgress(this, null));
            antsPost.param("V_COL", V_COL);
            // V_VALUE is the displayed text, so saving without picking resends the value the
            // screen was opened with.
            antsPost.param("V_VALUE", textView.getText().toString());
            // A checked switch sends "1" and an unchecked one sends "0".
            antsPost.param("V_PRIVATE", switchCompat.isChecked() ? "1" : "0");
            antsPost.setResponse(new BurroPostResponse() {
                @Override
                public void process(boolean success, String msg, Record data, Record bodyRecord) {
                    // The server message is shown on both outcomes; only success broadcasts and
                    // closes.
                    tips(msg);
                    if (success) {
                        EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
                        finish();
                    }
                }
            });

            antsPost.setAntsQueue(antsQueue());
            antsPost.request();

        } else {

            // Non-save items go to the base class; the save path returns true below.
            return super.onOptionsItemSelected(item);

        }

        return true;
    }
}
