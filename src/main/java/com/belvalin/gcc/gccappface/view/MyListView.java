package com.belvalin.gcc.gccappface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import java.util.Map;

/**
 * List of option rows (maps with "id" and "name") that remembers the row last tapped. The
 * selection is recorded on every item click, whatever item listener is set.
 */
public class MyListView extends ListView {

    private String selectid = "";
    private String selectname = "";

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        Object item = getItemAtPosition(position);
        if (item instanceof Map) {
            Object itemId = ((Map<?, ?>) item).get("id");
            Object itemName = ((Map<?, ?>) item).get("name");
            selectid = itemId == null ? "" : itemId.toString();
            selectname = itemName == null ? "" : itemName.toString();
        }
        return super.performItemClick(view, position, id);
    }

    /** The "id" of the row last tapped, "" before any tap. */
    public String getSelectid() {
        return selectid;
    }

    /** The "name" of the row last tapped, "" before any tap. */
    public String getSelectname() {
        return selectname;
    }
}
