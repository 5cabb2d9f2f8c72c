package com.zalnotra.ui.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.interfaces.OnMultiDismissListener;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.ui.view.ChlistView;
import com.zalnotra.utils.TKUserUtil;

public class TKLiveChatQAContainer extends LinearLayout {

	private TextView mChatTitleTv, mQATitleTv;
	private View chatViewLine, qaViewLine;
	private RelativeLayout mChatRl, mQARl, mChatTitleRl, mQaTitleRl;
	private ImageView iv_message, mQaTitleArrowIv, mQaDotIv;
	private RelativeLayout ll_content;
	private TextView tv_no_read_message_number;
	private ChlistView lv_chat_list;
	private LiveChatQaReceiver mReceiver;
	private boolean isHide;
	private int mCurrentType = STYLE_CHAT;
	private static final int STYLE_CHAT = 0;
	private static final int STYLE_QA = 1;
	private Context mContext;
	private boolean isQaSelected = false;
	private TKLiveQaPopupView qaPopupView;
	private TKLiveQAView qaView;
	public static final String TYPE_LIVE_DOT_SHOW = "com.velmeren.plus.live.dot.show";
	public static final String TYPE_LIVE_DOT_HIDE = "com.velmeren.plus.live.dot.hide";

	public TKLiveChatQAContainer(Context context) {
		this(context, null);
	}

