package com.telnonix.bkxt;

import android.os.Bundle;
import android.widget.EditText;

import com.telnonix.ants.tool.Record;
import com.telnonix.gum.Forms;
import com.telnonix.gum.Gum;

import org.nutz.lang.Strings;

/**
 * 实名认证: real name, ID number and a photo of the ID card, sent in one multipart request. The
 * "rz_state" extra is the label the certification center shows; while the data are under review
 * or accepted they are only shown. A submit posts 4018 so the certification center reloads.
 */
public class AuthenticationActivity extends CertifyPhotoActivity {

	@Gum(resId = R.id.activity_authentication_et_name)
	EditText nameEditText;
	@Gum(resId = R.id.activity_authentication_et_idcard)
	EditText idCardEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authentication);
		setToolBarText("实名认证");
		bindViews(R.id.activity_authentication_tv_state, R.id.activity_authentication_iv_image, R.id.activity_authentication_bt_submit);
		// Either of these two labels makes the whole screen read-only.
		showRzState("审核中", "已认证");
		load("/Seqi/shiming_select2.ohtml");
	}

	@Override
	protected void showState(String state, boolean readOnly) {
		super.showState(state, readOnly);
		// The text fields are locked along with the photo and button the base class locks.
		if (readOnly) {
			nameEditText.setEnabled(false);
			idCardEditText.setEnabled(false);
		}
	}

	@Override
	protected void onLoaded(Record rows) {
		// Fills the fields from the earlier submission; the base class shows its photo.
		nameEditText.setText(rows.getString("realname"));
		idCardEditText.setText(rows.getString("idcard"));
	}

	@Override
	protected void submit() {
		String name = nameEditText.getEditableText().toString().trim();
		String idCard = idCardEditText.getEditableText().toString().trim();
		if (Strings.isBlank(name)) {
			tips("请输入真实姓名");
			return;
		}
		// 18 characters: 17 digits, then a digit or X in either case.
		if (Forms.disValid(idCard, "^\\d{17}[\\dXx]$")) {
			tips("请输入正确的身份证号");
			return;
		}
		// The name and ID number follow the no-photo tip as key/value pairs.
		upload("/Seqi/renzhengSubmit.ohtml", "请上传身份证照片", "realname", name, "idcard", idCard);
	}

}
