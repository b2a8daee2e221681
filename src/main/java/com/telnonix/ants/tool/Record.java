/*
 * Wraps a String-keyed map, such as parsed JSON, and offers typed getters that convert values with
 * Nutz Castors. Missing primitives yield 0 or false. Nested maps and lists of maps come back as
 * Records that share the underlying objects. List getters return null when the value is not a
 * list.
 */
package com.telnonix.ants.tool;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.nutz.castor.Castors;
import org.nutz.json.Json;

public class Record {
    private Map<String, Object> map;

    public Record() {
        // A LinkedHashMap keeps keys in insertion order.
        this(new LinkedHashMap<String, Object>());
    }

    public Record(Map<String, Object> map) {
        // The given map is stored by reference, so changes on either side are visible to both.
        this.map = map;
    }

    public int getInt(String key) {
        // A key that is missing or holds null gives 0.
        return getMap().get(key) != null ? Castors.me().castTo(getMap().get(key), Integer.class) : 0;
    }

    public double getDouble(String key) {
        return getMap().get(key) != null ? Castors.me().castTo(getMap().get(key), Double.class) : 0;
    }

    public boolean getBoolean(String key) {
        return getMap().get(key) != null ? Castors.me().castTo(getMap().get(key), Boolean.class) : false;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defalut) {
        Object object = getMap().get(key);
        return object != null ? Castors.me().castTo(object, String.class) : defalut;
    }

    public String getStringBlank(String key, String defalut) {
        Object object = getMap().get(key);
        return !"1".equals(object) ? Castors.me().castTo(object, String.class) : defalut;
    }

    public Date getDateStr(String key) {
        // Uses containsKey, so a key present with a null value is passed on to the converter
        // instead of returning null.
        return getMap().containsKey(key) ? Castors.me().castTo(getMap().get(key), Date.class) : null;
    }

    public <T> List<T> getEntityList(String key, Class<T> clazz) {
        Object list = getMap().get(key);
        if (list instanceof List<?>) {
            List<?> tmpList = (List<?>) list;
            List<T> list1 = new ArrayList<T>();
            for (Object map : tmpList) {
                // Each element is converted individually with Castors.
                T record = Castors.me().castTo(map, clazz);
                list1.add(record);
            }
            return list1;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getAsList(String key, Class<T> clazz) {
        Object object = getMap().get(key);
        if (object == null) {
            return null;
        }

        // An existing list is returned as is, without converting its elements to clazz. Any other
        // value must be a JSON String, or the cast throws ClassCastException.
        if (object instanceof List) {
            return (List<T>) object;
        } else {
            String json = (String) object;
            return Json.fromJsonAsList(clazz, json);
        }

    }

    public <T> T getEntity(String key, Class<T> clazz) {
        // No null check, so a missing key passes null to the converter.
        return Castors.me().castTo(getMap().get(key), clazz);
    }

    public Record getRecord(String key) {
        Object object = getMap().get(key);
        if (object instanceof Map<?, ?>) {
            @SuppressWarnings("unchecked")
            Map<String, Object> map = (Map<String, Object>) object;
            // The nested map is wrapped rather than copied. If the value is not a map, a fresh
            // empty Record is returned, so this never returns null.
            return new Record(map);
        } else {
            return new Record();
        }
    }

    public List<Record> getRecordList(String key) {
        Object list = getMap().get(key);
        if (list instanceof List<?>) {
            List<?> tmpList = (List<?>) list;
            List<Record> list1 = new ArrayList<Record>();
            for (Object map : tmpList) {
                // Elements that are not maps are silently dropped, so the result can be shorter
                // than the source list.
                if (map instanceof Map<?, ?>) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map1 = (Map<String, Object>) map;
                    Record record = new Record(map1);
                    list1.add(record);
                }
            }
            return list1;
        }
        return null;
    }

    public Map<String, Object> getMap() {
        return map;
    }
}