	public TKLiveChatQAContainer(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public TKLiveChatQAContainer(Context context, AttributeSet attributeSet, int defStyleAttr) {
		super(context, attributeSet, defStyleAttr);
		mContext = context;
		initView();
		ScreenScale.scaleView(this);
	}

	private TKLiveQaPopupView getQaPopupView() {
		if (qaPopupView == null) {
			qaPopupView = new TKLiveQaPopupView(mContext);
			qaPopupView.setOnSelectItemListener(new TKLiveQaPopupView.OnSelectItemListener() {
				@Override
				public void selectMyItem() {
					qaView.setSelectData("type_my_question");
				}

				@Override
				public void selectPublishItem() {
					qaView.setSelectData("type_published_question");
				}
			});
			qaPopupView.setOnDismissListener(new OnMultiDismissListener() {
				@Override
				public void OnMultiDismiss() {
					mQaTitleArrowIv.setImageResource(R.drawable.icon_qa_arrow_down);
				}
			});
		}
		return qaPopupView;
	}

	private void initView() {
		View.inflate(mContext, R.layout.tk_layout_live_chat_qa_container, this);
		this.mChatTitleRl = findViewById(R.id.rl_live_chat_title);
		this.chatViewLine = findViewById(R.id.view_line_live_chat);
		this.qaViewLine = findViewById(R.id.view_line_live_qa);
		this.mQaTitleArrowIv = findViewById(R.id.iv_live_qa_title);

		this.iv_message = findViewById(R.id.iv_message);
		this.tv_no_read_message_number = findViewById(R.id.tv_no_read_message_number);
		this.ll_content = findViewById(R.id.ll_content);
		this.mChatTitleTv = findViewById(R.id.tv_live_chat_title);
		this.mChatRl = findViewById(R.id.rl_live_chat_container);
		this.mQATitleTv = findViewById(R.id.tv_live_qa_title);
		this.mQARl = findViewById(R.id.rl_live_qa_container);
		this.mQaTitleRl = findViewById(R.id.rl_live_qa_title);
		this.mQaDotIv = findViewById(R.id.iv_live_qa_dot);

		findViewById(R.id.iv_message).setOnClickListener(view -> onHideView(false));

		setPatrolStyle();

		if(RoomControler.isShowChatList()){
			mChatTitleRl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					setBtnStyle(STYLE_CHAT);
					isQaSelected = false;
					mQaTitleArrowIv.setVisibility(View.INVISIBLE);
					setPatrolStyle();
				}
			});
			setBtnStyle(STYLE_CHAT);
		} else {
			mChatTitleRl.setVisibility(View.GONE);
			mChatRl.setVisibility(View.GONE);
		}

		if(RoomControler.isShowQA()){
			if(!RoomControler.isShowChatList()){
				setBtnStyle(STYLE_QA);
			}
			mQaTitleRl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					setBtnStyle(STYLE_QA);
					mQaTitleArrowIv.setVisibility(View.VISIBLE);
					mQaTitleArrowIv.setImageResource(R.drawable.icon_qa_arrow_down);
					if (isQaSelected) {
						mQaTitleArrowIv.setImageResource(R.drawable.icon_qa_arrow_up);
						getQaPopupView().show(mQaTitleRl);
					}
					isQaSelected = true;
					setPatrolStyle();
				}
			});
			setQAView();
		} else {
			mQARl.setVisibility(View.GONE);
			mQaTitleRl.setVisibility(View.GONE);
			mQaDotIv.setVisibility(GONE);
		}
	}

	private void setPatrolStyle() {
		//是巡课
		if (TKUserUtil.mySelf_isPatrolAndParent()) {
			mQaTitleArrowIv.setVisibility(GONE);
			isQaSelected = false;
		}
	}

	private void setQAView() {
		if (qaView == null) {
			qaView = new TKLiveQAView(mContext);
			qaView.setShowQaCountListener(new TKLiveQAView.OnShowCountListener() {
				@Override
				public void showMyCount(String myCount) {
					getQaPopupView().setMyCountData(myCount);
				}

				@Override
				public void showPublishedCount(String publishCount) {
					getQaPopupView().setPublishedCountData(publishCount);
				}
			});
		}
		qaView.setOnHideViewLisitener(() -> onHideView(true));
		if (null != mQARl && mQARl.getChildCount() == 0) {
			mQARl.addView(qaView);
		}
	}

	public class LiveChatQaReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()) {
				case TYPE_LIVE_DOT_SHOW:
					showLiveQaDot();
					break;
				case TYPE_LIVE_DOT_HIDE:
					hideLiveQaDot();
					break;
			}
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TYPE_LIVE_DOT_SHOW);
		intentFilter.addAction(TYPE_LIVE_DOT_HIDE);
		mReceiver = new LiveChatQaReceiver();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mContext.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
		}
	}

	/**
	 * 显示未读消息数量
	 */
	public void setNoReadChatMessage(int num) {

		tv_no_read_message_number.setVisibility(View.VISIBLE);

		if (num > 99) {
			tv_no_read_message_number.setText("99+");
		} else {
			tv_no_read_message_number.setText(num + "");
		}
	}

	public void clearNoReadChatMessage() {
		tv_no_read_message_number.setVisibility(View.GONE);
		tv_no_read_message_number.setText("");
	}

	public ImageView getIv_message() {
		return iv_message;
	}

	public void onHideView(boolean bHide) {

		if (isHide == bHide) {
			return;
		}

		isHide = bHide;

		for (int i = 0; i < ll_content.getChildCount(); i++) {
			ll_content.getChildAt(i).setVisibility(isHide ? View.GONE : View.VISIBLE);
		}

		iv_message.setVisibility(isHide ? View.VISIBLE : View.GONE);

		//显示聊天内容时，去掉未读数量
		if (!isHide) {
			tv_no_read_message_number.setVisibility(View.GONE);
		}
		setBackgroundResource(isHide ? R.color.color_00000000 : R.color.color_CC202020);
		RoomSession.chatDataCache.clear();
	}

	public void setImView(ChlistView lv) {
		this.lv_chat_list = lv;
	}

	public void setChatView(ViewGroup vg) {
		if (null != mChatRl && mChatRl.getChildCount() == 0) {
			mChatRl.addView(vg);
		}
	}

	private void setBtnStyle(int type) {
		mCurrentType = type;
		switch (mCurrentType) {
			case STYLE_CHAT:
				mChatTitleRl.setBackgroundColor(Color.TRANSPARENT);
				mChatRl.setVisibility(VISIBLE);
				if(RoomControler.isShowQA()) {
					mChatTitleTv.setTextColor(Color.WHITE);
					mQATitleTv.setTextColor(mContext.getColor(R.color.color_99ffffff));
					chatViewLine.setVisibility(VISIBLE);
					qaViewLine.setVisibility(GONE);
					mQARl.setVisibility(GONE);
				}
				break;
			case STYLE_QA:
				mQaTitleRl.setBackgroundColor(Color.TRANSPARENT);
				mQARl.setVisibility(VISIBLE);
				if(RoomControler.isShowChatList()) {
					mChatTitleTv.setTextColor(mContext.getColor(R.color.color_99ffffff));
					mQATitleTv.setTextColor(Color.WHITE);
					qaViewLine.setVisibility(VISIBLE);
					chatViewLine.setVisibility(GONE);
					mChatRl.setVisibility(GONE);
				}
				hideLiveQaDot();
				break;
			default:
				break;
		}
	}

	public void showLiveQaDot() {
		if(mCurrentType == STYLE_CHAT && mQaDotIv.getVisibility() == INVISIBLE){//当页面展示chat的时候 才展示
			mQaDotIv.setVisibility(VISIBLE);
		}
	}

	public void hideLiveQaDot() {
		if(mCurrentType == STYLE_QA && mQaDotIv.getVisibility() == VISIBLE){//当页面展示qa的时候 才隐藏
			mQaDotIv.setVisibility(INVISIBLE);
		}
	}
}
