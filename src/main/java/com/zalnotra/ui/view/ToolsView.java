/*
 * A draggable floating whiteboard toolbar that lets the local user pick a tool (mouse, finger,
 * pen, text, shape or eraser) or save the board. Each choice is pushed into WhiteBoardConfig and
 * GlobalToolsType and reported to listeners. onFinishInflate inflates the child layout, binds the
 * icons and runs initData, which sets the starting tool from the user's role and room settings and
 * builds the paint popup whose callbacks write pen, font, shape and eraser settings. onTouchEvent
 * handles both dragging and taps: a short, nearly still touch is matched to an icon by screen
 * bounds and routed to onClick. The top arrow collapses the bar to the current tool's icon with
 * stepwise posted animations, and tapping a tool icon while collapsed expands it again.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talmeno.Constant;
import com.talmeno.common.GlobalToolsType;
import com.talmeno.common.ToolsFormType;
import com.talmeno.common.ToolsPenType;
import com.talmeno.common.ToolsType;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.SharePadMgr;
import com.talmeno.manage.WhiteBoardConfig;
import com.talmeno.manage.WhiteBoardManager;
import com.zalnotra.R;
import com.zalnotra.customcolor.CustomPickerPopupWindow;
import com.zalnotra.painttools.PaintToolsResourceData;
import com.zalnotra.painttools.ToolsPaintPopupWindow;
import com.zalnotra.painttools.ToolsPaintType;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.UserPropertyUtil;
import com.zalnotra.utils.AliYunBuryingPoint;
import com.zalnotra.utils.ColorConversionUtil;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every positioning path casts getLayoutParams() to RelativeLayout.LayoutParams, so the view must
 * sit directly inside a RelativeLayout.
 */
public class ToolsView extends LinearLayout {
	/**
	 * toolsViewSelectType receives true only when the mouse tool is chosen; it is called from both
	 * changeToolsType and sendToolType, so one tap can report twice.
	 */
	public static interface OnSelectedToolsListener {
		void toolsViewSelectType(boolean isSelectMouse);
		void onSaveWhiteBord(View view);

	}
	/**
	 * Notified only from selectToolDefault, and only when the local user is a student.
	 */
	OnSelectToolListener listener;

	public interface OnSelectToolListener {
		void onSelectToolDefault();

	}
	public OnSelectedToolsListener onSelectedToolsListener;
	/**
	 * These view references are bound in onFinishInflate and are null before it runs.
	 */
	public LinearLayout tools_form_all;
	public ImageView iv_default, iv_finger, iv_pen, iv_font, iv_form, iv_eraser, iv_top_arrow,tools_save_whitebord;
	private ToolsPaintPopupWindow mToolsPaintPopupWindow;
	/**
	 * True while the bar is expanded; cleared by the top arrow and set again when a collapsed icon
	 * is tapped.
	 */
	private boolean isShow = true;
	/**
	 * Used for hit-testing in onTouchEvent; the first view in this list whose bounds contain the
	 * touch wins.
	 */
	private ArrayList<ImageView> iv_arr;

	private Context mContext;
	private ToolsType mToolsType = ToolsType.defaule;

	private ViewGroup parentView;
	/**
	 * Margins saved when the bar is hidden; if both are 0, showToolsView falls back to the
	 * right-docked default layout.
	 */
	private int lastShowTop, lastShowLeft;
	public View view_line;
	/**
	 * Whether the finger tool is offered, decided in initData; the collapse and expand animations
	 * skip the finger icon when false.
	 */
	private boolean isIvFinger;
	/**
	 * toolsViewWidth and toolsViewHeight are captured in showToolsView and returned by the public
	 * getters.
	 */
	private int parentViewWidth, parentViewHeight, toolsViewWidth, toolsViewHeight;
	private RelativeLayout.LayoutParams layoutParams;
	/**
	 * A value of 0 means changeToolsType shows the stock selected drawable; otherwise it shows the
	 * drawable stored here.
	 */
	private int penResource = 0, shapeResource = 0;

	/**
	 * In customized mode with room type 0 and the candraw property, the caller's flag is
	 * overridden: H5 documents hide the bar and any other document shows it.
	 */
	public void showTools(boolean showTool) {
		if (Constant.IS_CUSTOMZIED
				&& RoomInfo.getInstance().getRoomType() == 0
				&& UserPropertyUtil.isSelfPropertyTrue("candraw")
		) {
			if (WhiteBoardManager.getInstance().getCurrentFileDoc().isH5Document()) {

				showTool = false;
			} else {

				showTool = true;
			}
		}

		// When the bar is not visible, the tool is reset first: pen if mouse mode is off and class
		// has begun, otherwise the mouse tool.
		if (getVisibility() != View.VISIBLE) {
			if (!RoomControler.isSelectMouse() && RoomSession.isClassBegin) {
				selectToolPen();
			} else {
				selectToolDefault();
			}
		}
		// showToolsView can still refuse, for example before class begins or for auditor and
		// spectator roles.
		if (showTool) {
			showToolsView();
		} else {
			dismissToolsView();
		}
		ToolsType toolsType = ToolsType.defaule;
		// The hide-draw flag is cleared on every call, whether the bar was shown or dismissed.
		WhiteBoardConfig.getsInstance().setHideDraw(false);
	}

