package com.belvalin.gcc.gccappface.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Quick adapter whose rows are plain BaseViewHolder. A null list starts it empty.
 */
public abstract class AppBaseQuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    public AppBaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Shows the entries of data. The adapter's own list takes a copy of them unless data is that
     * very list, which then only needs redrawing.
     */
    public void resetData(List<T> data) {
        List<T> own = getData();
        if (data != own) {
            own.clear();
            if (data != null) {
                own.addAll(data);
            }
        }
        notifyDataSetChanged();
    }
}
