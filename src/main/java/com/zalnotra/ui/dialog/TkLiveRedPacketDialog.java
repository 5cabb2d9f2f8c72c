/*
 * Runs the red packet popup, which has an unopened face with an open button and a detail panel
 * showing the count and the list of records. A single shared instance is configured through
 * chained setters and then shown. onCreateView resets it to the unopened face and makes it the
 * receiver of the request helper's responses. Tapping open sends the claim request and spins the
 * button, and onAnimationEnd keeps restarting the spin until onSuccess sets isRequestCallback,
 * then swaps to the detail panel. dismiss clears the per-show flags so the next show starts fresh.
 */
package com.zalnotra.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.R;
import com.zalnotra.adapter.RedpacketRecordAdapter;
import com.zalnotra.entity.RedpacketRecordBean;
import com.zalnotra.net.RedpacketRequestUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.XRotateAnimation;

import java.util.ArrayList;
import java.util.List;

public class TkLiveRedPacketDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener, Animation.AnimationListener, RedpacketRequestUtil.onResponseCall {

    private RecyclerView rvListRedpacket;
    private RedpacketRecordAdapter recordAdapter;
    private ArrayList<RedpacketRecordBean> recordBeans;
    private ImageView ivClose;
    private TextView tvOpen;
    private LinearLayout llView;
    private TextView tk_number_redpacket, tk_redpacket_title, tk_redpacket_blessing, tk_title_redpacket, tk_desc_redpacket;
    private TextView tk_num_desc;
    private TextView tk_redpacket_state;
    private RelativeLayout rlOpenRedpacket;
    private ConstraintLayout rlRedpacketDetail;
    private String nickName;
    private int role;
    private XRotateAnimation animation;
    private String redpacketId;
    private boolean isOpenDetail;
    private String redpacket_blessing;
    /**
     * Holds the one instance that getInstance hands out. Being volatile, together with the double
     * check in getInstance, makes one thread's creation visible to the others.
     */
    private static volatile TkLiveRedPacketDialog mInstance;
    /**
     * Set by onSuccess. It tells onAnimationEnd whether to keep spinning or to reveal the detail
     * panel.
     */
    private boolean isRequestCallback;
    private OnCallBackListener onCallBackListener;

    public static TkLiveRedPacketDialog getInstance() {
        if (mInstance == null) {
            synchronized (TkLiveRedPacketDialog.class) {
                if (mInstance == null) {
                    mInstance = new TkLiveRedPacketDialog();
                }
            }
        }
        return mInstance;
    }

    /**
     * These setters return mInstance rather than this, so they chain on the shared instance.
     * onCreateView and onReStart read the values, so set them before show.
     */
    public TkLiveRedPacketDialog onOpenDetail(boolean isOpenDetail) {
        this.isOpenDetail = isOpenDetail;
        return mInstance;
    }


    public TkLiveRedPacketDialog setRedUserRole(int role) {
        this.role = role;
        return mInstance;
    }

    public TkLiveRedPacketDialog setRedUser(String nickName) {
        this.nickName = nickName;
        return mInstance;
    }

    public TkLiveRedPacketDialog setRedpacketId(String redpacketId) {
        this.redpacketId = redpacketId;
        return mInstance;
    }

    public TkLiveRedPacketDialog setBlessing(String redpacket_blessing) {
        this.redpacket_blessing = redpacket_blessing;
        return mInstance;
    }


    /**
     * Receives the packet id with state 1 each time a claim or detail response succeeds.
     */
    public interface OnCallBackListener {

        void onCallRedState(String id, int state);

    }

    public void setOnCallBackListener(OnCallBackListener onCallBackListener) {
        this.onCallBackListener = onCallBackListener;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tk_fragment_redpacket_dialog, container, false);

        getDialog().getWindow().setWindowAnimations(R.style.tk_dialog_open);

        tvOpen = view.findViewById(R.id.tk_open_redpacket);

        ivClose = view.findViewById(R.id.tk_close_redpacket);