	public ToolsView(Context context) {
		this(context, null);
	}

	public ToolsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToolsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Kept for inflation in onFinishInflate and for ScreenScale lookups.
		mContext = context;
	}

	/**
	 * Stores the tool, reports whether it is the mouse, and pushes it to WhiteBoardConfig and
	 * GlobalToolsType. All six icons are then reset to their unselected drawables and only the
	 * chosen one is highlighted.
	 */
	private void changeToolsType(ToolsType toolsType) {
		mToolsType = toolsType;
		if (onSelectedToolsListener != null) {
			onSelectedToolsListener.toolsViewSelectType(mToolsType == ToolsType.defaule);
		}
		WhiteBoardConfig.getsInstance().setToolsType(toolsType);
		GlobalToolsType.global_type = toolsType;
		iv_default.setImageResource(R.drawable.tk_tools_mouse_default);
		iv_finger.setImageResource(R.drawable.purple_finger_default);
		iv_pen.setImageResource(R.drawable.tk_tools_pen_default);
		iv_font.setImageResource(R.drawable.tk_tools_text_default);
		iv_form.setImageResource(R.drawable.tk_tools_juxing_default);
		iv_eraser.setImageResource(R.drawable.tk_tools_xiangpi_default);
		switch (toolsType) {
			case defaule:
				iv_default.setImageResource(R.drawable.tk_tools_mouse_selected);
				break;
			case finger:
				iv_finger.setImageResource(R.drawable.purple_finger_press);
				break;
			case pen:
				// The pen icon keeps the drawable last chosen in the popup (penResource) and falls
				// back to the stock one when it is 0; the shape icon follows the same rule.
				if (penResource == 0) {
					iv_pen.setImageResource(R.drawable.tk_tools_pen_selected);
				} else {
					iv_pen.setImageResource(penResource);
				}
				break;
			case font:
				iv_font.setImageResource(R.drawable.tk_tools_text_selected);
				break;
			case form:
				if (shapeResource == 0) {
					iv_form.setImageResource(R.drawable.tk_tools_juxing_selected);
				} else {
					iv_form.setImageResource(shapeResource);
				}
				break;
			case eraser:
				iv_eraser.setImageResource(R.drawable.tk_tools_xiangpi_selected);
				break;
			default:
				break;
		}

	}

	/**
	 * Publishes the primaryColor user property to everyone; callers pass the hex string produced
	 * by ColorConversionUtil.colorTo16.
	 */
	private void changeUserColor(String color) {
		TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "primaryColor", color);
	}

	/**
	 * The current margins are recorded before hiding so a later showToolsView keeps the dragged
	 * position; the tool is then reset and any popups are closed.
	 */
	private void dismissToolsView() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		lastShowLeft = layoutParams.leftMargin;
		lastShowTop = layoutParams.topMargin;
		setVisibility(View.GONE);
		if (!RoomControler.isSelectMouse() && RoomSession.isClassBegin) {
			selectToolPen();
		} else {
			selectToolDefault();
		}
		dismissPop();
	}

	/**
	 * Maps a popup paint type to a shape; any non-shape type falls back to hollow_rectangle.
	 */
	private ToolsFormType getFormType(ToolsPaintType type) {
		switch (type) {
			case hollow_circle:
				return ToolsFormType.hollow_circle;

			case hollow_rectangle:
				return ToolsFormType.hollow_rectangle;

			case solid_circle:
				return ToolsFormType.solid_circle;

			case solid_rectangle:
				return ToolsFormType.solid_rectangle;

			default:
				return ToolsFormType.hollow_rectangle;
		}
	}

	/**
	 * Maps a popup paint type to a pen type; any other type falls back to fountainPen.
	 */
	private ToolsPenType getPenType(ToolsPaintType type) {
		switch (type) {
			case line:
				return ToolsPenType.line;

			case fountainPen:
				return ToolsPenType.fountainPen;

			case arrows:
				return ToolsPenType.arrows;
			case nitePen:
				return ToolsPenType.nitePen;

			default:
				return ToolsPenType.fountainPen;
		}
	}

	/**
	 * Compares raw screen coordinates with the view's on-screen rectangle, edges inclusive.
	 * Example: a 40x40 icon at (100,200) contains (140,240) but not (141,240).
	 */
	private boolean inRangeOfView(View view, MotionEvent ev) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		if (ev.getRawX() < x || ev.getRawX() > (x + view.getWidth()) || ev.getRawY() < y || ev.getRawY() > (y + view.getHeight())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Minimum pixel gap kept between the bar and the parent's edges while dragging, also used as
	 * the right margin of the default layout; set in initData.
	 */
	int margin = 0;

	/**
	 * Must run after the icons are bound, because it reads and hides them. The margin is 5 scaled
	 * units on a pad and 4 otherwise.
	 */
	private void initData() {

		int scale;
		if (Tools.isPad(mContext)) {
			scale = 5;
		} else {
			scale = 4;
		}
		margin = ScreenScale.getScaleValueByWidth(mContext,scale);

		initPop();

		// Students and spectators start on the mouse only when mouse selection is on and the mouse
		// is not hidden; otherwise they start on the pen.
		if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator()) {
			if (RoomControler.isSelectMouse() && !RoomControler.isHiddenMouse()) {
				selectToolDefault();
			} else {
				selectToolPen();
			}
			isShowEraser();

			if (RoomControler.isHiddenMouse()) {
				iv_default.setVisibility(View.GONE);
			}
			if (RoomControler.isHiddenShapeTool()) {
				iv_form.setVisibility(View.GONE);
			}
			if (RoomControler.isHiddenFontSize()) {
				iv_font.setVisibility(View.GONE);
			}
		}

		// The finger tool is offered only to students and spectators, and only when the room does
		// not hide it.
		if (RoomControler.isHideToolFinger() || (!TKUserUtil.mySelf_isStudent() && !TKUserUtil.mySelf_isSpectator())) {
			iv_finger.setVisibility(View.GONE);
			isIvFinger = false;
		} else {
			isIvFinger = true;
			iv_finger.setVisibility(View.VISIBLE);
		}

		// Customized room type 0 hides eraser, finger, text and shape, leaving the mouse, pen and
		// remaining icons.
		if (Constant.IS_CUSTOMZIED
				&& RoomInfo.getInstance().getRoomType() == 0
		) {
			iv_eraser.setVisibility(GONE);
			iv_finger.setVisibility(GONE);
			iv_font.setVisibility(GONE);
			iv_form.setVisibility(GONE);
		}

		SharePadMgr.getInstance().setSelectMouseListener(mSelectMouseListener);
	}

	/**
	 * Reacts to mouse mode being switched through SharePadMgr. True selects the mouse tool; false
	 * selects the pen and resyncs the pen color. While the bar is collapsed, the newly chosen icon
	 * is also forced in as the only visible tool: top margin of 9 scaled units, full alpha, and
	 * the others set to GONE.
	 */
	SharePadMgr.SelectMouseListener mSelectMouseListener = new SharePadMgr.SelectMouseListener() {
		@Override
		public void selectMouse(boolean flag) {
			if (flag) {
				selectToolDefault();

				// No icon swap is needed when the bar is expanded or the mouse icon is already
				// showing.
				if (isShow || iv_default.getVisibility() == View.VISIBLE) {
					return;
				}
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_default.getLayoutParams();
				layoutParams.topMargin = ScreenScale.getScaleValueByWidth(mContext,9);
				iv_default.setLayoutParams(layoutParams);
				iv_default.setAlpha(1.0f);
				iv_default.setVisibility(VISIBLE);
				iv_finger.setVisibility(GONE);
				iv_pen.setVisibility(GONE);
				iv_font.setVisibility(GONE);
				iv_form.setVisibility(GONE);
				iv_eraser.setVisibility(GONE);
			} else {
				// The pen swap happens only when collapsed and the pen icon is not yet visible,
				// but the pen is selected either way.
				if (!isShow && iv_pen.getVisibility() != View.VISIBLE) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_pen.getLayoutParams();
					layoutParams.topMargin = ScreenScale.getScaleValueByWidth(mContext,9);
					iv_pen.setLayoutParams(layoutParams);
					iv_pen.setAlpha(1.0f);
					iv_pen.setVisibility(VISIBLE);
					iv_finger.setVisibility(GONE);
					iv_default.setVisibility(GONE);
					iv_font.setVisibility(GONE);
					iv_form.setVisibility(GONE);
					iv_eraser.setVisibility(GONE);
				}
				selectToolPen();
				setToolPenColor();
			}
		}
	};

	/**
	 * Loads the saved widths and custom colors into PaintToolsResourceData's static state.
	 * WhiteBoardConfig is then seeded with the saved color, the fountain pen and the hollow
	 * rectangle, and the color is published. Students get pen size 12 when the room asks for the
	 * default size; everyone else gets the saved width looked up by its saved index.
	 */
	private void initPop() {
		PaintToolsResourceData.getPaintSaveWidth(mContext);
		PaintToolsResourceData.getCustomColorList(mContext);

		WhiteBoardConfig.getsInstance().setmToolsPenColor(PaintToolsResourceData.selectColor);
		WhiteBoardConfig.getsInstance().setmToolsPenType(ToolsPenType.fountainPen);
		WhiteBoardConfig.getsInstance().setmToolsFormType(ToolsFormType.hollow_rectangle);

		GlobalToolsType.global_pencolor = PaintToolsResourceData.selectColor;
		if (TKUserUtil.mySelf_isStudent() && RoomControler.paintPenSizeDefault()) {
			GlobalToolsType.global_pensize = 12;
		} else {
			GlobalToolsType.global_pensize = PaintToolsResourceData.paintWidthValues[PaintToolsResourceData.saveWidthPenPos];
		}
		changeUserColor(ColorConversionUtil.colorTo16(PaintToolsResourceData.selectColor));

		mToolsPaintPopupWindow = new ToolsPaintPopupWindow(mContext, true, true, 1);
		// Each callback routes on the popup's current toolsType, which showPopPen sets when the
		// popup is opened for a tool.
		mToolsPaintPopupWindow.setOnToolsListener(new ToolsPaintPopupWindow.ToolsPaintListener() {

			@Override
			public void setSelectedResource(int selectResource) {
				iv_pen.setImageResource(selectResource);
				penResource = selectResource;
			}

			@Override
			public void selectedPaintType(ToolsPaintType paintType) {
				if (mToolsPaintPopupWindow.toolsType == ToolsType.pen) {

					WhiteBoardConfig.getsInstance().setmToolsPenType(getPenType(paintType));
					GlobalToolsType.global_pentype = getPenType(paintType);
				} else {
					WhiteBoardConfig.getsInstance().setmToolsFormType(getFormType(paintType));
					GlobalToolsType.global_formtype = getFormType(paintType);
				}
			}

			@Override
			public void selectedColor(int color) {
				if (mToolsPaintPopupWindow.toolsType == ToolsType.pen) {
					WhiteBoardConfig.getsInstance().setmToolsPenColor(color);
					GlobalToolsType.global_pencolor = color;
					changeUserColor(ColorConversionUtil.colorTo16(color));
				} else if (mToolsPaintPopupWindow.toolsType == ToolsType.font) {
					WhiteBoardConfig.getsInstance().setmToolsFontColor(color);
					GlobalToolsType.global_fontcolor = color;
				} else if (mToolsPaintPopupWindow.toolsType == ToolsType.form) {
					WhiteBoardConfig.getsInstance().setmToolsFormColor(color);
					GlobalToolsType.global_formcolor = color;
				}

				PaintToolsResourceData.selectColor = color;
				PaintToolsResourceData.savePaintColor(mContext);
			}

			@Override
			public void paintWidth(int width) {
				if (mToolsPaintPopupWindow.toolsType == ToolsType.pen) {
					WhiteBoardConfig.getsInstance().setmToolsPenProgress(width);
					GlobalToolsType.global_pensize = width;
				} else if (mToolsPaintPopupWindow.toolsType == ToolsType.font) {
					WhiteBoardConfig.getsInstance().setmToolsFontSize(width);
					GlobalToolsType.global_fontsize = width;
				} else if (mToolsPaintPopupWindow.toolsType == ToolsType.form) {
					WhiteBoardConfig.getsInstance().setmToolsFormWidth(width);
					GlobalToolsType.global_formsize = width;
				} else if (mToolsPaintPopupWindow.toolsType == ToolsType.eraser) {
					WhiteBoardConfig.getsInstance().setmToolsEraserWidth(width);
					GlobalToolsType.global_erasersize = width;
				}
				PaintToolsResourceData.savePaintWidth(getContext(), mToolsPaintPopupWindow.toolsType);

			}
		});
	}

	/**
	 * Only ever hides the eraser, for students when the room hides it; nothing in this method
	 * shows it again.
	 */
	private void isShowEraser() {
		if (TKUserUtil.mySelf_isStudent() && RoomControler.isHideEraser()) {
			if (iv_eraser != null) {
				iv_eraser.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Called from onTouchEvent with the icon that was hit, not through click listeners. When
	 * expanded, a tool icon selects its tool and opens the popup; when collapsed, tapping it only
	 * expands the bar.
	 */
	private void onClick(View view) {
		int id = view.getId();
		if (id == R.id.tool_default) {
			AliYunBuryingPoint.BuryingPointEvent("android_tool_039");
			selectToolDefault();
			// The mouse icon selects and broadcasts even while collapsed, then expands the bar.
			sendToolType(true);
			if (isShow) {
				return;
			}
			isShow = true;
			onStartAnim(isShow);
		} else if (id == R.id.tool_finger) {
			if (isShow) {
				selectToolFinger();
				sendToolType(false);
			} else {
				isShow = true;
				onStartAnim(isShow);
			}
		} else if (id == R.id.tools_pen) {
			if (mToolsPaintPopupWindow == null) {
				return;
			}
			if (isShow) {
				AliYunBuryingPoint.BuryingPointEvent("android_tool_041");
				selectToolPen();
				mToolsPaintPopupWindow.showPopPen(iv_pen, getWidth(), getLeft(), ToolsType.pen);
				sendToolType(false);
			} else {
				isShow = true;
				onStartAnim(isShow);
			}
		} else if (id == R.id.tools_font) {
			if (mToolsPaintPopupWindow != null) {
				if (isShow) {
					AliYunBuryingPoint.BuryingPointEvent("android_tool_042");
					changeToolsType(ToolsType.font);
					// Text and shape keep the top layer visible; the eraser branch below sets it
					// to false instead.
					WhiteBoardConfig.getsInstance().setVisibilityTop(true);
					WhiteBoardConfig.getsInstance().setHideDraw(false);
					mToolsPaintPopupWindow.showPopPen(iv_font, getWidth(), getLeft(), ToolsType.font);
					// Resets the popup and clears penResource, so the next pen selection shows the
					// stock selected drawable.
					setDefaultPen();
				} else {
					isShow = true;
					onStartAnim(isShow);
				}
			}
			// The broadcast runs even when the tap only expanded the bar or the popup is missing.
			sendToolType(false);
		} else if (id == R.id.tools_form) {
			if (mToolsPaintPopupWindow != null) {
				if (isShow) {
					AliYunBuryingPoint.BuryingPointEvent("android_tool_043");
					changeToolsType(ToolsType.form);
					WhiteBoardConfig.getsInstance().setVisibilityTop(true);
					WhiteBoardConfig.getsInstance().setHideDraw(false);
					mToolsPaintPopupWindow.showPopPen(iv_form, getWidth(), getLeft(), ToolsType.form);
					setDefaultPen();
				} else {
					isShow = true;
					onStartAnim(isShow);
				}
			}
			sendToolType(false);
		} else if (id == R.id.tools_eraser) {
			if (mToolsPaintPopupWindow != null) {
				if (isShow) {
					AliYunBuryingPoint.BuryingPointEvent("android_tool_044");
					changeToolsType(ToolsType.eraser);
					WhiteBoardConfig.getsInstance().setVisibilityTop(false);
					WhiteBoardConfig.getsInstance().setHideDraw(false);
					mToolsPaintPopupWindow.showPopPen(iv_eraser, getWidth(), getLeft(), ToolsType.eraser);
					setDefaultPen();
				} else {
					isShow = true;
					onStartAnim(isShow);
				}
			}
			sendToolType(false);
		} else if (id == R.id.tools_save_whitebord) {
			if(onSelectedToolsListener!=null){
				onSelectedToolsListener.onSaveWhiteBord(null);
			}
		} else if (id == R.id.iv_top_arrows || id == R.id.tools_top) {
			if (!isShow) {
				return;
			}
			isShow = false;
			viewHeight = getMeasuredHeight();
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
			layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
			layoutParams.setMargins(getLeft(), getTop(), 0, 0);
			// The int overload also recomputes the position ratios that onLayout uses to rescale.
			setLayoutParams(getLeft(), getTop());
			onStartAnim(isShow);
		}
	}

	/**
	 * Ensures only one upward-shift loop starts per expansion; onStartAnim resets it before
	 * opening.
	 */
	private boolean isParentViewTopMargin;
	/**
	 * Each pass raises the child's top margin toward 9 scaled units and adds 0.15 alpha, then
	 * posts itself again. The step is cached in the view's tag as |initial margin / 8|. Example: a
	 * margin of -64 gives a step of 8, moving -64, -56 and so on to 0, then 8, then a final step
	 * of 1 to reach 9.
	 */
	private void onOpenViewAnim(final View childView) {
		LinearLayout.LayoutParams childLayoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
		int h = childLayoutParams.topMargin;
		if (childView.getTag() == null) {
			childView.setTag(Math.abs(h / 8));

		}
		if (h < ScreenScale.getScaleValueByWidth(mContext,9)) {
			int number = ScreenScale.getScaleValueByWidth(mContext,9) - h;
			int roughly = (Integer) childView.getTag();
			if (childView.getVisibility() == View.GONE) {
				childView.setVisibility(View.INVISIBLE);
			}
			float alpha = (float) (childView.getAlpha() + 0.15);
			childView.setAlpha(alpha > 1 ? 1 : alpha);
			childLayoutParams.topMargin += number >= roughly ? roughly : number;
			childView.setLayoutParams(childLayoutParams);

			// Once the growing bar's bottom reaches the parent's bottom, the whole bar starts
			// sliding up.
			if (parentView != null && (getBottom() == parentView.getMeasuredHeight()) && !isParentViewTopMargin) {
				isParentViewTopMargin = true;
				onParentViewTopMargin();
			}

			if (childView.getVisibility() == View.INVISIBLE) {
				childView.setVisibility(View.VISIBLE);
			}
			post(new Runnable() {
				@Override
				public void run() {
					onOpenViewAnim(childView);
				}
			});
		} else {
			if (childView.getVisibility() == View.GONE) {
				childView.setVisibility(View.VISIBLE);
			}
			// Clearing the tag makes the next animation on this view compute a fresh step.
			childView.setTag(null);

		}
		// Reapplied on every pass because making views visible here could reveal an eraser the
		// room hides.
		isShowEraser();
	}

	/**
	 * The bar's full height at the moment it collapsed, used as the target height when shifting it
	 * up.
	 */
	private int viewHeight;

	// Steps the view upward until it fits inside the parent again.
	private void onParentViewTopMargin() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

		// The target top leaves room for the full height and is clamped to 0; the step is a tenth
		// of it, at least 1. Example: parent 1000 and height 600 give target 400 and step 40, so a
		// margin of 700 moves 660, 620 and so on to 420, then clamps to 400, one move every 10 ms.
		// A margin already at or below the target snaps straight to it.
		int target = Math.max(0, parentView.getMeasuredHeight() - viewHeight);
		int step = Math.max(1, target / 10);
		layoutParams.topMargin = (layoutParams.topMargin - step < target)
				? target
				: layoutParams.topMargin - step;
		setLayoutParams(layoutParams);
		if (layoutParams.topMargin == target) {
			return;
		}
		postDelayed(new Runnable() {
			@Override
			public void run() {
				onParentViewTopMargin();
			}
		}, 10);

	}

	/**
	 * The remaining travel h is the child's top minus 9 scaled units; for the mouse icon it is its
	 * top plus its height instead. The step, cached in the tag, is h / 6. Each pass lowers the
	 * margin, fades alpha by 0.15 and reposts on the child every 6 ms. The child is made INVISIBLE
	 * near the end and GONE once h reaches 0.
	 */
	private void onRetractViewAnim(final View childView) {
		LinearLayout.LayoutParams childLayoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
		int h = childView.getTop() - (childView == iv_default ? -childLayoutParams.height : ScreenScale.getScaleValueByWidth(mContext,9));
		if (childView.getTag() == null) {
			childView.setTag(h / 6);
		}

		if (h > 0) {
			int roughly = (Integer) childView.getTag();
			if (h - roughly - childLayoutParams.height < roughly) {
				childView.setVisibility(View.INVISIBLE);
			}
			// The new margin is the old margin minus the step, capped at h. Example: margin 20,
			// step 23 and h 141 give -3.
			childLayoutParams.topMargin = (childLayoutParams.topMargin - roughly) < h ? (childLayoutParams.topMargin - roughly) : h;
			childView.setLayoutParams(childLayoutParams);

			float alpha = (float) (childView.getAlpha() - 0.15);
			childView.setAlpha(alpha < 0 ? 0 : alpha);
			childView.postDelayed(new Runnable() {
						@Override
						public void run() {
							onRetractViewAnim(childView);
						}
					},
					6);
		} else {
			childView.setVisibility(View.GONE);
			childView.setTag(null);
		}
	}


	/**
	 * Collapsing retracts every icon except the current tool's, including the arrow, so only that
	 * tool's icon remains. Expanding reopens the icons that role and room rules allow. In
	 * customized room type 0 only the mouse, pen and arrow are animated.
	 */
	private void onStartAnim(boolean isShow) {
		if (!isShow) {

			view_line.setVisibility(View.GONE);

			if (mToolsType != ToolsType.defaule) {
				onRetractViewAnim(iv_default);
			}
			if (mToolsType != ToolsType.pen) {
				onRetractViewAnim(iv_pen);
			}

			if (!(Constant.IS_CUSTOMZIED
					&& RoomInfo.getInstance().getRoomType() == 0))
			{
				if (isIvFinger && mToolsType != ToolsType.finger) {
					onRetractViewAnim(iv_finger);
				}
				if (mToolsType != ToolsType.font) {
					onRetractViewAnim(iv_font);
				}
				if (mToolsType != ToolsType.form) {
					onRetractViewAnim(iv_form);
				}
				if (mToolsType != ToolsType.eraser) {
					onRetractViewAnim(iv_eraser);
				}
				onRetractViewAnim(tools_save_whitebord);

			}

			onRetractViewAnim(iv_top_arrow);

		} else {
			isParentViewTopMargin = false;
			view_line.setVisibility(View.VISIBLE);
			if (!(Constant.IS_CUSTOMZIED
					&& RoomInfo.getInstance().getRoomType() == 0))
			{
				if (mToolsType != ToolsType.eraser) {
					onOpenViewAnim(iv_eraser);
				}
				if (mToolsType != ToolsType.font && (!TKUserUtil.mySelf_isStudent() || !RoomControler.isHiddenFontSize())) {
					onOpenViewAnim(iv_font);
				}
				if (mToolsType != ToolsType.form && (!TKUserUtil.mySelf_isStudent() || !RoomControler.isHiddenShapeTool())) {
					onOpenViewAnim(iv_form);
				}
				if (isIvFinger && mToolsType != ToolsType.finger) {
					onOpenViewAnim(iv_finger);
				}

				// The save icon opens only for non-students when the current document reports
				// isNotExists, the same rule changeSaveWhiteVisibility uses.
				if (tools_save_whitebord != null && WhiteBoardManager.getInstance().getCurrentFileDoc().isNotExists() && !TKUserUtil.mySelf_isStudent()) {
					onOpenViewAnim(tools_save_whitebord);
				}


			}
			if (mToolsType != ToolsType.defaule && (!TKUserUtil.mySelf_isStudent() || !RoomControler.isHiddenMouse())) {
				onOpenViewAnim(iv_default);
			}
			if (mToolsType != ToolsType.pen) {
				onOpenViewAnim(iv_pen);
			}

			onOpenViewAnim(iv_top_arrow);

		}
	}

	private void selectToolFinger() {
		changeToolsType(ToolsType.finger);
		WhiteBoardConfig.getsInstance().setHideDraw(false);
		WhiteBoardConfig.getsInstance().setVisibilityTop(true);

	}

	/**
	 * Public entry used by the parent as well; OnSelectToolListener hears about it only when the
	 * local user is a student.
	 */
	public void selectToolDefault() {
		changeToolsType(ToolsType.defaule);
		WhiteBoardConfig.getsInstance().setVisibilityTop(true);

		if (TKUserUtil.mySelf_isStudent()) {
			if (listener != null) {
				listener.onSelectToolDefault();
			}
		}
	}

	public void selectToolPen() {
		changeToolsType(ToolsType.pen);
		WhiteBoardConfig.getsInstance().setVisibilityTop(true);
		WhiteBoardConfig.getsInstance().setHideDraw(false);
	}

	/**
	 * tempRaw holds the last pointer position for incremental dragging; downRaw and startClickTime
	 * describe the touch's start, for tap detection.
	 */
	private int tempRawX = 0, tempRawY = 0;
	private int downRawX = 0, downRawY = 0;
	private long startClickTime = 0;

	/**
	 * Returns true for every event, so this view consumes the whole gesture and the icons are
	 * hit-tested here instead.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (parentView == null) {
			parentView = (ViewGroup) getParent();
		}
		int parentMaxX = parentView.getWidth();
		int parentMaxY = parentView.getHeight();
		int x = (int) ev.getRawX();
		int y = (int) ev.getRawY();
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				startClickTime = System.currentTimeMillis();
				tempRawX = (int) ev.getRawX();
				tempRawY = (int) ev.getRawY();
				downRawX = tempRawX;
				downRawY = tempRawY;
				break;

			case MotionEvent.ACTION_UP:

				float differentialValueX = Math.abs(ev.getRawX() - downRawX);
				float differentialValueY = Math.abs(ev.getRawY() - downRawY);
				// A tap means under 5 px of travel on both axes and under 200 ms. Example: down at
				// (300,400) and up at (303,402) after 150 ms selects the first icon containing
				// (303,402).
				if (differentialValueX < 5 && differentialValueY < 5) {
					long clickDuration = System.currentTimeMillis() - startClickTime;
					Log.d("ToolsView", "ACTION_UP clickDuration" + clickDuration);
					if (clickDuration < 200) {
						for (ImageView view : iv_arr) {
							if (inRangeOfView(view, ev)) {
								onClick(view);
								break;
							}
						}
					}
				}
				// falls through so the last movement is applied as well

			case MotionEvent.ACTION_MOVE:
				Log.d("ToolsView", "ACTION_MOVE ");
				// Moves by the change since the last event, then clamps left and top into [margin,
				// parent size - bar size - margin]. Example: parent width 1000, bar width 80 and
				// margin 10 give a left between 10 and 910; a computed 950 is clamped to 910.
				int dx = x - tempRawX;
				int dy = y - tempRawY;

				int left = getLeft() + dx;
				int top = getTop() + dy;

				tempRawX = x;
				tempRawY = y;

				left = left <= margin ? margin : left;
				top = top <= margin ? margin : top;

				left = (getWidth() + left) >= (parentMaxX - margin) ? (parentMaxX - getWidth() - margin) : left;
				top = (getHeight() + top) >= (parentMaxY - margin) ? (parentMaxY - getHeight() - margin) : top;

				setLayoutParams(left, top);
				break;

			default:
				break;
		}
		return true;
	}

	/**
	 * Parent bounds seen at the last onLayout; a change triggers proportional repositioning.
	 */
	int left, top, right, bottom;
	/**
	 * The bar's measured size and its position as a fraction of the parent's free space, recorded
	 * by setLayoutParams(int, int).
	 */
	int width, height;
	float ratioW, ratioH;

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The layout is inflated into this view itself. The bar starts INVISIBLE, so the first
	 * showTools call takes the tool-reset branch, and initData runs last because it needs the
	 * bound icons.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(mContext).inflate(R.layout.tk_item_tools, this, true);

		tools_form_all = findViewById(R.id.ll_tools_all);
		iv_default = findViewById(R.id.tool_default);
		iv_finger = findViewById(R.id.tool_finger);
		iv_pen = findViewById(R.id.tools_pen);
		iv_font = findViewById(R.id.tools_font);
		iv_form = findViewById(R.id.tools_form);
		iv_eraser = findViewById(R.id.tools_eraser);
		iv_top_arrow = findViewById(R.id.iv_top_arrows);
		tools_save_whitebord = findViewById(R.id.tools_save_whitebord);
		view_line = findViewById(R.id.view_line);

		iv_arr = new ArrayList<>(Arrays.asList(iv_default, iv_finger, iv_pen, iv_font, iv_form, iv_eraser, iv_top_arrow,tools_save_whitebord));

		setVisibility(View.INVISIBLE);
		initData();

	}

	/**
	 * Docks the bar to the parent's right edge, vertically centered, inset by margin.
	 */
	private void setDefaultLayout() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		layoutParams.rightMargin = margin;
		setLayoutParams(layoutParams);

	}

	private void showToolsView() {
		// A negative role, auditors and spectators never get a visible bar.
		if (TKUserUtil.mySelf_role() < 0 || TKUserUtil.mySelf_isAuditors() || TKUserUtil.mySelf_isSpectator()) {
			setVisibility(View.GONE);
			return;
		}

		if (!RoomSession.isClassBegin) {
			return;
		}
		if (getVisibility() == View.VISIBLE) {
			return;
		}
		parentViewWidth = ((ViewGroup) getParent()).getWidth();
		// Both margins at 0 mean no remembered position, so the right-docked default layout is
		// used.
		if (lastShowTop == 0 && lastShowLeft == 0) {
			setDefaultLayout();
		}
		// Captured from the last measure pass before the view becomes visible.
		toolsViewWidth = getMeasuredWidth();
		toolsViewHeight = getMeasuredHeight();
		WhiteBoardConfig.getsInstance().setToolsType(mToolsType);
		setVisibility(View.VISIBLE);
	}

	public int getToolsViewWidth() {
		return toolsViewWidth;
	}

	public int getToolsViewHeight() {
		return toolsViewHeight;
	}

	/**
	 * Switches to absolute margins and stores the position as a share of free space. Example:
	 * parent width 1000, bar width 80 and left 460 give ratioW 0.5.
	 */
	private void setLayoutParams(int left, int top) {
		if (parentView == null) {
			parentView = (ViewGroup) getParent();
		}
		width = getMeasuredWidth();
		height = getMeasuredHeight();

		ratioW = (float) left / (parentView.getRight() - parentView.getLeft() - width);
		ratioH = (float) top / (parentView.getBottom() - parentView.getTop() - height);

		layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.setMargins(left, top, 0, 0);
		setLayoutParams(layoutParams);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		final ViewGroup viewGroup = (ViewGroup) getParent();
		// When the parent's bounds change, the posted task rescales the margins from the stored
		// ratios. Example: if the parent widens to 1200, ratioW 0.5 gives a leftMargin of (1200 -
		// 80) * 0.5 = 560. Posting defers the change until after the current layout pass.
		if (left != viewGroup.getLeft() || top != viewGroup.getTop() || right != viewGroup.getRight() || bottom != viewGroup.getBottom()) {
			post(new Runnable() {
				@Override
				public void run() {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
					layoutParams.leftMargin = (int) (((viewGroup.getRight() - viewGroup.getLeft()) - width) * ratioW);
					layoutParams.topMargin = (int) (((viewGroup.getBottom() - viewGroup.getTop()) - height) * ratioH);

					setLayoutParams(layoutParams);
				}
			});
		}
		left = viewGroup.getLeft();
		top = viewGroup.getTop();
		right = viewGroup.getRight();
		bottom = viewGroup.getBottom();

	}

	/**
	 * Always notifies the local listener; teachers also publish a whiteboardMarkTool message to
	 * everyone carrying the selectMouse flag.
	 */
	public void sendToolType(boolean isSelectMouse) {
		if (onSelectedToolsListener != null) {
			onSelectedToolsListener.toolsViewSelectType(isSelectMouse);
		}
		if (TKUserUtil.mySelf_isTeacher()) {
			JSONObject object = new JSONObject();
			try {
				object.put("sourceInstanceId", "default");
				object.put("selectMouse", isSelectMouse);
				TKRoomManager.getInstance().pubMsg("whiteboardMarkTool", "whiteboardMarkTool", RoomPubMsgToIdUtil.getInstance().getToAll(), object.toString(), true, null, null);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public View getView_line() {
		return view_line;
	}

	public void setOnSelectToolListener(OnSelectToolListener listener) {
		this.listener = listener;
	}

	public void setOnSelectedToolsListener(OnSelectedToolsListener toolsListener) {
		this.onSelectedToolsListener = toolsListener;
	}

	public void changeSaveWhiteVisibility() {
		if (tools_save_whitebord != null) {
			if (WhiteBoardManager.getInstance().getCurrentFileDoc().isNotExists() && !TKUserUtil.mySelf_isStudent()) {
				tools_save_whitebord.setVisibility(VISIBLE);
			} else {
				tools_save_whitebord.setVisibility(GONE);
			}
		}
	}

	/**
	 * Clears and closes the paint popup, resets WhiteBoardConfig's pen type to the fountain pen,
	 * and closes the shared custom color picker if it is showing.
	 */
	public void dismissPop() {
		if (mToolsPaintPopupWindow != null) {
			mToolsPaintPopupWindow.cleanDate();
			mToolsPaintPopupWindow.dismisspop();
		}
		WhiteBoardConfig.getsInstance().setmToolsPenType(ToolsPenType.fountainPen);
		if (CustomPickerPopupWindow.getInstance().isShowing()) {
			CustomPickerPopupWindow.getInstance().dismiss();
		}

	}

	private void setDefaultColor() {
	}

	/**
	 * Also clears penResource, so the pen icon returns to its stock selected drawable.
	 */
	private void setDefaultPen() {
		if (mToolsPaintPopupWindow != null) {
			mToolsPaintPopupWindow.setDefault();
			penResource = 0;
		}
	}

	/**
	 * Acts only while the pen is active and the user has a primaryColor property. If the popup's
	 * selected color string differs from that property, the stored selected color is republished
	 * and set as the global pen color. It relies on the popup built in initPop.
	 */
	public void setToolPenColor() {
		ConcurrentHashMap<String, Object> properties = TKUserUtil.mySelf().getProperties();
		if (properties.containsKey("primaryColor") && mToolsType == ToolsType.pen) {
			if (!mToolsPaintPopupWindow.getSelectedColorString().equals(properties.get("primaryColor"))
			) {
				GlobalToolsType.global_pencolor = PaintToolsResourceData.getSelectColor();
				TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "primaryColor", PaintToolsResourceData.getSelectColorString());
			}
		}
	}
}
