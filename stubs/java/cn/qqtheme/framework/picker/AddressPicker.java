// Working replacement for AndroidPicker's AddressPicker (cn.qqtheme.framework, not served): a bottom dialog with
// province, city and county wheels (NumberPickers) filled from the data given; 确定 reports the chosen areas to
// the listener in both shapes (the area objects and their names).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.telnonix.bkxt.R;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker {

    public static class Area {
        String areaId;
        String areaName;

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }

    public static class Province extends Area {
        ArrayList<City> cities = new ArrayList<City>();

        public void setCities(ArrayList<City> cities) {
            this.cities = cities;
        }
    }

    public static class City extends Area {
        ArrayList<County> counties = new ArrayList<County>();

        public void setCounties(ArrayList<County> counties) {
            this.counties = counties;
        }
    }

    public static class County extends Area {
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);

        void onAddressPicked(String province, String city, String county);
    }

    private Activity activity;
    private ArrayList<Province> provinces;
    private boolean hideCounty;
    private String selectedProvince, selectedCity, selectedCounty;
    private int textColor = 0xFF212121;
    private int lineColor = 0xFFDDDDDD;
    private OnAddressPickListener listener;

    private NumberPicker provincePicker, cityPicker, countyPicker;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** Names of the areas shown first; unknown names fall back to the first entry. */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lib_address_picker);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView cancel = (TextView) dialog.findViewById(R.id.lib_address_cancel);
        TextView ok = (TextView) dialog.findViewById(R.id.lib_address_ok);
        cancel.setTextColor(textColor);
        ok.setTextColor(textColor);
        dialog.findViewById(R.id.lib_address_line).setBackgroundColor(lineColor);
        provincePicker = (NumberPicker) dialog.findViewById(R.id.lib_address_province);
        cityPicker = (NumberPicker) dialog.findViewById(R.id.lib_address_city);
        countyPicker = (NumberPicker) dialog.findViewById(R.id.lib_address_county);
        countyPicker.setVisibility(hideCounty ? View.GONE : View.VISIBLE);
        // NumberPicker.setTextColor exists only from Android API 29, so below that level the wheel
        // items keep the theme's colour here, while the picker library's own wheels take the text
        // colour at any level.
        if (Build.VERSION.SDK_INT >= 29) {
            provincePicker.setTextColor(textColor);
            cityPicker.setTextColor(textColor);
            countyPicker.setTextColor(textColor);
        }

        fill(provincePicker, provinces, selectedProvince);
        fillCities(selectedCity, selectedCounty);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(null, null);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCounties(null);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Province province = item(provinces, provincePicker);
                City city = province == null ? null : item(province.cities, cityPicker);
                County county = hideCounty || city == null ? null : item(city.counties, countyPicker);
                if (listener != null) {
                    listener.onAddressPicked(province, city, county);
                    listener.onAddressPicked(name(province), name(city), name(county));
                }
            }
        });
        dialog.show();
    }

    private void fillCities(String city, String county) {
        Province province = item(provinces, provincePicker);
        fill(cityPicker, province == null ? null : province.cities, city);
        fillCounties(county);
    }

    private void fillCounties(String county) {
        Province province = item(provinces, provincePicker);
        City city = province == null ? null : item(province.cities, cityPicker);
        fill(countyPicker, city == null ? null : city.counties, county);
    }

    /** Shows the names of areas on the wheel, at the one named selected (or the first). */
    private static void fill(NumberPicker picker, List<? extends Area> areas, String selected) {
        int size = areas == null ? 0 : areas.size();
        String[] names = new String[Math.max(size, 1)];
        names[0] = "";
        int value = 0;
        for (int i = 0; i < size; i++) {
            names[i] = areas.get(i).areaName;
            if (names[i] != null && names[i].equals(selected)) {
                value = i;
            }
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    private static <T> T item(List<T> areas, NumberPicker picker) {
        return areas == null || areas.isEmpty() ? null : areas.get(picker.getValue());
    }

    private static String name(Area area) {
        return area == null ? "" : area.areaName;
    }
}