        rlOpenRedpacket = view.findViewById(R.id.tk_rl_open_redpacket);

        tk_num_desc = view.findViewById(R.id.tk_num_desc);

        tk_title_redpacket = view.findViewById(R.id.tk_title_redpacket);

        tk_desc_redpacket = view.findViewById(R.id.tk_desc_redpacket);

        tk_number_redpacket = view.findViewById(R.id.tk_number_redpacket);

        tk_redpacket_state = view.findViewById(R.id.tk_redpacket_state);

        tk_redpacket_blessing = view.findViewById(R.id.tk_redpacket_blessing);

        tk_redpacket_title = view.findViewById(R.id.tk_redpacket_title);

        llView = view.findViewById(R.id.ll_view1);

        rlRedpacketDetail = view.findViewById(R.id.tk_rl_redpacket_detail);

        rvListRedpacket = view.findViewById(R.id.tk_list_redpacket);

        rvListRedpacket.setLayoutManager(new LinearLayoutManager(getContext()));

        recordBeans = new ArrayList<>();

        recordAdapter = new RedpacketRecordAdapter(getContext(), recordBeans, R.layout.tk_item_redpacket);

        rvListRedpacket.setAdapter(recordAdapter);

        // onReStart uses the adapter and views found above, so it must come after them.
        onReStart();

        // From here on, responses from the shared request helper arrive in onSuccess and
        // onFailure.
        RedpacketRequestUtil.getmInstance().setOnResponseCall(this);

        ivClose.setOnClickListener(this);

        tvOpen.setOnClickListener(this);

        ScreenScale.scaleView(view, TkLiveRedPacketDialog.class.getName());

        // Detail mode skips the spin. The face is hidden and the panel is shown while the request
        // is in flight, and the panel fills in when onSuccess arrives.
        if (isOpenDetail) {

            RedpacketRequestUtil.getmInstance().onRequestRedpacketDetail(redpacketId);

            rlOpenRedpacket.setVisibility(View.GONE);

            rlRedpacketDetail.setVisibility(View.VISIBLE);

        }

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window window = getDialog().getWindow();

        // Gives a transparent, undimmed window that closes on an outside tap.
        getDialog().setCanceledOnTouchOutside(true);

