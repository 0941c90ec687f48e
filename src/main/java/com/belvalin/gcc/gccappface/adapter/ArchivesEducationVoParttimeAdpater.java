/*
 * Binds Za01Vo education records to item_educationexperienceparttime rows through
 * AppBaseQuickAdapter, which calls convert for each row it shows. Taps on the whole row and on the
 * delete view are registered as child clicks, so they reach the host through the base adapter's
 * child-click callback. Whether delete is hidden comes from the shared MemeryCatch.optionType,
 * read on each bind.
 */
package com.belvalin.gcc.gccappface.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.belvalin.gcc.gccappface.MemeryCatch;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesIn.Za01Vo;
import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.util.FindListMapUtil;

import gcc.wondersgroup.com.gccappface.R;

import java.util.List;

public class ArchivesEducationVoParttimeAdpater extends AppBaseQuickAdapter<Za01Vo> {

    public ArchivesEducationVoParttimeAdpater(@Nullable List<Za01Vo> data) {
        super(R.layout.item_educationexperienceparttime, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Za01Vo item) {
        // 添加子控价的监听事件
        helper.addOnClickListener(R.id.lay_all);
        helper.addOnClickListener(R.id.deleteimg);

        TextView img_delete = helper.getView(R.id.deleteimg);
        // Read at bind time, so a change to MemeryCatch.optionType only affects rows bound after
        // it.
        if (MemeryCatch.optionType != null && MemeryCatch.optionType.equals("2")) {
            img_delete.setVisibility(View.GONE);
        }

        helper.setText(R.id.date, item.getAae310() + "-" + item.getAae311());
        // Both code fields are shown as names looked up by FindListMapUtil.name in MyApplication's
        // code lists.
        helper.setText(R.id.educationtext, FindListMapUtil.name(MyApplication.getAac011list(), item.getAac011()));
        helper.setText(R.id.degreetext, FindListMapUtil.name(MyApplication.getAac037list(), item.getAac037()));
        helper.setText(R.id.school, item.getZac005());
    }


}
