/*
 * Builds a panel that lists forms, lets the user link or unlink each one, and previews a form in
 * an embedded web view, with separate tablet and phone layouts. Every constructor inflates the
 * layout into itself, looks up the child views, then builds the adapter and wires its click
 * callbacks, in that order because initData uses rv_associate. questionDTOList is shared with the
 * adapter: selection flags and relation status are changed on its items here and then pushed back
 * through setList. Network calls go through TKLiveApi. A successful link is reported to
 * FormDataAssociateListener, while a preview chains a form-number request into a review request
 * and then a page load.
 */
package com.zalnotra.tools.forms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talmeno.http.ResponseCallBack;
import com.zalnotra.R;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.live.TKLiveWebView;
import com.zalnotra.ui.live.TKLiveWjDialog;
import com.zalnotra.ui.live.helper.TKLiveApi;
import com.zalnotra.ui.live.helper.TKLiveConstants;
import com.zalnotra.ui.view.SearchFormDataEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FormDataAssociateView extends LinearLayout {

    public RecyclerView rv_associate;
    public FormDataAssociateAdapter formDataAssociateAdapter;
    /**
     * Starts empty and is handed to the adapter in initData, and setQuestionDTOList replaces it
     * whole. The click handlers read this field at click time, so they index into whichever list
     * is current.
     */
    public List<FormDataBean.DataDTO> questionDTOList = new ArrayList<>();
    private Context mContext;
    public ImageView iv_close_associate;
    public SearchFormDataEditText edt_search_associate;
    public RelativeLayout rlyt_associate_nodata;
    public LinearLayout llyt_associate_preview;
    public TKLiveWebView formdata_associate_preview;
    /**
     * Optional. It is only called after a successful link request.
     */
    public FormDataAssociateListener formDataAssociateListener;


    public FormDataAssociateView(Context context) {
        super(context);
        mContext = context;
        // initView must run before initData, because initData dereferences rv_associate.
        initView();
        initData();
    }

    public FormDataAssociateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initData();
    }

    public FormDataAssociateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initData();
    }

    /**
     * The inflated layout's root. Because View.inflate is given this view as the parent, the root
     * returned is this view itself.
     */
    public View contentView;

    /**
     * Registers the preview web view's callbacks: close hides the preview panel, an error with a
     * non-empty message shows it as a toast, and submit does nothing. It is called from
     * previewAssociate after each page load starts, not at construction.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initListener() {
        formdata_associate_preview.setOnLiveFormListener(new TKLiveWebView.OnLiveFormListener() {
            @Override
            public void onCloseListener() {
                llyt_associate_preview.setVisibility(GONE);
            }

            @Override
            public void onErrorListener(String cause) {
                if (!TextUtils.isEmpty(cause)) {
                    TKToast.showToast(mContext.getApplicationContext(), cause);
                }
            }

            @Override
            public void onSubmitListener() {
            }
        });
    }


    private void initView() {
        // Chooses the tablet or phone layout. Both layouts must contain every id looked up below.
        contentView = View.inflate(mContext, Tools.isPad(mContext) ? R.layout.dialog_format_associate_layout : R.layout.dialog_format_associate_layout_phone, this);

        FormDataAssociateView.this.rv_associate = contentView.findViewById(R.id.rv_associate);
        FormDataAssociateView.this.edt_search_associate = contentView.findViewById(R.id.edt_search_associate);
        FormDataAssociateView.this.iv_close_associate = contentView.findViewById(R.id.iv_close_associate);
        FormDataAssociateView.this.rlyt_associate_nodata = contentView.findViewById(R.id.rlyt_associate_nodata);

        FormDataAssociateView.this.llyt_associate_preview = contentView.findViewById(R.id.llyt_associate_preview);
        FormDataAssociateView.this.formdata_associate_preview = contentView.findViewById(R.id.formdata_associate_preview);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Requests the form's answer-review data, then, in the success callback, builds the form URL
     * from TKLiveWjDialog's webFormVersion and lang and the literal "qa", sets the web view mode
     * and loads the page. A JSON read error is printed and does not stop the load.
     */
    private void previewAssociate(String formId, String formNum, String viewMode) {
        TKLiveApi.getInstance().requestAnswerReview(formId, formNum, new ResponseCallBack() {
            @Override
            public void success(int code, JSONObject object) {
                try {
                    JSONObject jsonObject = object.getJSONObject("data");
                    jsonObject.getString("publish_status");
                    jsonObject.getString("has_answer");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url = TKLiveConstants.getLiveFormUrl(TKLiveWjDialog.webFormVersion, viewMode, formId, formNum, "qa", TKLiveWjDialog.lang);

                formdata_associate_preview.setMode(viewMode);
                formdata_associate_preview.loadUrl(url);

                initListener();

            }
        });
    }


    public void initData() {
        // The adapter receives the same list object as questionDTOList, so item changes made in
        // this class are what it draws.
        formDataAssociateAdapter = new FormDataAssociateAdapter(mContext, questionDTOList);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_associate.setLayoutManager(mLinearLayoutManager);
        rv_associate.setAdapter(formDataAssociateAdapter);

        formDataAssociateAdapter.setOnItemClickListener(new FormDataAssociateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A plain row click closes any open preview and moves the selection to the clicked
                // row.
                llyt_associate_preview.setVisibility(GONE);
                setCheckPosition(position);
            }

            @Override
            public void onAssociateClick(int position, boolean isRelation_status) {
                setCheckPosition(position);
                // True means the item's status is "0", so a link request is sent with its form id
                // and type. On success only the listener is called, and this class does not change
                // the item's relation_status after a link.
                if (isRelation_status) {
                    TKLiveApi.getInstance().relationRoom(new ResponseCallBack() {
                        @Override
                        public void success(int code, JSONObject object) {
                            if (null != formDataAssociateListener) {
                                formDataAssociateListener.relationRoom();
                            }
                        }
                    }, questionDTOList.get(position).getFormid(), questionDTOList.get(position).getType());
                } else {
                    // The item is captured before the request, so the success handler resets that
                    // same object to "0" and then rebinds whatever list is current.
                    final FormDataBean.DataDTO unlinkItem = questionDTOList.get(position);
                    TKLiveApi.getInstance().delRoomForm(new ResponseCallBack() {
                        @Override
                        public void success(int code, JSONObject object) {
                            unlinkItem.setrelation_status("0");
                            formDataAssociateAdapter.setList(questionDTOList);
                        }
                    }, questionDTOList.get(position).getFormid());
                }
            }

            @Override
            public void onPreViewClick(int position) {
                setCheckPosition(position);
                // The panel becomes visible at once, before the form number arrives. The page
                // itself is loaded later in previewAssociate.
                llyt_associate_preview.setVisibility(VISIBLE);
                TKLiveApi.getInstance().getFormNumber(new ResponseCallBack() {
                    @Override
                    public void success(int code, JSONObject object) {
                        FormDataNumberBean formDataNumberBean = new FormDataNumberBean();
                        // Expects a "data" object in the response. Only form_number feeds the
                        // preview, and answer_num is stored but not read here.
                        formDataNumberBean.setForm_number(object.optJSONObject("data").optString("form_number"));
                        formDataNumberBean.setAnswer_num(object.optJSONObject("data").optString("answer_num"));
                        previewAssociate(questionDTOList.get(position).getFormid(), formDataNumberBean.getForm_number(), "preview");
                    }
                }, questionDTOList.get(position).getFormid());
            }
        });

    }

    /**
     * 设置选中position
     *
     * @param position
     */
    private void setCheckPosition(int position) {
        // Selects exactly one item. When the target is not already selected, every item is set to
        // false except the target, and the adapter rebinds. For example, with three items and
        // position 1 unselected, items 0 and 2 become false and item 1 becomes true. A click on an
        // already selected row changes nothing. On an empty list the isEmpty check short-circuits
        // before get, the loop runs zero times, and setList only redraws.
        if (questionDTOList.isEmpty() || !questionDTOList.get(position).isSelected()) {
            for (int i = 0; i < questionDTOList.size(); i++) {
                final FormDataBean.DataDTO dto = questionDTOList.get(i);
                if (i == position) {
                    dto.setSelected(true);
                } else {
                    dto.setSelected(false);
                }

            }

            formDataAssociateAdapter.setList(questionDTOList);

        }
    }

    /**
     * 设置相关表单数据list
     *
     * @param list
     */
    public void setQuestionDTOList(List<FormDataBean.DataDTO> list) {
        // Replaces the list used by both the click handlers and the adapter. Items keep whatever
        // isSelected value they arrive with.
        this.questionDTOList = list;

        // initData builds the adapter and every constructor runs it, so this check passes once
        // construction is done.
        if (formDataAssociateAdapter != null) {
            formDataAssociateAdapter.setList(list);
        }

        // An empty list shows the no-data view and hides the list, and a non-empty list does the
        // reverse.
        rlyt_associate_nodata.setVisibility(questionDTOList.isEmpty() ? VISIBLE : GONE);
        rv_associate.setVisibility(questionDTOList.isEmpty() ? GONE : VISIBLE);
    }

    public void setFormDataAssociateListener(FormDataAssociateListener formDataAssociateListener) {
        this.formDataAssociateListener = formDataAssociateListener;
    }

    public interface FormDataAssociateListener {
        /**
         * 表单数据源关联
         */
        void relationRoom();
    }
}
