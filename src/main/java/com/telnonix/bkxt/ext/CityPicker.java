/*
 * Requests the area tree on the activity's queue, with a progress shown on the activity, and turns
 * the reply into provinces that each hold their cities. It then opens a picker with two columns,
 * and the chosen pair goes back through OnCityPickListener. If the request fails, or the reply has
 * no rows, no picker opens and the listener is never called.
 */
package com.telnonix.bkxt.ext;

import cn.qqtheme.framework.picker.AddressPicker;

import com.telnonix.ants.Request;
import com.telnonix.ants.tool.AntsGet;
import com.telnonix.ants.tool.JsonResponse;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.TelnonixActivity;
import com.telnonix.app.tool.PostProgress;
import com.telnonix.bkxt.R;

import java.util.ArrayList;
import java.util.List;

import org.nutz.lang.Lang;

/**
 * 选择城市：读 /BookMis/app/area，弹出省份-城市两级的 AddressPicker（首页的城市、资料里的城市/家乡、收货地址共用）
 */
public class CityPicker {

	/**
	 * Gets the two strings the picker reports for the chosen province and city; the county is
	 * dropped.
	 */
	public interface OnCityPickListener {

		void onCityPicked(String province, String city);
	}

	/**
	 * selected 为当前的 "省份 城市"，两部分都有时预选；可为 null
	 */
	public static void open(final TelnonixActivity activity, final String selected, final OnCityPickListener l) {
		AntsGet antsGet = new AntsGet();
		antsGet.setUrl("/BookMis/app/area");
		antsGet.setProgress(new PostProgress(activity, null));
		antsGet.setResponse(new JsonResponse() {
			@Override
			public void onRequestSuccess(Request request, Record t) {
				show(activity, t, selected, l);
			}

			@Override
			public void onRequestFailure(Request request, Throwable t) {

			}
		});
		antsGet.setAntsQueue(activity.antsQueue());
		antsGet.request();
	}

	/**
	 * 省份-城市两级数据，名字带"市"的省份(直辖市)和没有下级的省份以自己为唯一的城市
	 */
	private static void show(TelnonixActivity activity, Record t, String selected, final OnCityPickListener l) {
		List<Record> rows = t.getRecordList("rows");
		if (Lang.isEmpty(rows))
			return;
		ArrayList<AddressPicker.Province> data = new ArrayList<>();
		for (Record record : rows) {
			AddressPicker.Province province = new AddressPicker.Province();
			province.setAreaId(record.getString("code"));
			String name = record.getString("name");
			province.setAreaName(name);
			ArrayList<AddressPicker.City> cities = new ArrayList<AddressPicker.City>();
			List<Record> subs = record.getRecordList("subs");
			// For example, a province named 北京市 gets one city, itself, with its own code and name,
			// and any subs it has are ignored.
			if (name.contains("市") || Lang.isEmpty(subs)) {
				AddressPicker.City city = new AddressPicker.City();
				city.setAreaId(record.getString("code"));
				city.setAreaName(name);
				cities.add(city);
			} else {
				for (Record sub : subs) {
					AddressPicker.City city = new AddressPicker.City();
					city.setAreaId(sub.getString("code"));
					city.setAreaName(sub.getString("name"));
					cities.add(city);
				}
			}
			province.setCities(cities);
			data.add(province);
		}

		AddressPicker picker = new AddressPicker(activity, data);
		// Only the province and city columns are shown, to match the two-level data built above.
		picker.setHideCounty(true);
		if (selected != null) {
			// For example, "广东省 广州市" splits into two parts and preselects that pair, with "" as
			// the county since that column is hidden. A single word such as "广东省" leaves the
			// picker's default selection.
			String[] parts = selected.split(" ");
			if (parts.length > 1) {
				picker.setSelectedItem(parts[0], parts[1], "");
			}
		}
		picker.setTextColor(activity.getResources().getColor(R.color.burro_primary));
		picker.setLineColor(activity.getResources().getColor(R.color.burro_primary));
		picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
			// The object form of the callback does nothing, so the listener is fed only from the
			// string form below.
			@Override
			public void onAddressPicked(AddressPicker.Province province, AddressPicker.City city, AddressPicker.County county) {

			}

			@Override
			public void onAddressPicked(String province, String city, String county) {
				l.onCityPicked(province, city);
			}
		});
		picker.show();
	}
}
