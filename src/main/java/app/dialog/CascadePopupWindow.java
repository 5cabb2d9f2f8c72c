/*
 * Builds a two-column cascading selection popup, with a left group list and a right child list,
 * each in its own RecyclerView and adapter, plus reset and confirm buttons. The constructor
 * inflates the layout, sizes the window to its content and makes it focusable. It then wires each
 * list and button to a handler object that receives this popup and an action code. The item lists
 * and the selected index and id for each side are public fields that those handlers can reach.
 * Results go to the caller through the ItemSelectListener given to setListener.
 */
package app.dialog;

import app.click.CascadePopupClickListener;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.activity.ActivityActionListener;
import com.zendavo.chinese.mvp.ui.adapter.ListLeftAdapter;
import com.zendavo.chinese.mvp.ui.adapter.ListRightAdapter;

import app.ui.callback.CallbackDispatcher;

import java.util.ArrayList;

/**
 * 级联弹窗
 */
public final class CascadePopupWindow extends PopupWindow {
    public static final int DEFAULT_INDEX = 0;
    public final ListLeftAdapter leftAdapter;
    public final ListRightAdapter rightAdapter;
    /**
     * Raw lists created in the constructor and handed to the adapters, so code changing the list
     * contents should refresh the matching adapter.
     */
    public ArrayList leftItems;
    public ArrayList rightItems;
    public ItemSelectListener listener;
    /**
     * Both indices start at -1 before any pick is made, which can never be a valid row position.
     */
    public int leftSelectedIndex = -1;
    public int rightSelectedIndex = -1;
    /**
     * Boxed ids stay null until something assigns them, so readers must handle null rather than
     * assume a default of 0.
     */
    public Integer leftSelectedId;
    public Integer rightSelectedId;

    /**
     * onSelected reports a pick (category 1 is a series, whose null book means all of its books;
     * any other category is a book). Confirm and reset come from the popup's two buttons.
     */
    public interface ItemSelectListener {
        void onSelected(int categoryId, Integer bookId);

        default void onConfirm() {
        }

        default void onReset() {
        }
    }

    public CascadePopupWindow(Activity context) {
        super(context);
        View mView = LayoutInflater.from(context).inflate(R.layout.cascade_menu_view, null);
        setContentView(mView);
        // A background drawable with alpha 0 keeps the window visually transparent behind the
        // inflated layout.
        setBackgroundDrawable(new ColorDrawable(0x0000));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.anim_menu_bottombar);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        RecyclerView rvGroup = mView.findViewById(R.id.list_group);
        RecyclerView rvChild = mView.findViewById(R.id.list_child);
        Button reset = mView.findViewById(R.id.btn_reset);
        Button confirm = mView.findViewById(R.id.btn_confirm);

        // 初始化左右两侧数据与交互
        leftItems = new ArrayList();
        rightItems = new ArrayList();
        leftAdapter = new ListLeftAdapter(leftItems);
        // Each list and button gets its own handler instance, built with this popup and a distinct
        // action code, and that code decides which branch the handler runs.
        leftAdapter.setOnItemListener(new CallbackDispatcher(this, 3));
        rvGroup.setLayoutManager(new LinearLayoutManager(context));
        rvGroup.setAdapter(leftAdapter);

        rightAdapter = new ListRightAdapter(rightItems);
        rightAdapter.setOnItemListener(new ActivityActionListener(this, 10));
        rvChild.setLayoutManager(new LinearLayoutManager(context));
        rvChild.setAdapter(rightAdapter);

        // 点击回传
        reset.setOnClickListener(new CascadePopupClickListener(this, 7));
        confirm.setOnClickListener(new CascadePopupClickListener(this, 11));
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one.
     */
    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }
}
