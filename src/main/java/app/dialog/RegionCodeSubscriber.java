/*
 * Receives the dial code response for a RegionCodeDialog, appends its codes to both lists, picks
 * the default region's code when none is stored, and installs a new DialCodeAdapter on the
 * dialog's list; errors are left to ErrorHandleSubscriber with the given RxErrorHandler.
 */
package app.dialog;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.zendavo.chinese.http.model.IntelDialCodeBean;

import java.util.ArrayList;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;
import app.ui.widget.DialCodeAdapter;

public final class RegionCodeSubscriber extends ErrorHandleSubscriber<IntelDialCodeBean> {
    public final RegionCodeDialog dialog;

    @Override
    public final void onNext(IntelDialCodeBean response) {
        RegionCodeDialog d = this.dialog;
        d.allRegions.addAll(response.getCodes());
        d.filteredRegions.addAll(response.getCodes());
        ArrayList<IntelDialCodeBean.RegionCodeBean> items = d.filteredRegions;
        // StringUtils.isEmpty treats null and "" alike, so the first load falls back to the
        // default region's code.
        if (StringUtils.isEmpty(RegionCodeDialog.selectedDialCode)) {
            RegionCodeDialog.selectedDialCode = IntelDialCodeBean.getDefaultRegion().getCode();
        }
        d.adapter = new DialCodeAdapter(d.activity, items, RegionCodeDialog.selectedDialCode);
        d.listView.setAdapter(d.adapter);
        // filteredRegions was just filled with every code, so text typed before the response
        // arrived is applied again here.
        if (!TextUtils.isEmpty(d.searchInput.getText().toString())) {
            d.filterRegions(d.searchInput.getText().toString());
        }
    }

    public RegionCodeSubscriber(RegionCodeDialog dialog, RxErrorHandler handler) {
        super(handler);
        this.dialog = dialog;
    }
}
