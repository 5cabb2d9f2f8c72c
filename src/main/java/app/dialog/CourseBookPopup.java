/*
 * Builds a full-width popup with two lists: textbooks inside a load-more layout, and the units of
 * the chosen book. Clicks on either list go to CourseItemClickListener, which switches the book
 * through the listener or records unitIndex. The confirm button then passes units.get(unitIndex)
 * to the listener and dismisses, while cancel only dismisses. Loading more books is handed to
 * CallbackDispatcher.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.CourseBookUnitsBean;
import com.zendavo.chinese.mvp.ui.activity.CourseWareActivity;
import com.zendavo.chinese.mvp.ui.activity.PopupDismissListener;
import com.zendavo.chinese.mvp.ui.adapter.CourseBookAdapter;
import com.zendavo.chinese.mvp.ui.adapter.CourseUnitAdapter;
import com.zalnotra.room.ViewHelper;
import com.jess.arms.utils.ArmsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;

import app.ui.callback.CallbackDispatcher;

// 课本 + 课表单元 选择弹窗
public final class CourseBookPopup extends PopupWindow implements View.OnClickListener{
    public final Activity activity;
    public final int maxItems;
    public final RecyclerView bookList;
    public final CourseBookAdapter bookAdapter;
    public final RecyclerView unitList;
    public final CourseUnitAdapter unitAdapter;
    public final ArrayList units;
    /**
     * Position of the selected unit; it stays 0 until a unit is clicked, so confirming without a
     * click sends the first unit.
     */
    public int unitIndex;
    public int pageIndex;
    public int pageTotal;
    public final SmartRefreshLayout refreshLayout;
    /**
     * Set by the caller; both the confirm button and book clicks cast it to CourseWareActivity, so
     * it must be one.
     */
    public CourseBookPopup.OnCourseSelectListener listener;

    public CourseBookPopup(Activity context, ArrayList books) {
        super(context);
        this.maxItems = 10;
        this.activity = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_course_book, null);
        this.setContentView(contentView);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(false);
        this.setAnimationStyle(R.style.PopupBottomAnim);
        // -1 is MATCH_PARENT; the height leaves 108dp of the screen uncovered, e.g. a 2000-pixel
        // screen at density 3 gives about 2000 - 324 = 1676 pixels.
        this.setWidth(-1);
        this.setHeight(ArmsUtils.getScreenHeidth(context) - ArmsUtils.dip2px(context, 108.0F));
        this.setOnDismissListener(new PopupDismissListener(context, 1));
        this.bookList = contentView.findViewById(R.id.rv_book);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        TextView tvOk = contentView.findViewById(R.id.tv_ensure);
        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        this.bookAdapter = new CourseBookAdapter(books);
        this.bookAdapter.setOnItemClickListener(new CourseItemClickListener(this, 0));
        this.bookList.setLayoutManager(new LinearLayoutManager(context));
        this.bookList.setAdapter(this.bookAdapter);
        this.refreshLayout = contentView.findViewById(R.id.srl_book);
        this.refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        this.refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Pull-to-refresh is off and only load-more stays active, and load-more won't trigger
        // while the content doesn't fill the list.
        this.refreshLayout.setEnableRefresh(false);
        this.refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        this.refreshLayout.setOnLoadMoreListener(new CallbackDispatcher(this, 2));
        // units starts empty and is the list handed to the unit adapter.
        this.units = new ArrayList();
        this.unitList = contentView.findViewById(R.id.rv_unit);
        this.unitAdapter = new CourseUnitAdapter(this.units);
        this.unitAdapter.setOnItemClickListener(new CourseItemClickListener(this, 1));
        this.unitList.setLayoutManager(new LinearLayoutManager(context));
        this.unitList.setAdapter(this.unitAdapter);
    }

    @Override
    public final void onClick(View view) {
        switch (ViewHelper.getViewId(view)) {
            case R.id.tv_cancel:
                this.dismiss();
                break;
            // units must hold an entry at unitIndex, or get throws IndexOutOfBoundsException, e.g.
            // when no units have been loaded yet.
            case R.id.tv_ensure:
                // 把所选单元传给监听
                ((CourseWareActivity) this.listener).showUnit((CourseBookUnitsBean.BookUnitsBean)this.units.get(this.unitIndex));
                this.dismiss();
                break;
        }
    }

    public interface OnCourseSelectListener {
    }
}
