/*
 * The @Gum fields are bound by resource id. onCreate fills them from the _DATA record only in edit
 * mode. Province and city share one TextView joined by a single space, and save() splits that text
 * back apart. save() checks the fields in order, stops at the first problem with a tip, and only
 * then posts the form.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.CityPicker;
import com.telnonix.gum.Forms;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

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
            // The single space is the separator save() relies on, e.g. "P C" splits back into
            // province "P" and city "C".
            regionTextView.setText(data.getString("province") + " " + data.getString("city"));
            areaEditText.setText(data.getString("area"));
            detailEditText.setText(data.getString("address_detail"));
            // Only is_default "1" checks the box; save() writes it back as "1" or "0".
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
        // The current region text is passed to the picker as its starting value.
        CityPicker.open(this, regionTextView.getText().toString(), new CityPicker.OnCityPickListener() {
            @Override
            public void onCityPicked(String province, String city) {
                regionTextView.setText(province + " " + city);
            }
        });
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
        // Accepts 11-digit numbers starting 13x, 15x (not 154), 17x or 18x; a mismatch shows a tip
        // and stops.
        if (Forms.disValid(phone, "^((13[0-9])|(15[^4,\\D])|(17[0-9])|(18[0-9]))\\d{8}$")) {
            tips("请输入正确的手机号");
            return;
        }
        // Empty text splits into one part, so an unpicked region fails the length check; parts
        // after the second are ignored.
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
        // addressId is set only in edit mode, so the same endpoint either updates an existing
        // address or adds a new one.
        if (addressId != null) {
            antsPost.param("address_id", addressId);
        }
        antsPost.param("address_name", name);
        antsPost.param("address_phone", phone);
        antsPost.param("province", region[0]);
        antsPost.param("city", region[1]);
        // Area is optional and is sent even when empty.
        antsPost.param("area", areaEditText.getEditableText().toString().trim());
        antsPost.param("address_detail", detail);
        antsPost.param("is_default", checkBox.isChecked() ? "1" : "0");
        antsPost.setProgress(new PostProgress(this, "保存中", null));
        antsPost.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String msg, Record data, Record bodyRecord) {
                tips(msg);
                // The server message is shown either way; only success broadcasts ADDR_CHANGE and
                // closes the form.
                if (success) {
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.ADDR_CHANGE));
                    finish();
                }
            }
        });
        antsPost.setAntsQueue(antsQueue());
        antsPost.request();
    }
}
