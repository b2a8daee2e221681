/*
 * Shows one saved address and lets the user delete it, edit it or make it the default. The
 * constructor wires the three controls once, and each handler reads getRecord() when clicked, so
 * it acts on the address the holder was last bound to. Delete and set-default post address_id on
 * the network queue from getNetworkAble() and show a progress while waiting. On success they post
 * an ADDR_CHANGE event on EventBus; a failed request posts nothing. Edit opens
 * MemberAddressDetailActivity with the record as JSON.
 */
package com.telnonix.bkxt.cell;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.MemberAddressDetailActivity;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import org.nutz.json.Json;

public class MemberAddrCell extends RecordViewHolder {

    @Gum(resId = R.id.textView1)
    TextView name;
    @Gum(resId = R.id.textView2)
    TextView phone;
    @Gum(resId = R.id.textView3)
    TextView address;
    @Gum(resId = R.id.checkBox1)
    CheckBox checkBox;

    @Gum(resId = R.id.relativeLayout2)
    RelativeLayout deleteLayout;

    @Gum(resId = R.id.relativeLayout3)
    RelativeLayout bianJiLayout;

    public MemberAddrCell(View itemView) {
        super(itemView);

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NormalDialog dialog = new NormalDialog(v.getContext());
                // Only the second button, labelled "确定" below, gets a listener here; it closes the
                // dialog and then sends the delete request.
                dialog.setOnBtnClickL(null, new OnBtnClickL() {
                    @Override
                    public void onBtnClick(BaseDialog<?> dialog) {
                        dialog.dismiss(); //这个不能忘
                        deleteAddr();
                    }
                });

                dialog.content("确认删除？")
                        .isTitleShow(false)
                        .btnNum(2)
                        .btnText("取消", "确定")
                        .show();
            }
        });

        bianJiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(bianJiLayout.getContext(), MemberAddressDetailActivity.class);
                // The whole record map goes as JSON under TelnonixActivity._DATA, together with
                // isEdit set to true.
                i.putExtra(TelnonixActivity._DATA, Json.toJson(getRecord().getMap()));
                i.putExtra("isEdit", true);
                bianJiLayout.getContext().startActivity(i);
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap sends the set-default request whatever the box's new checked state is;
                // the checked state itself is not read here.
                setDef();
            }
        });

    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);

        injectTextView(name, "address_name");
        injectTextView(phone, "address_phone");

        String city = record.getString("city");
        // The city is dropped when it is "县" or "市辖区"; for example, province P, city 县, area A and
        // detail D give "PA D" rather than "P县A D".
        if ("县".equals(city) || "市辖区".equals(city)) {
            city = "";
        }
        String add = String.format("%s%s%s %s", record.getString("province"),
                city,
                record.getString("area"),
                record.getString("address_detail"));

        address.setText(add);
        String d = record.getString("is_default");
        // Only the exact string "1" checks the box; null or any other value leaves it unchecked.
        checkBox.setChecked("1".equals(d));
    }

    private void deleteAddr() {
        String addrId = getRecord().getString("address_id");
        AntsPost antsPost = new AntsPost();
        antsPost.setUrl("/BookMis/app/delAddress");
        antsPost.param("addressid", addrId);
        antsPost.setAntsQueue(getNetworkAble().getAntsQueue());
        antsPost.setProgress(new PostProgress(deleteLayout.getContext(), "删除中", null));
        antsPost.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String msg, Record data, Record bodyRecord) {
                // Only a successful response triggers the ADDR_CHANGE event; msg, data and
                // bodyRecord are not read.
                if (success) {
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.ADDR_CHANGE));
                }
            }
        });
        antsPost.request();
    }

    private void setDef() {
        String addrId = getRecord().getString("address_id");
        AntsPost antsPost = new AntsPost();
        antsPost.setUrl("/BookMis/app/setDefAddress");
        antsPost.param("addressid", addrId);
        antsPost.setAntsQueue(getNetworkAble().getAntsQueue());
        antsPost.setProgress(new PostProgress(deleteLayout.getContext(), "设置中", null));
        antsPost.setResponse(new BurroPostResponse() {
            @Override
            public void process(boolean success, String msg, Record data, Record bodyRecord) {
                if (success) {
                    EventBus.getDefault().post(BurroEvent.event(BurroEvent.ADDR_CHANGE));
                }
            }
        });
        antsPost.request();
    }
}
