package com.belvalin.gcc.gccappface.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Turns a code table from aa10 into the picker's list of {"id","name"} maps. Like the lists the
     * screens build by hand, it starts and ends with two blank rows (id ""). withOther adds the
     * "other unit" entry (id "2") that the unit screens offer for a unit outside the table.
     */
    public static ArrayList<Map<String, Object>> JsonArrayToArrayListAa10(JSONArray jsonArray, String idKey,
                                                                          String nameKey, boolean withOther) throws JSONException {
        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        list.add(item("", " "));
        list.add(item("", " "));
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            list.add(item(jsonObject.getString(idKey), jsonObject.getString(nameKey)));
        }
        if (withOther) {
            list.add(item("2", "其它单位"));
        }
        list.add(item("", " "));
        list.add(item("", " "));
        return list;
    }

    private static Map<String, Object> item(String id, String name) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("name", name);
        return map;
    }
}