        window.setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.dimAmount = 0f;
        // The height is a fraction of the screen height, and the width keeps a 470:586 ratio. For
        // example, a phone with screen height 1080 gets height 864 and width 864*470/586 = 692
        // after integer division. A tablet with screen height 768 gets 586 by 470.
        layoutParams.height = Tools.isPad(getContext()) ? (ScreenScale.getScreenHeight(getActivity()) * 586 / 768) : (ScreenScale.getScreenHeight(getActivity()) * 4 / 5);
        layoutParams.width = layoutParams.height * 470 / 586;
        layoutParams.gravity = Gravity.CENTER;
        // This assignment replaces every flag already in the attributes with FLAG_NOT_FOCUSABLE
        // alone, so the window takes no key focus.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        window.setAttributes(layoutParams);
    }


    @Override
    public void onClick(View view) {

        if (view.getId() == tvOpen.getId()) {

            // The request and the spin start together. If the response arrives before the first
            // spin ends, the panel switches when that spin ends.
            RedpacketRequestUtil.getmInstance().onRequestRedpacket(redpacketId);

            animation = new XRotateAnimation();

            animation.setAnimationListener(this);

            tvOpen.startAnimation(animation);

        } else if (view.getId() == ivClose.getId()) {

            dismiss();

        }

    }

    /**
     * Returns the dialog to its unopened face. It empties the records, shows the open panel, and
     * fills both titles from nickName plus a role label (role 0 gives the teacher label, any other
     * value the assistant label). Both blessing views get redpacket_blessing.
     */
    public void onReStart() {

        recordBeans.clear();

        recordAdapter.notifyDataSetChanged();

        rlOpenRedpacket.setVisibility(View.VISIBLE);

        rlRedpacketDetail.setVisibility(View.GONE);

        tk_redpacket_title.setText(getString(R.string.tk_redpacket_title, nickName + " " + getString(role == 0 ? R.string.teacher : R.string.assistant)));

        tk_title_redpacket.setText(getString(R.string.tk_redpacket_title, nickName + " " + getString(role == 0 ? R.string.teacher : R.string.assistant)));

        tk_redpacket_blessing.setText(redpacket_blessing);

        tk_desc_redpacket.setText(redpacket_blessing);

    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Removing this fragment first clears any earlier attachment of the shared instance before
        // it is added again. Any exception is printed and not rethrown.
        try {
            androidx.fragment.app.FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commitAllowingStateLoss();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(int state, int num, int count, int totalGold, List<RedpacketRecordBean> mRedpacketRecordBeans) {
        // The flag is set first, so a spin that ends after this call reveals the detail panel.
        this.isRequestCallback = true;
        tk_number_redpacket.setText(String.valueOf(num));

        recordBeans.clear();
        recordBeans.addAll(mRedpacketRecordBeans);
        recordAdapter.notifyDataSetChanged();
        // onCallBackListener is used without a null check, so setOnCallBackListener must be called
        // before any response arrives.
        onCallBackListener.onCallRedState(redpacketId,1);
        // State 1 shows the claimed count with its label. States 2 and 3 hide the count and show
        // finished or expired. Any other state leaves both views unchanged.
        switch (state) {
            case 1:
                tk_number_redpacket.setVisibility(View.VISIBLE);
                tk_redpacket_state.setText(getString(R.string.redpacket_piece));
                break;

            case 2:
                tk_number_redpacket.setVisibility(View.GONE);
                tk_redpacket_state.setText(R.string.tk_redpacket_finish);
                break;

            case 3:
                tk_number_redpacket.setVisibility(View.GONE);
                tk_redpacket_state.setText(R.string.tk_redpacket_outtime);
                break;
        }

        // Staff roles see a summary instead of llView. y sums each record's packetNum, and
        // parseInt throws on non-numeric text. For example, two records of "3" and "5" give y = 8
        // and format(opened, 2, count, 8, totalGold).
        if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isPatrolAndParent() || TKUserUtil.mySelf_isAssistant()) {
            int y = 0;
            for (int i = 0; i < mRedpacketRecordBeans.size(); i++) {
                y += Integer.parseInt(mRedpacketRecordBeans.get(i).getPacketNum());
            }
            tk_num_desc.setVisibility(View.VISIBLE);
            llView.setVisibility(View.GONE);
            tk_num_desc.setText(String.format(getString(R.string.opened), mRedpacketRecordBeans.size(), count, y, totalGold));
        }
    }

    @Override
    public void onFailure(String message) {
        // Stop the rotation so the user can tap open again.
        if (animation != null) {
            // The listener is removed before clearing, so onAnimationEnd cannot restart the spin.
            // isRequestCallback stays false, so the open face remains and tapping open sends a new
            // request.
            animation.setAnimationListener(null);
            tvOpen.clearAnimation();
            animation = null;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // 动画结束
        if (!isRequestCallback) {
            //请求没回来 重复做动画
            animation.reset();
            // The parameter shadows the field. Restarting it repeats the same spin until the flag
            // turns true.
            animation.start();
        } else {
            //请求回来了做红包详情效果
            rlOpenRedpacket.setVisibility(View.GONE);
            // The detail list and state texts were already filled in by onSuccess, so only
            // visibility changes here.
            rlRedpacketDetail.setVisibility(View.VISIBLE);
            this.animation = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void dismiss() {
        // The flags are reset after super.dismiss so that the next show of the shared instance
        // does not reuse this round's detail mode or response flag.
        super.dismiss();
        isOpenDetail = false;
        isRequestCallback = false;
        animation = null;
    }


    public OnCallBackListener getOnCallBackListener() {
        return onCallBackListener;
    }
}
