/*
 * Builds a vertical list panel. It inflates a tablet or phone layout into itself, then binds a
 * RecyclerView to an adapter that shares this view's own question list. Each constructor runs
 * initView before initData, because the adapter binding needs the RecyclerView that initView looks
 * up. Callers later replace the rows through setQuestionDTOList.
 */
package com.zalnotra.tools.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.view.SearchFormDataEditText;

import java.util.ArrayList;
import java.util.List;

public class FormDataLeftView extends LinearLayout {
    private Context mContext;
    public RecyclerView rlyt_formdata_left;
    public SearchFormDataEditText rft_search_formdata;
    public RelativeLayout rlyt_associate;

    public FormDataLeftAdapter formDataLeftAdapter;
    /**
     * This exact list instance is handed to the adapter, so it must be changed in place and never
     * reassigned.
     */
    public List<FormDataBean.DataDTO> questionDTOList = new ArrayList<>();

    public FormDataLeftView(Context context) {
        super(context);
        this.mContext = context;
        initView();
        initData();
    }

    public FormDataLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
        initData();
    }

    public FormDataLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
        initData();
    }

    public View contentView;

    private void initView() {
        // Inflating with this as root attaches the layout as children of this view, and the call
        // returns this view itself.
        contentView = Tools.isPad(mContext) ? View.inflate(mContext, R.layout.dialog_format_left_layout, this) : View.inflate(mContext, R.layout.dialog_format_left_layout_phone, this);
        rlyt_formdata_left = contentView.findViewById(R.id.rlyt_formdata_left);
        rft_search_formdata = contentView.findViewById(R.id.rft_search_formdata);
        rlyt_associate = contentView.findViewById(R.id.rlyt_associate);
    }

    /**
     * Calling this again builds a fresh adapter over the same shared list.
     */
    public void initData() {
        formDataLeftAdapter = new FormDataLeftAdapter(mContext, questionDTOList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlyt_formdata_left.setLayoutManager(layoutManager);
        rlyt_formdata_left.setAdapter(formDataLeftAdapter);
    }

    /**
     * dataList must be a different list object, since clearing first would also empty it; a null
     * dataList throws.
     */
    public void setQuestionDTOList(List<FormDataBean.DataDTO> dataList) {
        questionDTOList.clear();
        questionDTOList.addAll(dataList);
        formDataLeftAdapter.notifyDataSetChanged();
    }

}
