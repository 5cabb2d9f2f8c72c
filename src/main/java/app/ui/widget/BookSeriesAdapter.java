/*
 * Spinner adapter for book series that inflates one layout for both the closed view and the
 * drop-down rows, and highlights the chosen entry in each. The closed view marks the row whose
 * position equals selectedPosition. Drop-down rows instead compare each item's id with selectedId,
 * so the two fields are kept apart. The constructor seeds selectedId from the first item when the
 * list has one.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;

import com.av.xrtc.R;
import com.zendavo.chinese.http.model.BookSeriesBean;

import java.util.List;

public final class BookSeriesAdapter extends ArrayAdapter<BookSeriesBean.ResultBean> {
    public final LayoutInflater inflater;
    public final List<BookSeriesBean.ResultBean> items;
    /**
     * Matched against item ids in getDropDownView; stays 0 when the list is null or empty.
     */
    public  int selectedId;

    /**
     * Matched against row positions in getView; it starts at 0, so the first row shows as selected
     * until it is changed.
     */
    public  int selectedPosition;

    public BookSeriesAdapter(Context context, List<BookSeriesBean.ResultBean> items) {
        super(context, R.layout.item_book_series, items);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        boolean isEmpty = items == null || items.size() == 0;
        if (!isEmpty) {
         selectedId = items.get(0).getId();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
         convertView = this.inflater.inflate(R.layout.item_book_series, parent, false);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.tv_name);
            holder.icon = convertView.findViewById(R.id.iv_icon);
            // Captures the layout's own background, text colours and icon visibility once per
            // inflated view, so an unselected row can restore them after a recycled view was
            // styled as selected.
            holder.defaultBackground = holder.name.getBackground();
            holder.defaultTextColors = holder.name.getTextColors();
            holder.defaultIconVisibility = holder.icon.getVisibility();
         convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BookSeriesBean.ResultBean item = this.items.get(position);
       holder.name.setText(item.getName());
        // Both branches set all three properties, which keeps a recycled view from carrying the
        // other state's look.
        if (position == this.selectedPosition) {
           holder.name.setBackgroundResource(R.drawable.shape_blue_12);
           holder.name.setTextColor(ColorUtils.getColor(R.color.white));
           holder.icon.setVisibility(View.VISIBLE);
        } else {
           holder.name.setBackground(holder.defaultBackground);
           holder.name.setTextColor(holder.defaultTextColors);
           holder.icon.setVisibility(holder.defaultIconVisibility);
        }
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Views are reused but looked up with findViewById on every call, since no holder is
        // attached in this path.
        if (convertView == null) {
         convertView = this.inflater.inflate(R.layout.item_book_series, parent, false);
        }
        TextView name = convertView.findViewById(R.id.tv_name);
       name.setText(this.items.get(position).getName());
       int selectedId1 = items.get(position).getId();
      // The chosen entry gets blue_selected text on shape_white_20, and the others get a fixed
      // colour int on shape_blue_12.
      if (selectedId1 == this.selectedId) {
         name.setTextColor(ColorUtils.getColor(R.color.blue_selected));
         name.setBackgroundResource(R.drawable.shape_white_20);
      } else {
         name.setTextColor(-1);
         name.setBackgroundResource(R.drawable.shape_blue_12);
      }
      return convertView;
   }

   public static final class ViewHolder {
      public TextView name;
      public ImageView icon;
      public Drawable defaultBackground;
      public ColorStateList defaultTextColors;
      public int defaultIconVisibility;
   }
}
