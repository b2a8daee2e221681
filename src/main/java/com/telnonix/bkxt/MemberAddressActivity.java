/*
 * Shows the member's address list and adds a toolbar action that opens a blank address form.
 */
package com.telnonix.bkxt;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.bkxt.fragment.MemberAddressFragment;

/**
 * Screen hosting MemberAddressFragment (a picker when "isSelect" is true); its add menu opens an
 * empty MemberAddressDetailActivity.
 */
public class MemberAddressActivity extends TelnonixFragmentActivity {

    @Override
    protected Fragment newFragment() {
        return new MemberAddressFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            Intent intent = new Intent(this, MemberAddressDetailActivity.class);
            // With isEdit false the form starts empty and has no address_id, so saving adds a new
            // address.
            intent.putExtra("isEdit", false);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
