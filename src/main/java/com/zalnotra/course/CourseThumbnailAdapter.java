/*
 * Shows one thumbnail row per page bean. Each bind fixes the image height to docHeight and loads
 * the thumbnail URL through Glide with a placeholder, an error image, fit-center scaling and
 * rounded corners. A row gets the selected background and text color when its position equals
 * currentPosition. A tap records the new position, forwards the click to the listener held by the
 * base adapter, then redraws every row so only the tapped one stays selected.
 */
package com.zalnotra.course;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zalnotra.R;
import com.zalnotra.adapter.BaseRecyclerViewAdapter;
import com.zalnotra.tools.RoundBitmapTransformation;

import java.util.List;

public class CourseThumbnailAdapter extends BaseRecyclerViewAdapter<DocThumbnailBean> {

    /**
     * Built once in the constructor and reused for every bind, so all rows share the same
     * placeholder, error image and transforms.
     */
    private final RequestOptions options;
    private Context context;
    /**
     * Zero-based row index of the selected page; the default 0 selects the first row until
     * setCurrentPosition is called.
     */
    private int currentPosition = 0;
    /**
     * Pixel height applied to every thumbnail image, computed by the caller from screen width and
     * page ratio.
     */
    private int docHeight;

    public CourseThumbnailAdapter(Context context, List<DocThumbnailBean> mDatas, int docHeight) {
        super(context, mDatas, R.layout.tk_course_thumbnail_item);
        this.docHeight = docHeight;
        this.context = context;

        options = new RequestOptions()
                .placeholder(R.drawable.tk_course_pre_default)
                .error(R.drawable.tk_course_pre_default)
                .transforms(new FitCenter(),
                        new RoundBitmapTransformation(4, 4));

    }

    @Override
    public void onBindData(final BaseRecyclerViewAdapter<DocThumbnailBean>.RecyclerViewHolder holder, DocThumbnailBean bean, final int position) {
        if (bean == null) {
            return;
        }
        // Keeps RecyclerView from reusing this holder for another row.
        holder.setIsRecyclable(false);
        holder.getImageView(R.id.tk_iv_thumbnail).getLayoutParams().height = docHeight;

        // Both branches set background and text color, so a rebound row never keeps the styling it
        // had before.
        if (currentPosition == position) {
            holder.getImageView(R.id.tk_iv_thumbnail).setBackground(context.getDrawable(R.drawable.tk_shape_s3997f8_r4));
            holder.getTextView(R.id.tk_tv_position).setTextColor(context.getColor(R.color.color_3997f8));
        } else {
            holder.getImageView(R.id.tk_iv_thumbnail).setBackground(context.getDrawable(R.drawable.bg_stroke_e9e9e9_4));
            holder.getTextView(R.id.tk_tv_position).setTextColor(context.getColor(R.color.color_99232325));
        }


        // Shows the bean's own page number, which starts at 1, while position starts at 0.
        holder.getTextView(R.id.tk_tv_position).setText(String.valueOf(bean.getPage()));

        Glide.with(mContext).load(bean.getThumbnailUrl()).apply(options).into(holder.getImageView(R.id.tk_iv_thumbnail));

        holder.RootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before the listener runs and before the refresh, so the
                // rebind that follows highlights the tapped row.
                currentPosition = position;
                mListener.onItemClick(CourseThumbnailAdapter.this, v, position);
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Only stores the index; the caller must refresh the list for the change to show.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
