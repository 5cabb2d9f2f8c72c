/*
 * Binds a list of form records into rows that each show the title, a question count, an associate
 * button and a preview button, using a tablet or phone row layout. Row state is read straight from
 * the DataDTO objects: isSelected shades the row and relation_status picks the button's look and
 * label. Clicks change nothing here; each of the three click targets hands the bound position to
 * the single OnItemClickListener, and the owner changes the data and calls setList to redraw. When
 * a search key is set, the first match inside each title is colored.
 */
package com.zalnotra.tools.forms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;
import com.zalnotra.tools.Tools;

import java.util.List;

public class FormDataAssociateAdapter extends RecyclerView.Adapter<FormDataAssociateAdapter.MyRecyclerHolder> {

    /**
     * Held by reference, not copied, so the owner can change these items and call setList to
     * rebind them. It must not be null, since getItemCount reads its size.
     */
    private List<FormDataBean.DataDTO> list;
    public OnItemClickListener mListener;

    /**
     * One callback per click target in a row. Position is the adapter position captured when the
     * row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
        void onAssociateClick(int position, boolean isSelect);
        void onPreViewClick(int position);
    }

    private Context mContext;
    /**
     * Holds the most recently inflated row. It is only used inside onCreateViewHolder.
     */
    private View view;
    /**
     * Null or empty turns highlighting off, because onBindViewHolder only calls onSetKeyColor when
     * this has text.
     */
    private String searchKey;


    public FormDataAssociateAdapter(Context context, List<FormDataBean.DataDTO> list) {
        this.mContext = context;
        this.list = list;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public void onBindViewHolder(@NonNull MyRecyclerHolder mHolder, @SuppressLint("RecyclerView") final int position) {
        // tv_desc always gets the plain title, while tv_title gets the highlighted copy when a
        // search key is set.
        mHolder.tv_desc.setText(list.get(position).getTitle());
        mHolder.tv_title.setText(TextUtils.isEmpty(searchKey) ? list.get(position).getTitle():onSetKeyColor(list.get(position).getTitle()));
        // The raw question_num string is passed as the format argument of the tk_question_number
        // resource.
        mHolder.tv_number.setText(mContext.getString(R.string.tk_question_number, list.get(position).getquestion_num()));

        // A selected item gets the color_f8f9fa background and every other item gets white, so
        // recycled rows are always restyled.
        mHolder.llyt_content.setBackgroundResource(list.get(position).isSelected() ? R.color.color_f8f9fa : R.color.white);

        // Status "0" shows the associate label and "1" shows the already-associated label. Any
        // other value leaves the button's background and text as they were. The value must be
        // non-null, since equals is called on it.
        if (list.get(position).getrelation_status().equals("0")) {
            mHolder.tv_associate.setBackgroundResource(R.drawable.bg_3997f8_22);
            mHolder.tv_associate.setText(mContext.getString(R.string.tk_associate));
        } else if (list.get(position).getrelation_status().equals("1")) {
            mHolder.tv_associate.setBackgroundResource(R.drawable.bg_b2e0ff_22);
            mHolder.tv_associate.setText(mContext.getString(R.string.tk_also_associate));
        }

        mHolder.llyt_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    mListener.onItemClick(position);
                }
            }
        });

        mHolder.tv_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    mListener.onPreViewClick(position);
                }
            }
        });

        mHolder.tv_associate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mListener) {
                    // The flag is true when the item is currently at "0", so the listener reads
                    // the click as a link request. When the flag is false, it reads the click as
                    // an unlink request.
                    mListener.onAssociateClick(position, list.get(position).getrelation_status().equals("0"));
                }
            }
        });

    }

    @NonNull
    @Override
    public MyRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both row layouts must contain all six ids that MyRecyclerHolder looks up.
        if (Tools.isPad(mContext)) {
            view = LayoutInflater.from(mContext).inflate(R.layout.tk_item_form_associate, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.tk_item_form_associate_phone, parent, false);
        }
        return new MyRecyclerHolder(view);
    }

    /**
     * Looks up the row's child views once per inflated row, so binding only sets their content.
     */
    public class MyRecyclerHolder extends RecyclerView.ViewHolder {

        TextView tv_desc, tv_title, tv_number, tv_associate, tv_preview;
        LinearLayout llyt_content;

        public MyRecyclerHolder(View itemView) {
            super(itemView);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_associate = itemView.findViewById(R.id.tv_associate);
            tv_preview = itemView.findViewById(R.id.tv_preview);
            llyt_content = itemView.findViewById(R.id.llyt_content);
        }

    }

    /**
     * Colors only the first occurrence of searchKey, found with case-sensitive contains and
     * indexOf. A title without the key comes back uncolored. For example, the title "Quiz form"
     * with the key "form" gets a span from 5 to 9. searchKey must be non-null here.
     */
    public SpannableString onSetKeyColor(String title) {
        SpannableString spannableString = new SpannableString(title);
        int starPos = -1;
        if (title.contains(searchKey)) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_0099ff));
            starPos = title.indexOf(searchKey);

            // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after the match would take the
            // color too, while text inserted before it would not.
            spannableString.setSpan(foregroundColorSpan, starPos, title.indexOf(searchKey) + searchKey.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return spannableString;
    }

    /**
     * 设置列表数据
     *
     * @param list
     */
    public void setList(List<FormDataBean.DataDTO> list) {
        // Swaps the list reference and redraws every row. Passing the same list again just forces
        // a full rebind after its items have changed.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 设置条目点击监听
     *
     * @param mListener
     */
    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Does not notify the view, so the new key appears the next time rows are bound, such as after
     * setList.
     */
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

}
