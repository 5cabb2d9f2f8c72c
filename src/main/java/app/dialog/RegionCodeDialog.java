/*
 * Lets the user pick an international dial code from a searchable list. onCreate starts the
 * request for all codes, and RegionCodeSubscriber fills allRegions and filteredRegions, then
 * builds the adapter over filteredRegions and sets it on listView. Every change to searchInput
 * rebuilds filteredRegions from allRegions. A click stores the region's code in selectedDialCode,
 * sends the region to listener and dismisses. The subscriber uses listView and searchInput, which
 * onCreateView sets.
 */
package app.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.IntelDialCodeBean;
import com.zalnotra.room.ViewHelper;
import com.jess.arms.utils.ArmsUtils;

import java.util.ArrayList;
import java.util.Iterator;

import app.shared.core.api.ApiService;
import io.reactivex.Observable;
import app.http.ResponseTransformer;
import app.ui.widget.DialCodeAdapter;

// 国际电话区号选择弹窗
public final class RegionCodeDialog extends DialogFragment {
    /**
     * Must be set before an item is clicked; its onRegionSelected gets the picked region.
     */
    public RegionCodeDialog.OnRegionSelectedListener listener;
    public ListView listView;
    public EditText searchInput;
    /**
     * Static, so the last pick outlives this dialog and is shared by every instance; the
     * subscriber passes it to the adapter and fills in a default when it is empty.
     */
    public static String selectedDialCode;
    /**
     * allRegions keeps the full response; filteredRegions is rebuilt from it on each search and is
     * the list the adapter was built on.
     */
    public ArrayList allRegions;
    public ArrayList filteredRegions;
    public DialCodeAdapter adapter;
    public FragmentActivity activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept for the subscriber, which builds the adapter with it.
        this.activity = getActivity();
        this.allRegions = new ArrayList();
        this.filteredRegions = new ArrayList();

        // The request starts as soon as the fragment is created, before any view exists.
        ApiService request = ArmsUtils.obtainAppComponentFromContext(this.getActivity()).repositoryManager()
                .obtainRetrofitService(ApiService.class);
        Observable observable = request.getDialCodes(0).compose(new ResponseTransformer());

        observable = ViewHelper.applySchedulers(observable);
        observable.subscribe(new RegionCodeSubscriber(this, ArmsUtils.obtainAppComponentFromContext(this.getContext()).rxErrorHandler()));
    }

    public final void filterRegions(String query) {
        // Clearing first means each call rebuilds from allRegions instead of narrowing the
        // previous result.
        this.filteredRegions.clear();
        if (query.isEmpty()) {
            this.filteredRegions.addAll(this.allRegions);
        } else if (query.matches("^[+0-9]*$")) {
            Iterator iterator = this.allRegions.iterator();

            while(iterator.hasNext()) {
                IntelDialCodeBean.RegionCodeBean region = (IntelDialCodeBean.RegionCodeBean)iterator.next();
                if (region.getDial_code().contains(query.toLowerCase())) {
                    this.filteredRegions.add(region);
                }
            }
        } else {
            Iterator iterator = this.allRegions.iterator();

            while(iterator.hasNext()) {
                IntelDialCodeBean.RegionCodeBean region = (IntelDialCodeBean.RegionCodeBean)iterator.next();
                if (region.getZh_name().toLowerCase().contains(query.toLowerCase())) {
                    this.filteredRegions.add(region);
                }
            }
        }
        // Before the response arrives there is no adapter; the filtered list is still updated, and
        // the subscriber applies the typed text again later.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_region_code, container, false);
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.searchInput = view.findViewById(R.id.et_search);
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every change, including deletion back to empty, which restores the full
                // list.
                String query = charSequence.toString();
                RegionCodeDialog.this.filterRegions(query);
            }
        });

        this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                String query = textView.getText().toString();
                RegionCodeDialog.this.filterRegions(query);
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });

        this.listView = view.findViewById(R.id.list_view);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // getItemAtPosition reads from the adapter, so the position maps to the filtered
                // entry the user sees.
                IntelDialCodeBean.RegionCodeBean region = (IntelDialCodeBean.RegionCodeBean)adapterView.getItemAtPosition(position);
                RegionCodeDialog.selectedDialCode = region.getCode();
                // 把点击的内容通过监听传递给外部，并关闭弹窗
                RegionCodeDialog.this.listener.onRegionSelected(region);
                RegionCodeDialog.this.dismiss();
            }
        });
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    public void setOnItemClickListener(RegionCodeDialog.OnRegionSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnRegionSelectedListener {
        void onRegionSelected(IntelDialCodeBean.RegionCodeBean region);
    }
}
