/*
 * List adapter for region dial codes that shows each region's name and dial code and highlights
 * the row whose code equals the code passed in. It keeps a view holder in each row's tag.
 */
package app.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.IntelDialCodeBean;

import java.util.ArrayList;
import java.util.List;

public final class DialCodeAdapter extends ArrayAdapter<IntelDialCodeBean.RegionCodeBean> {
   public final LayoutInflater inflater;

   public final List<IntelDialCodeBean.RegionCodeBean> items;

   /**
    * Compared with each item's code; a null value matches no row.
    */
   public final String selectedCode;

   public DialCodeAdapter(androidx.fragment.app.FragmentActivity context, ArrayList<IntelDialCodeBean.RegionCodeBean> items, String selectedCode) {
      super(context, R.layout.dialog_region_code_item, items);
      this.inflater = LayoutInflater.from(context);
      this.items = items;
      this.selectedCode = selectedCode;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
       ViewHolder holder;
      // Only a freshly inflated row gets a new holder; a reused row already carries one in its tag
      // from that earlier inflation.
      if (view == null) {
          view = this.inflater.inflate(R.layout.dialog_region_code_item, parent, false);
         holder = new ViewHolder();
         holder.name = view.findViewById(R.id.tv_zone_name);
         holder.dialCode = view.findViewById(R.id.tv_dial_code);
         view.setTag(holder);
      } else {
         holder = (ViewHolder) view.getTag();
      }

       IntelDialCodeBean.RegionCodeBean item = this.items.get(position);
      holder.name.setText(item.getZh_name());
      holder.dialCode.setText(item.getDial_code());
      // Each item must have a non-null code, since equals is called on it. Both branches set both
      // colours, so a recycled row never keeps a highlight.
      if (item.getCode().equals(this.selectedCode)) {
         holder.name.setTextColor(-65536);
         holder.dialCode.setTextColor(-65536);
      } else {
         holder.name.setTextColor(-16777216);
         holder.dialCode.setTextColor(-16777216);
      }

      return view;
   }

   public static final class ViewHolder {
      public TextView dialCode;
      public TextView name;
   }
}
