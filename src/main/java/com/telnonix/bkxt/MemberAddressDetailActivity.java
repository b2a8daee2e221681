package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.telnonix.gum.Forms;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.nutz.lang.Lang;
import org.nutz.lang.Strings;

/**
 * Address form: receiver, phone, province and city (picker), area, detail and default flag. With
 * "isEdit" true the address in _DATA is edited, otherwise a new one is added. Saves through
 * /BookMis/app/addAddress and posts event 2200 so the address list reloads.
 */
public class MemberAddressDetailActivity extends TelnonixToolbarActivityTwo {

    @Gum(resId = R.id.editText1)
    EditText nameEditText;
    @Gum(resId = R.id.editText2)
    EditText phoneEditText;
    @Gum(resId = R.id.relativeLayout1)
    RelativeLayout relativeLayout;
    @Gum(resId = R.id.textView2)
    TextView regionTextView;
    @Gum(resId = R.id.editText3)
    EditText areaEditText;
    @Gum(resId = R.id.editText4)
    EditText detailEditText;
    @Gum(resId = R.id.checkBox1)
    CheckBox checkBox;

    /**
     * Id of the edited address; null when a new address is added.
     */
    String addressId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_address_detail);

        if (getIntent().getBooleanExtra("isEdit", false)) {
            setToolBarText("编辑地址");
            Record data = getDataFromStr();
            addressId = data.getString("address_id");
            nameEditText.setText(data.getString("address_name"));
            phoneEditText.setText(data.getString("address_phone"));
            regionTextView.setText(data.getString("province") + " " + data.getString("city"));
            areaEditText.setText(data.getString("area"));
            detailEditText.setText(data.getString("address_detail"));
            checkBox.setChecked("1".equals(data.getString("is_default")));
        } else {
            setToolBarText("新增地址");
        }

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
                makeDatas(t);
            }

            @Override
            public void onRequestFailure(Request request, Throwable t) {

            }
        });

        antsGet.setAntsQueue(antsQueue());
        antsGet.request();
    }

    /**
     * Turns the server's area rows into two-level picker data, as TeacherLocationActivity does: a
     * municipality or a province without subs is its own single city.
     */
    private void makeDatas(Record t) {
        List<Record> records = t.getRecordList("rows");

        ArrayList<AddressPicker.Province> data = new ArrayList<>();
        for (Record record : records) {
            AddressPicker.Province province = new AddressPicker.Province();
            province.setAreaId(record.getString("code"));
            String name = record.getString("name");
            province.setAreaName(name);
            List<Record> records2 = record.getRecordList("subs");
            ArrayList<AddressPicker.City> data2 = new ArrayList<>();
            if (name.contains("市") || Lang.isEmpty(records2)) {
                AddressPicker.City city = new AddressPicker.City();
                city.setAreaId(record.getString("code"));
                city.setAreaName(name);
                data2.add(city);
            } else {
                for (Record record2 : records2) {
                    AddressPicker.City city = new AddressPicker.City();
                    city.setAreaId(record2.getString("code"));
                    city.setAreaName(record2.getString("name"));
                    data2.add(city);
                }
            }
            province.setCities(data2);
            data.add(province);
        }

        AddressPicker picker = new AddressPicker(this, data);
        picker.setHideCounty(true);
        String[] fff = regionTextView.getText().toString().split(" ");
        if (fff.length > 1) {
            picker.setSelectedItem(fff[0], fff[1], "");
        }
        picker.setTextColor(getResources().getColor(R.color.burro_primary));
        picker.setLineColor(getResources().getColor(R.color.burro_primary));
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(AddressPicker.Province province, AddressPicker.City city, AddressPicker.County county) {

            }

            @Override
            public void onAddressPicked(String province, String city, String county) {
                regionTextView.setText(province + " " + city);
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
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        String name = nameEditText.getEditableText().toString().trim();
        if (Strings.isBlank(name)) {
            tips("请输入收货人");
            return;
        }
        String phone = phoneEditText.getEditableText().toString().trim();
        if (Forms.disValid(phone, "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")) {
            tips("请输入正确的手机号");
            return;
        }
        String[] region = regionTextView.getText().toString().split(" ");
        if (region.length < 2) {
            tips("请选择所在地区");
            return;
        }
        String detail = detailEditText.getEditableText().toString().trim();
        if (Strings.isBlank(detail)) {
            tips("请输入详细地址");
            return;
        }

        AntsPost antsPost = new AntsPost();
        antsPost.setUrl("/BookMis/app/addAddress");
        if (addressId != null) {
            antsPost.param("address_id", addressId);
        }
        antsPost.param("address_name", name);
        antsPost.param("address_phone", phone);
        antsPost.param("province", region[0]);
        antsPost.param("city", region[1]);
        antsPost.param("area", areaEditText.getEditableText().toString().trim());
        antsPost.param("address_detail", detail);
        antsPost.param("is_default", checkBox.isChecked() ? "1" : "0");
        antsPost.setProgress(new PostProgress(this, "保存中", null));
        antsPost.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String msg, Record data, Record bodyRecord) {
                tips(msg);
                if (success) {
                    EventBus.getDefault().post(BurroEvent.event(2200));
                    finish();
                }
            }
        });
        antsPost.setAntsQueue(antsQueue());
        antsPost.request();
    }
}
