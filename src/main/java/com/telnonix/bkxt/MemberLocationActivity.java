/*
 * Shows the member's stored value and privacy flag for the chosen location column and lets the
 * user change both. Tapping the row opens CityPicker, which writes the picked place into the text
 * view. The save menu item posts the column name, the shown text and the switch state on this
 * activity's request queue. A successful reply broadcasts a MEMBER_BASIC event and closes the
 * screen.
 */
package com.telnonix.bkxt;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.ants.tool.AntsPost;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.TelnonixToolbarActivityTwo;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.ext.BurroEvent;
import com.telnonix.bkxt.ext.BurroPostResponse;
import com.telnonix.bkxt.ext.CityPicker;
import com.telnonix.gum.Gum;

import io.rong.eventbus.EventBus;

import org.nutz.lang.Strings;

/**
 * Edits a member's current city or home town and whether it is private. Callers give _DATA (the
 * member record) and, optionally, _TITLE and "V_COL" (member_areainfo, the default, or
 * member_homeplace).
 */
public class MemberLocationActivity extends TelnonixToolbarActivityTwo {

    @Gum(resId = R.id.relativeLayout1)
    RelativeLayout relativeLayout;
    @Gum(resId = R.id.textView1)
    TextView labelTextView;
    @Gum(resId = R.id.textView2)
    TextView textView;
    @Gum(resId = R.id.switch1)
    SwitchCompat switchCompat;

    /**
     * Column name sent as V_COL in the save request, and the privacy column that goes with it.
     */
    String V_COL = "member_areainfo";
    /**
     * Only V_COL member_homeplace swaps this to member_home_private. Any other column keeps
     * member_city_private.
     */
    String P_COL = "member_city_private";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_pick_private);

        // A missing or blank title falls back to "城市". The same text is used for both the toolbar
        // and the row label.
        String title = getIntent().getStringExtra(TelnonixActivity._TITLE);
        if (Strings.isBlank(title)) {
            title = "城市";
        }
        setToolBarText(title);
        labelTextView.setText(title);

        if (getIntent().hasExtra("V_COL")) {
            V_COL = getIntent().getStringExtra("V_COL");
        }
        // The literal is on the left, so a null V_COL does not throw here.
        if ("member_homeplace".equals(V_COL)) {
            P_COL = "member_home_private";
        }
        // One record supplies both the shown text, read under V_COL, and the switch state, read
        // under P_COL.
        Record data = getDataFromStr();
        textView.setText(data.getString(V_COL));
        switchCompat.setChecked(data.getBoolean(P_COL));

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPicker();
            }
        });

    }

    private void openPicker() {
        // The currently shown text is passed to the picker.
        CityPicker.open(this, textView.getText().toString(), new CityPicker.OnCityPickListener() {
            @Override
            public void onCityPicked(String province, String city) {
                // The two parts are joined with one space, so 广东 and 深圳 become "广东 深圳". This exact
                // text is what save sends.
                textView.setText(province + " " + city);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds action_save.
        getMenuInflater().inflate(R.menu.shouhuodizhi_baocun, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_save is handled here. Other items go to super, whose answer is returned.
        if (item.getItemId() == R.id.action_save) {

            AntsPost antsPost = new AntsPost();
            antsPost.setUrl("/BookMis/app/auth/update/city");
            antsPost.setProgress(new PostProgress(this, null));
            antsPost.param("V_COL", V_COL);
            // If the picker was never used, this is the value that came from the record.
            antsPost.param("V_VALUE", textView.getText().toString());
            // The privacy switch is sent as "1" when on and "0" when off.
            antsPost.param("V_PRIVATE", switchCompat.isChecked() ? "1" : "0");
            antsPost.setResponse(new BurroPostResponse() {
                @Override
                public void process(boolean success, String msg, Record data, Record bodyRecord) {
                    // The message is shown whether or not the save succeeded.
                    tips(msg);
                    if (success) {
                        // The event is posted before finish so that screens listening on EventBus
                        // can reload the member data.
                        EventBus.getDefault().post(BurroEvent.event(BurroEvent.MEMBER_BASIC));
                        finish();
                    }
                }
            });

            antsPost.setAntsQueue(antsQueue());
            // Returns at once. The reply arrives later through BurroPostResponse.process.
            antsPost.request();

        } else {

            return super.onOptionsItemSelected(item);

        }

        // Marks the save click as consumed, even though the request is still running.
        return true;
    }
}
