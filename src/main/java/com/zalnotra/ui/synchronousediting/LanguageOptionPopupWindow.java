/*
 * Shows a fixed-size dropdown list of eighteen language names, highlights the current one and
 * reports a tap back to the caller. The constructor builds the popup once. showPop resolves the
 * current entry, refreshes the rows and anchors the popup under a view. A row tap stores the new
 * name, calls onSelectLanguage and then dismisses, which fires onDisMiss through onDismiss.
 * currentString is shared by showPop, the row colouring and the click handler.
 */
package com.zalnotra.ui.synchronousediting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;

public class LanguageOptionPopupWindow implements PopupWindow.OnDismissListener{
    private Context mContext;
    private PopupWindow popupWindow;
    private ListView listView;
    private PageAdapter adapter;
    /**
     * One-based position of currentString in languages, set by showPop; the scroll target is
     * derived from it.
     */
    private int currentNum = 1;
    private int nums = 1;
    private String currentString ;


    public interface PopupWindowListener {
        void onDisMiss();
        void onSelectLanguage(String language, int position);

    }

    public PopupWindowListener listener;

    public void setListener(PopupWindowListener listener) {
        this.listener = listener;
    }

    public LanguageOptionPopupWindow(Context mContext) {
        this.mContext = mContext;
        // Field initializers run before the constructor body, so languages is already filled and
        // its first entry becomes the default.
        currentString = languages[0];
        initView();
    }

    String[] languages = {"Textile", "C", "C++", "CSS",
            "Go", "HTML", "Java", "Javascript", "Markdown", "Pascal",
            "Perl", "PHP","Python" ,"R" ,"Ruby" ,"Rust" ,"SQL" ,"Swift"};
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tk_layout_language_option, null,false);
        listView = view.findViewById(R.id.page_listview);

        adapter = new PageAdapter();
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);

        if (popupWindow == null) {
            popupWindow = new PopupWindow(mContext);
        }
        popupWindow.setContentView(view);
        popupWindow.setWidth(KeyBoardUtil.dp2px(mContext, 148));
        popupWindow.setHeight(KeyBoardUtil.dp2px(mContext, 225));
        // The background is transparent, so only the inflated layout is visible; with outside
        // touch enabled, a tap elsewhere closes the popup and reaches onDismiss.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.setOnDismissListener(this);

    }

    public void showPop(View view, String language) {
        if (popupWindow != null) {
            // A null or empty argument keeps the previous selection. A name not in languages is
            // still stored, so no row is highlighted, and currentNum keeps its old value.
            if (!TextUtils.isEmpty(language)) {
                currentString = language;
            }
            for (int i = 0; i < languages.length; i++) {
                if (languages[i].equals(currentString)) {
                    currentNum = i + 1;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
           int viewWidth =  view.getWidth();
           int popWidth =   popupWindow.getWidth();

            // The x offset centres the popup under the anchor: a 300 px anchor and a 400 px popup
            // give 150 - 200 = -50. The y offset lifts the popup 10 px.
            popupWindow.showAsDropDown(view,viewWidth / 2 - popWidth / 2,-10);
            // Scrolls so that the row above the current one is at the top: for "Java" (index 6),
            // currentNum is 7, so row 5, "HTML", is shown first.
            listView.setSelection(currentNum - 2);
        }
    }


    public void dismissPop() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        if(listener != null){
            listener.onDisMiss();
        }
    }

    public class PageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return languages.length;
        }

        @Override
        public Object getItem(int position) {
            return languages[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated and scaled only once; a recycled row reuses the TextView cached in
            // its tag, so scaleView is not applied again.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.tk_item_page_list_tv, null, false);
                holder = new ViewHolder();
                holder.tv_num = convertView.findViewById(R.id.page_list_tv);
                ScreenScale.scaleView(convertView, "PageNumAdapter");
                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();
            holder.tv_num.setText(languages[position]);
            // Both branches set a colour because a recycled row may still carry the highlight from
            // its previous position.
            if(currentString.equals(languages[position]))
                holder.tv_num.setTextColor(mContext.getResources().getColor(R.color.color_3997f8));
            else
                holder.tv_num.setTextColor(mContext.getResources().getColor(R.color.white));

            final int finalPosition = position;
            // The listener is replaced on every bind so the captured position always matches what
            // the row now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentString = languages[finalPosition];
                    if(listener != null){
                        listener.onSelectLanguage(currentString,finalPosition);
                    }
                    dismissPop();
                }
            });

            return convertView;
        }

        public class ViewHolder {
            TextView tv_num ;
        }
    }




}
