package com.belvalin.gcc.gccappface.util;

import android.text.TextUtils;

import com.belvalin.gcc.gccappface.activity.bean.UploadFileVo;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Look-ups in the code lists ({"id","name"} maps) and in the uploaded-file list.
 */
public class FindListMapUtil {

    /**
     * The "name" of the entry whose "id" is id, or "" when there is none.
     */
    public static String name(List<Map<String, Object>> list, String id) {
        if (list == null || id == null) {
            return "";
        }
        for (Map<String, Object> map : list) {
            if (id.equals(map.get("id"))) {
                Object name = map.get("name");
                return name == null ? "" : name.toString();
            }
        }
        return "";
    }

    /**
     * The list's own element with this id, or null.
     */
    public static UploadFileVo getVo(List<UploadFileVo> list, String id) {
        for (UploadFileVo vo : list) {
            if (TextUtils.equals(vo.getId(), id)) {
                return vo;
            }
        }
        return null;
    }

    /**
     * The elements of this attachment type as JSON objects keyed by their field names.
     */
    public static JSONArray getJSONArray(List<UploadFileVo> list, String attachmentType) {
        JSONArray array = new JSONArray();
        Gson gson = new Gson();
        for (UploadFileVo vo : list) {
            if (TextUtils.equals(vo.getAttachmentType(), attachmentType)) {
                try {
                    array.put(new JSONObject(gson.toJson(vo)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return array;
    }
}
