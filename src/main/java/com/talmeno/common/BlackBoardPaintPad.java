/*
 * Custom Android view that lets a user draw pen, marker, line, arrow, rectangle, ellipse, text,
 * eraser and finger-marker actions on a white board page, and renders the actions a SharePadMgr
 * holds. Touch events pass from onTouchEvent to onTouchDown, onTouchMove and onTouchUp. These
 * build m_tl_CurrentPadAction and store each point twice: as a fraction of the board rectangle
 * m_rcBK in alActionPoint, and as a scaled value in points. On release they compute the action's
 * hit region, add it to the manager's topActions and send it through m_iSync. onDraw calls PaintBk
 * and then PaintActions, which picks the current page's list or topActions and hands each action
 * to paintPadAction; that method turns stored values back into screen pixels with unRelativePoint.
 * The reference size, from setDrawSize or CheckBkImageSize, and the board rectangle must be set
 * before points are converted, because every conversion divides by them.
 */
package com.talmeno.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talmeno.R;
import com.talmeno.bean.LaserPenBean;
import com.talmeno.bean.ShowPageBean;
import com.talmeno.bean.TL_PadAction;
import com.talmeno.bean.TL_PadAction.factoryType;
import com.talmeno.custom.WhiteInputPop;
import com.talmeno.interfaces.EditTextInputControl;
import com.talmeno.interfaces.FaceShareControl;
import com.talmeno.interfaces.OnPaintPadLinkQuareroListener;
import com.talmeno.interfaces.OnSendClickListener;
import com.talmeno.interfaces.PaintPadActionUp;
import com.talmeno.manage.SharePadMgr;
import com.talmeno.utils.ColorUtils;
import com.talmeno.utils.MarkPenUtils;
import com.talmeno.utils.Tools;
import com.velmeren.room.TKRoomManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：白板画笔
 */
public class BlackBoardPaintPad extends View implements SharePadMgr.BlackBordDataChangeListener, SharePadMgr.TopDataChangeListener {

    /**
     * Source of the page action lists, topActions, the laser pointer state and the current shared
     * page; draw and touch paths reach it through getPadMgr, so setPadMgr must run before the view
     * draws.
     */
    private SharePadMgr m_thisPadMgr;   //处理Pad中数据的类

    /**
     * Receives finished and in-progress actions through sendActions(1, action); setPadMgr points
     * it at the same manager, and each send is skipped while it is null.
     */
    private FaceShareControl
            m_iSync;   //外部同步接口
    /**
     * Action being drawn between touch down and touch up; PaintActions draws it last so it sits
     * above stored actions, and it is set back to null once sent.
     */
    private TL_PadAction m_tl_CurrentPadAction = null;      //当前正在编辑中的item
    /**
     * Action type chosen in onTouchDown from the active tool; it stays null until the first down
     * with a non-default tool, and moves and ups return early while it is null.
     */
    private TL_PadAction.factoryType
            m_nActionMode = null;  //ActionMode

    /**
     * Width or font size copied from the active tool on touch down; actions store 60 percent of it
     * times penWidthRatio, so 10 at a ratio of 1.333 is saved as 8.
     */
    private int m_nPenWidth = 10;                  //画笔宽度
    private int m_nPenColor = Color.parseColor("#000000");

    /**
     * Board rectangle at its reference size, anchored at (0,0); CheckBkImageSize rebuilds it and
     * copies it into m_rcBK.
     */
    private RectF m_rcOriginBK = new RectF();                    //背景原始大小
    /**
     * Reference size of the board; -1 means unset, and CheckBkImageSize then takes the view's
     * current size. The x scale of stored points, 960 / height * width, is derived from these two
     * values.
     */
    private int m_nOldWidth = -1, m_nOldHeight = -1;        //前一次参照系位置

    /**
     * Screen-space rectangle the board occupies; relativePoint divides by it and unRelativePoint
     * multiplies by it, so panning it with SyncOffset moves every drawn action without touching
     * stored data.
     */
    private RectF m_rcBK = new RectF();                        //缓存的背景图位置（相对于当前Pad的）
    /**
     * One-shot snapshot of m_rcBK taken when the text popup opens; the next relativePoint call
     * uses it instead of m_rcBK and then clears it.
     */
    private RectF m_orgRcBK = null;
    /**
     * Fill flag for the next action, set per tool on touch down; false for the translucent pen and
     * the hollow shapes.
     */
    private boolean m_bActionfill = false;

    /**
     * When nonzero, PaintBk recomputes the board size once and resets it to 0.
     */
    private int m_nBitHashCode = 0;

    /**
     * With the default tool and this set, onTouchDown records the start point in mfMovePoint and
     * onTouchMove returns false instead of drawing.
     */
    private boolean isMove = false;                        //拖拉状态、或正常状态
    private PointF mfMovePoint = new PointF();            //移动课件时开始的鼠标位置 数据

    private ToolsType mToolsType = ToolsType.defaule; //工具类型，默认工具

    private ToolsPenType mToolsPenType = ToolsPenType.fountainPen; //钢笔类型
    /**
     * Pen tool settings; on a pen down the progress value becomes m_nPenWidth and the colour
     * becomes m_nPenColor.
     */
    private int mToolsPenColor = Color.parseColor("#000000"), mToolsPenProgress = 5;
    private int mToolsFontColor = Color.parseColor("#000000"), mToolsFontSize = 18;
    private ToolsFormType mToolsFormType = ToolsFormType.hollow_rectangle;
    private int mToolsFormColor = Color.parseColor("#000000"), mToolsFormWidth = 5;
    private int mToolsEraserWidth = 10;
    /**
     * Cleared on pointer up, up and cancel; onTouchMove returns false for the move state only
     * while it is false.
     */
    private boolean isZoom;//手势 双指放大 缩小
    /**
     * When true the view draws only the manager's topActions over a transparent background and
     * registers for top-data changes instead of board changes.
     */
    private boolean isDisplayDraw = false;//是否是正在显示的白板数据
    /**
     * Skips PaintActions while the background is still drawn; setHideDraw keeps it true only when
     * RoomControler.isHideDrawPath() allows hiding.
     */
    private boolean isHideDraw = false;//隐藏白板画笔；

    private Context mContext;

    /**
     * Position of the last accepted touch down in view pixels; onTouchMove drops a pen or eraser
     * move that lands exactly on it.
     */
    private float downX;
    private float downY;

    /**
     * Time of the last accepted pen or eraser move; onTouchUp resets it to 0, so the first move of
     * the next stroke passes the 10 ms filter.
     */
    private long lastTouchMoveTime;

    /**
     * Created by initInputPop; insertText and closeInputWindowPop use it directly, so initInputPop
     * must run first.
     */
    private WhiteInputPop inputWindowPop;
    private PaintPadActionUp mPaintPadActionUp;
    private PaintPadMoveInterface mPaintPadMoveInterface;
    private OnPaintPadLinkQuareroListener linkQuareroListener;

    /**
     * 指尖
     */
    private static final int FINGERWHAT = 10010;
    /**
     * Top-left of the finger bitmap drawn last; together with peerid it decides whether a new
     * removal timer is scheduled.
     */
    private int fingerX, fingerY;
    /**
     * Set false on every down and up; the first marker move sees false, posts the periodic sender
     * and sets it true, so later moves of that stroke post nothing more.
     */
    private boolean isRealTimeRender;
    /**
     * Point count of the current action at its last periodic send; a new send needs the count to
     * differ from it by more than 5.
     */
    private int movePaintCount;
    /**
     * Latest value from the manager's getUUID, fetched when an action is created and used as the
     * prefix of its id.
     */
    private String UUID;

    public void setmPaintPadActionUp(PaintPadActionUp mPaintPadActionUp) {
        this.mPaintPadActionUp = mPaintPadActionUp;
    }

    public void setmEditTextInputControl(EditTextInputControl mEditTextInputControl) {
        this.mEditTextInputControl = mEditTextInputControl;
    }

    private EditTextInputControl mEditTextInputControl;


    public void setPaintPadMoveInterface(PaintPadMoveInterface mPaintPadMoveInterface) {
        this.mPaintPadMoveInterface = mPaintPadMoveInterface;
    }

    /**
     * Callback for a pan at a point and for a scale with deltas and a factor;
     * setPaintPadMoveInterface stores an implementation.
     */
    public interface PaintPadMoveInterface {

        void onTouchMove(float x, float y);

        void onTouchScale(float dx, float dy, float scale);

    }


    /**
     * Marks a screenshot as pending, stores the target path, creates the parent directories when
     * the file does not exist yet, and requests a redraw.
     */
    public void screenShot(String filePath) {
        isScreenShot = true;
        this.filePath = filePath;
        File f = new File(this.filePath);
        if (!f.exists()) {
            File parent = f.getParentFile();
            parent.mkdirs();
        }
        invalidate();
    }

    private String filePath;    // 截图生成的路径
    private boolean isScreenShot;    // 是否正在截图

    /**
     * Outline of a marker or eraser stroke. With RoomControler.isMarkPen() on and a filled action,
     * MarkPenUtils turns the screen points and pressures into outline points, which are joined by
     * quadratic curves ending midway between neighbours. Otherwise the smoothed centre line from
     * getEraserPath is returned, which is null for other action types.
     */
    public Path getMarkPenPath(TL_PadAction action) {
        if (RoomControler.isMarkPen() && action.bIsFill) {
            List<PointF> strokes = MarkPenUtils.getStroke(MarkPenUtils.getRealList(action.alActionPoint, m_rcBK), action.pressure, action.nPenWidth);
            int len = strokes.size();
            Path path = new Path();
            PointF point, firstP, lastP;
            // Needs at least one outline point; the path starts at the first one and the final
            // curve bends back toward it.
            firstP = strokes.get(0);
            path.moveTo(firstP.x, firstP.y);
            for (int i = 0; i < len; i++) {
                point = strokes.get(i);
                // The last point takes the first as its neighbour, so the curve ends midway
                // between them and a straight line closes the outline.
                if (i == len - 1) {
                    float control_x = (firstP.x + point.x) / 2;
                    path.quadTo(point.x, point.y, control_x, (firstP.y + point.y) / 2);
                    path.lineTo(firstP.x, firstP.y);
                } else {
                    lastP = strokes.get(i + 1);
                    float control_x = (lastP.x + point.x) / 2;
                    path.quadTo(point.x, point.y, control_x, (lastP.y + point.y) / 2);
                }
            }
            path.close();
            return path;
        } else {
            return getEraserPath(action);
        }
    }


    /**
     * 避免条线太细被擦除
     */
    private static final int ActionBorder = 15;

    /**
     * Adds to path a band around the segment p1-p2 that reaches ActionBorder (15 px) on each side,
     * giving thin lines a usable hit area. Example: (0,0) to (30,40) has length 50, so the
     * perpendicular offset is (12, 9) and the corners are (-12,9), (12,-9), (18,49) and (42,31).
     */
    public void getShotlineHotPath(Path path, PointF p1, PointF p2) {
        // The points are ordered by x, so the quadrant test below can pick the sign of the x
        // offset from the y order alone.
        PointF topStart = p1;
        PointF bottomEnd = p2;
        // 对p1和p2进行排序
        if (p1.x >= p2.x) {
            topStart = p2;
            bottomEnd = p1;
        }
        float dx = topStart.x - bottomEnd.x;
        float dy = topStart.y - bottomEnd.y;
        float distance = (float) Math.sqrt(dy * dy + dx * dx);
        // v1 与AB 平移ActionBorder 的正交向量
        float v1x = 0;
        float v1y = 0;
        // Equal points leave both offsets at 0, so the band collapses to a point and any region
        // built from it is empty.
        if (distance != 0) {
            v1x = Math.abs(topStart.y - bottomEnd.y) * ActionBorder / distance;
            v1y = Math.abs(topStart.x - bottomEnd.x) * ActionBorder / distance;
        }
        //四个点
        PointF p1_p = new PointF();
        PointF p2_p = new PointF();
        PointF p3_p = new PointF();
        PointF p4_p = new PointF();
        // When the left point is also the upper one, the segment runs down-right in screen space
        // and the perpendicular pairs -x with +y; otherwise it pairs +x with +y.
        if (topStart.y <= bottomEnd.y) {
            // 第一象限或第四象限
            p1_p.x = topStart.x - v1x;
            p2_p.x = topStart.x + v1x;
            p3_p.x = bottomEnd.x - v1x;
            p4_p.x = bottomEnd.x + v1x;
        } else {
            // 第二象限或第三象限
            p1_p.x = topStart.x + v1x;
            p2_p.x = topStart.x - v1x;
            p3_p.x = bottomEnd.x + v1x;
            p4_p.x = bottomEnd.x - v1x;
        }
        p1_p.y = topStart.y + v1y;
        p2_p.y = topStart.y - v1y;
        p3_p.y = bottomEnd.y + v1y;
        p4_p.y = bottomEnd.y - v1y;
        // 組合
        path.moveTo(p1_p.x, p1_p.y);
        // The first quadTo uses its start as control, so that edge is straight; the next two bend
        // round corners p2_p and p4_p through the edge midpoints, and p3_p and p1_p stay sharp
        // corners.
        float control_x;
        control_x = (p1_p.x + p2_p.x) / 2;
        path.quadTo(p1_p.x, p1_p.y, control_x, (p2_p.y + p1_p.y) / 2);
        control_x = (p2_p.x + p4_p.x) / 2;
        path.quadTo(p2_p.x, p2_p.y, control_x, (p4_p.y + p2_p.y) / 2);
        path.quadTo(p4_p.x, p4_p.y, (p4_p.x + p3_p.x) / 2, (p3_p.y + p4_p.y) / 2);
        path.lineTo(p3_p.x, p3_p.y);
        path.close();

    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With the default tool nothing is drawn. The event counts as consumed only when the user's role
        // is nonzero and the user has neither the "totalauthority" nor the "candraw" property.
        if (mToolsType == ToolsType.defaule) {
            return TKRoomManager.getInstance().getMySelf().getRole() != 0 && !Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("totalauthority")) && !Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("candraw"));
        } else {
            boolean result = true;
            int action = event.getAction();
            int count = event.getPointerCount();
            // Masking off the pointer index lets ACTION_POINTER_DOWN and ACTION_POINTER_UP match
            // whichever finger caused them.
            switch (action & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    isRealTimeRender = false;
                    result = onTouchDown(event);
                    break;
                // A second finger lifting finishes the current action exactly like a full up.
                case MotionEvent.ACTION_POINTER_UP:
                    isRealTimeRender = false;
                    isZoom = false;
                    result = onTouchUp(event);
                    break;
                // A second finger going down runs the down logic again; onTouchDown keeps an open
                // action instead of starting another.
                case MotionEvent.ACTION_POINTER_DOWN:
                    isRealTimeRender = false;
                    result = onTouchDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    result = onTouchMove(event);
                    // A handled move returns at once after stopping the parent from intercepting,
                    // so a scrolling container does not take over the stroke.
                    if (result) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    isZoom = false;
                    result = true;
                    break;
                case MotionEvent.ACTION_UP:
                    isRealTimeRender = false;
                    isZoom = false;
                    result = onTouchUp(event);
                    break;
                default:
                    break;
            }
            // While two pointers are down the event is reported as not consumed, even though the
            // handling above has already run.
            if (count == 2) {
                return false;
            }
            if (result) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Non-move events take their return value from View's default handling.
            return super.onTouchEvent(event);
        }
    }

    public BlackBoardPaintPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Draws the view in a software layer, so the eraser's PorterDuff CLEAR and all other
        // drawing run on a software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Draws the laser dot whose left and top are percentages of the board rectangle; a position of
     * exactly (0,0) is treated as no dot. Example: a board 1000 px wide whose left edge is at 20
     * with left = 25 gives x = 20 + 10 * 25 = 270.
     */
    private void PaintLaser(LaserPenBean mLaserPenBean, Canvas canvas) {
        if (mLaserPenBean.left == 0 && mLaserPenBean.top == 0) {
            return;
        }
        Paint paint = new Paint();
        paint.setStrokeJoin(Paint.Join.ROUND);    //交界处更圆滑
        paint.setStrokeCap(Paint.Cap.ROUND);
        float x = (float) (m_rcBK.width() / 100 * mLaserPenBean.left + m_rcBK.left);
        float y = (float) (m_rcBK.height() / 100 * mLaserPenBean.top + m_rcBK.top);
        // Radius 20 matches the drawn circle; with null positions the six colours are spaced
        // evenly from centre to rim, and CLAMP keeps the rim colour beyond it.
        RadialGradient mRadialGradient = new RadialGradient(x, y, 20,
                new int[]{0xffffffff, 0xffffffff, Color.parseColor("#A6" + "FF0000"), Color.parseColor("#80" + "FF0000"),
                        Color.parseColor("#40" + "FF0000"), Color.parseColor("#0D" + "FF0000")}, null,
                Shader.TileMode.CLAMP);//发散渐变
        this.radialGradient = mRadialGradient;
        paint.setShader(mRadialGradient);
        canvas.drawCircle(x, y, 20, paint);

    }

    /**
     * Last gradient built by PaintLaser.
     */
    private RadialGradient radialGradient;

    /**
     * Rebuilds the single board-relative anchor of a text action from its scaled point: x is
     * divided by 960 / height * width and y by 960. Returns null when no point is stored. With
     * more than one stored point the anchor becomes (0,0). Other modes get an emptied
     * alActionPoint and still return "success".
     */
    private String UnWhithXYText(TL_PadAction padAction) {
        if (padAction.points.size() == 0) {
            return null;
        }
        padAction.alActionPoint.clear();
        // Same x scale withXY applies; with a 1280x720 reference it is 960 / 720 * 1280 ≈ 1706.67,
        // so a stored x of 853.33 returns to 0.5.
        double scale = 960 / (double) m_nOldHeight * (double) m_nOldWidth;
        PointF pointF = new PointF();
        if (padAction.points.size() == 1) {
            pointF = padAction.points.get(0);
        }

        if (padAction.nActionMode == TL_PadAction.factoryType.ft_Text) {
            PointF p3 = new PointF();
            p3.x = (float) (pointF.x / scale);
            p3.y = pointF.y / 960;
            padAction.alActionPoint.add(p3);

        }
        return "success";
    }

    /**
     * Stores the latest drag end of a shape or line in ptSizingEndPointf, in the same scaled units
     * as points. Rectangles and ellipses store it as an offset from the first point, matching how
     * withXY stores their second point; other modes store the absolute scaled position.
     */
    private void WhithXYPointF(TL_PadAction padAction, PointF pointF) {
        double scale = 960 / (double) m_nOldHeight * (double) m_nOldWidth;
        PointF p3;
        if (padAction.nActionMode == factoryType.ft_Rectangle || padAction.nActionMode == factoryType.ft_Ellipse) {
            PointF p1 = new PointF();
            PointF p2 = new PointF();
            // Dividing and multiplying by the same factor gives back the first stored value up to
            // rounding.
            p1.x = (float) (padAction.points.get(0).x / scale * scale);
            p1.y = (float) (padAction.points.get(0).y / 960.0 * 960.0);
            p2.x = (float) (pointF.x * scale) - p1.x;
            p2.y = pointF.y * 960 - p1.y;
            padAction.ptSizingEndPointf = p2;
        } else if (padAction.nActionMode == factoryType.ft_Text) {
            p3 = new PointF();
            padAction.ptSizingEndPointf = p3;
            padAction.ptSizingEndPointf.x = (float) (pointF.x * scale);
            padAction.ptSizingEndPointf.y = pointF.y * 960;
        } else {
            p3 = new PointF();
            padAction.ptSizingEndPointf = p3;
            padAction.ptSizingEndPointf.x = (float) (pointF.x * scale);
            padAction.ptSizingEndPointf.y = pointF.y * 960;
        }

    }

    /**
     * 鼠标移动时，批量发送点
     */
    private void onRealTimeRendering(boolean isOut) {
        // Starts a 500 ms task that sends the in-progress stroke through m_iSync. Each run sends
        // only when the point count has moved by more than 5 since the last send, then schedules
        // the next run; the chain stops once the current action is null or m_iSync is null. With
        // isOut true nothing is posted and only the flag is set.
        if (!RoomControler.isShowPaintLocus()) {
            return;
        }
        Runnable mRunnable = new Runnable() {

            @Override
            public void run() {
                if (m_iSync != null) {
                    if (m_tl_CurrentPadAction == null) {
                        return;
                    }
                    if (Math.abs(m_tl_CurrentPadAction.alActionPoint.size() - movePaintCount) > 5) {
                        movePaintCount = m_tl_CurrentPadAction.alActionPoint.size();
                        m_iSync.sendActions(1, m_tl_CurrentPadAction);
                    }
                    onRealTimeRendering(false);
                }
            }
        };
        if (!isOut) {
            // View.postDelayed runs the task on the UI thread, the same thread where touch
            // handling replaces m_tl_CurrentPadAction.
            postDelayed(mRunnable, 500);
        }
        isRealTimeRender = true;
    }

    /**
     * Factor between stored widths and screen pixels: the reference x scale divided by the board's
     * current width. For a 1280x720 reference shown 1280 px wide it is 960 / 720 ≈ 1.333, so a
     * stored width of 8 draws as 6 px; a wider board lowers the ratio and thickens strokes.
     */
    private float penWidthRatio() {
        return 960.0F / m_nOldHeight * m_nOldWidth / m_rcBK.width();
    }

    /**
     * Rebuilds the board-relative endpoints in alActionPoint from the scaled points. A finished
     * action uses its two stored points; one still being dragged uses ptSizingEndPointf as the
     * end, and null is returned when there is none. Rectangles and ellipses store the end as an
     * offset, so the first point is added back before dividing; text keeps only its anchor.
     */
    private String unWithXYLine(TL_PadAction padAction) {
        if (padAction.points.size() == 0) {
            return null;
        }
        padAction.alActionPoint.clear();
        double scale = 960 / (double) m_nOldHeight * (double) m_nOldWidth;
        PointF p1 = new PointF();
        PointF pEnd = new PointF();
        if (padAction.points.size() == 2) {
            p1 = padAction.points.get(0);
            pEnd = padAction.points.get(1);
        } else if (padAction.points.size() == 1) {
            p1 = padAction.points.get(0);
            pEnd = padAction.ptSizingEndPointf;
            if (pEnd == null) return null;
        }
        PointF p2;
        PointF p3;
        if (padAction.nActionMode == factoryType.ft_Rectangle || padAction.nActionMode == factoryType.ft_Ellipse) {
            p2 = new PointF();
            p3 = new PointF();
            p2.x = (float) (p1.x / scale);
            p2.y = p1.y / 960;
            // Example at the 1280x720 scale: first point (853.33, 240) plus offset (170.67, 96)
            // gives (1024, 336), which is (0.6, 0.35) relative.
            p3.x = (float) ((pEnd.x + p1.x) / scale);
            p3.y = (pEnd.y + p1.y) / 960;
            padAction.alActionPoint.add(p2);
            padAction.alActionPoint.add(p3);

        } else if (padAction.nActionMode == factoryType.ft_Text) {
            p3 = new PointF();
            p3.x = (float) (p1.x / scale);
            p3.y = p1.y / 960;
            padAction.alActionPoint.add(p3);

        } else {
            p2 = new PointF();
            p3 = new PointF();
            p2.x = (float) (p1.x / scale);
            p2.y = p1.y / 960;
            p3.x = (float) (pEnd.x / scale);
            p3.y = pEnd.y / 960;
            padAction.alActionPoint.add(p2);
            padAction.alActionPoint.add(p3);
        }


        return "success";
    }

    /**
     * Turns one scaled stroke point back into fractions of the board rectangle; the inverse of the
     * multiplication in withXY.
     */
    private PointF unWithXYLinePath(PointF pointF) {
        double scale = 960 / (double) m_nOldHeight * (double) m_nOldWidth;
        PointF p3 = new PointF();
        p3.x = (float) (pointF.x / scale);
        p3.y = pointF.y / 960;

        return p3;
    }

    /**
     * Appends a board-relative point to points in scaled units: x times 960 / height * width and y
     * times 960. The second point of a rectangle or ellipse is stored as its offset from the
     * first, so a finished shape holds an anchor and a size; text and strokes store absolute
     * values.
     */
    private void withXY(TL_PadAction padAction, PointF pointF) {
        double scale = 960 / (double) m_nOldHeight * (double) m_nOldWidth;
        PointF p3;
        if (padAction.nActionMode == factoryType.ft_Rectangle || padAction.nActionMode == factoryType.ft_Ellipse) {
            if (padAction.points.size() == 0) {
                p3 = new PointF();
                // Example with a 1280x720 reference: relative (0.5, 0.25) becomes (853.33, 240).
                p3.x = (float) (pointF.x * scale);
                p3.y = pointF.y * 960;
                padAction.points.add(p3);
            } else {
                PointF p1 = new PointF();
                PointF p2 = new PointF();
                p1.x = (float) (padAction.points.get(0).x / scale * scale);
                p1.y = (float) (padAction.points.get(0).y / 960.0 * 960.0);
                // Example: first point (853.33, 240) and relative end (0.6, 0.35) store the offset
                // (170.67, 96).
                p2.x = (float) (pointF.x * scale) - p1.x;
                p2.y = pointF.y * 960 - p1.y;
                padAction.points.add(p2);
            }
        } else if (padAction.nActionMode == factoryType.ft_Text) {
            p3 = new PointF();
            p3.x = (float) (pointF.x * scale);
            p3.y = pointF.y * 960;
            padAction.points.add(p3);
        } else {
            p3 = new PointF();
            p3.x = (float) (pointF.x * scale);
            p3.y = pointF.y * 960;
            padAction.points.add(p3);
        }

    }

    /**
     * Sets both board rectangles to the reference size at the origin, which also drops any pan
     * applied by SyncOffset, and resizes the view's layout params to match. When no reference size
     * is set yet, the view's current size becomes it. getLayoutParams must return a value, so the
     * view has to be inside a layout.
     */
    public void CheckBkImageSize() {
        if (m_nOldWidth < 0 || m_nOldHeight < 0) {
            m_nOldHeight = this.getHeight();
            m_nOldWidth = this.getWidth();
        }
        m_rcOriginBK.left = (float) 0;
        m_rcOriginBK.right = (float) 0 + m_nOldWidth;
        m_rcOriginBK.top = (float) 0;
        m_rcOriginBK.bottom = (float) 0 + m_nOldHeight;

        m_rcBK = new RectF(m_rcOriginBK);

        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = (int) m_rcBK.width();
        lp.height = (int) m_rcBK.height();
        // Fits a rectangle with height / width = 1.414 inside the view and centres it:
        // height-bound when the view is relatively wide, width-bound otherwise. Example: 1000x800
        // gives height 800, width 565 and a left padding of 217.
        if (lp.width * 1.414 > lp.height) {
            bluePenRectHid = lp.height;
            bluePenRectWid = (int) (bluePenRectHid / 1.414);
            bluePenRectPaddingLeft = (lp.width - bluePenRectWid) / 2;
        } else {
            bluePenRectWid = lp.width;
            bluePenRectHid = (int) (bluePenRectWid * 1.414);
            bluePenRectPaddingTop = (lp.height - bluePenRectHid) / 2;
        }
        setLayoutParams(lp);
    }

    /**
     * 绘制当前页的所有action
     */
    public void PaintActions(Canvas canvas) {
        // Page mode draws the list stored under "fileid-page" of the shared page, limited to
        // actions of that document and page with mClear 0 and isDraw set, then the laser dot.
        // Display mode draws every action in topActions. The current action is drawn last in both
        // modes.
        if (!isDisplayDraw) {
            if (getPadMgr().mCurrentShareDocBlackBord != null) {
                ShowPageBean ppt = getPadMgr().mCurrentShareDocBlackBord;
                String ftpath = ppt.getFileData().getFileid() + "-" + ppt.getFileData().getCurrpage();
                if (getPadMgr().mSumLettyBlackBord.isEmpty() || !getPadMgr().mSumLettyBlackBord.containsKey(ftpath)) {

                } else {
                    List<TL_PadAction> items = getPadMgr().mSumLettyBlackBord.get(ftpath);
                    // Finger actions are pulled out and appended to the end of the same list,
                    // since items is the stored list itself, so they draw after and above all
                    // others; the stored order changes in place.
                    List<TL_PadAction> finger = new ArrayList<>();
                    for (int j = 0; j < getPadMgr().mSumLettyBlackBord.get(ftpath).size(); j++) {
                        if (getPadMgr().mSumLettyBlackBord.get(ftpath).get(j).nActionMode.equals(factoryType.ft_finger)) {
                            finger.add(getPadMgr().mSumLettyBlackBord.get(ftpath).get(j));
                            // Decrementing j keeps the index on the element that slid into the
                            // removed slot.
                            getPadMgr().mSumLettyBlackBord.get(ftpath).remove(j--);
                        }
                    }
                    if (null != finger) {
                        items.addAll(finger);
                    }
                    for (int i = 0; i < items.size(); i++) {
                        // nPage must hold a decimal number, since Integer.parseInt throws
                        // otherwise.
                        if (getPadMgr().mCurrentShareDocBlackBord.getFileData().getFileid().equals(items.get(i).nDocID) && getPadMgr().mCurrentShareDocBlackBord.getFileData().getCurrpage() == Integer.parseInt(items.get(i).nPage) && items.get(i).mClear == 0) {
                            if (items.get(i).isDraw) {
                                paintPadAction(items.get(i), canvas);
                            }
                        }
                    }
                }
            }
            if (getPadMgr().mLaserPenBean != null) {
                PaintLaser(getPadMgr().mLaserPenBean, canvas);
            }
            // The manager's informTop runs after each page-mode draw.
            getPadMgr().informTop();
        } else {
            if (getPadMgr().topActions != null) {
                if (getPadMgr().topActions.size() > 0) {
                    List<TL_PadAction> items = getPadMgr().topActions;
                    for (int i = 0; i < items.size(); i++) {
                        paintPadAction(items.get(i), canvas);
                    }
                }
            }
        }
        // Drawn after stored actions so the stroke under the finger stays on top.
        if (m_tl_CurrentPadAction != null) {
            paintPadAction(m_tl_CurrentPadAction, canvas);
        }

    }

    /**
     * Prepares the background and returns whether actions should follow. Display mode returns true
     * after a transparent fill; page mode fills the board white and opens a layer over it; without
     * a shared page it returns false and the view stays blank.
     */
    public boolean PaintBk(Canvas canvas) {
        // An empty board rectangle means the size has not been computed yet, as on the first draw.
        if (m_rcBK.isEmpty()) {
            CheckBkImageSize();
        }
        if (isDisplayDraw) {
            Paint paint = new Paint();
            paint.setColor(Color.TRANSPARENT);
            canvas.drawRect(m_rcBK, paint);
            return true;
        }
        if (m_nBitHashCode != 0) {
            CheckBkImageSize();
            m_nBitHashCode = 0;
        }
        if (getPadMgr().mCurrentShareDocBlackBord != null) {
            if (linePaint == null) {
                linePaint = new Paint();
            }
            linePaint.setColor(Color.WHITE);
            canvas.drawRect(m_rcBK, linePaint);
            // Strokes drawn after this call land in the new layer, so the eraser's CLEAR removes
            // only layer pixels and the white fill beneath shows through.
            canvas.saveLayer(new RectF(m_rcBK.left, m_rcBK.top, m_rcBK.right, m_rcBK.bottom), new Paint());
            return true;
        }
        return false;
    }

    int padSizeMode = 2;

    /**
     * Must be set before the view is attached, since onAttachedToWindow picks the listener from
     * it.
     */
    public void setDrawShow(boolean drawShow) {
        isDisplayDraw = drawShow;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn in the layout editor; otherwise actions follow the background only when
        // PaintBk returns true and drawing is not hidden.
        if (isInEditMode()) {

        } else {
            if (PaintBk(canvas)) {
                if (isHideDraw) {

                } else {
                    PaintActions(canvas);
                }

            }


        }
    }

    /**
     * Sets the reference size from outside; only a change recomputes the board and schedules a
     * redraw, and postInvalidate allows calls off the UI thread.
     */
    public void setDrawSize(int OldWidth, int OldHeight) {
        if (m_nOldWidth != OldWidth || m_nOldHeight != OldHeight) {
            m_nOldWidth = OldWidth;
            m_nOldHeight = OldHeight;
            CheckBkImageSize();
            postInvalidate();
        }
    }

    /**
     * Pans the board rectangle by the given amounts, then clamps it. A board narrower than the
     * view is centred; a wider one is pushed back so no gap shows at the left or right edge. The
     * same rules apply vertically. Example: a view 1000 wide with a board 800 wide gives left 100
     * whatever the offset.
     */
    public void SyncOffset(float fOffsetX, float fOffsetY) {
        m_rcBK.offset(fOffsetX, fOffsetY);
        if (m_rcBK.width() < this.getWidth()) {
            m_rcBK.offsetTo((this.getWidth() - m_rcBK.width()) / 2.0f, m_rcBK.top);
        } else if (m_rcBK.left > 0) {
            m_rcBK.offsetTo(0, m_rcBK.top);
        } else if (m_rcBK.right < this.getWidth()) {
            m_rcBK.offset(this.getWidth() - m_rcBK.right, 0);
        }

        if (m_rcBK.height() < this.getHeight()) {
            m_rcBK.offsetTo(m_rcBK.left, (this.getHeight() - m_rcBK.height()) / 2.0f);

        } else if (m_rcBK.top > 0) {
            m_rcBK.offsetTo(m_rcBK.left, 0);
        } else if (m_rcBK.bottom < this.getHeight()) {
            m_rcBK.offset(0, this.getHeight() - m_rcBK.bottom);
        }
        invalidate();
    }

    //计算actionItem中的区域
    public void calculateActionsRect(TL_PadAction action) {
        // Computes the action's HotRegion in screen pixels, clipped to the board rectangle, and
        // copies its bounds into CoverArea. Types without a case below, and actions with too few
        // points, return early and leave both fields unchanged. Every region is widened by
        // ActionBorder so thin strokes still have area.
        PointF p1, p2;
        Rect r;
        switch (action.nActionMode) {
            case ft_arrowLine:
            case ft_line: {
                // A null result means no points yet, or no drag end, so no region is built.
                if (unWithXYLine(action) == null) return;
                if (action.alActionPoint.size() == 2) {
                    p1 = unRelativePoint(action.alActionPoint.get(0));
                    p2 = unRelativePoint(action.alActionPoint.get(1));
                } else if (action.alActionPoint.size() == 1) {
                    p1 = unRelativePoint(action.alActionPoint.get(0));
                    p2 = unRelativePoint(action.ptSizingEnd);
                } else {
                    return;
                }
                if (p1 == null || p2 == null)
                    return;
                Path hotPath = new Path();
                getShotlineHotPath(hotPath, p1, p2);
                //判断是否相交
                action.HotRegion = new Region();
                r = new Rect((int) m_rcBK.left, (int) m_rcBK.top, (int) m_rcBK.right, (int) m_rcBK.bottom);
                Region rgn2 = new Region(r);
                action.HotRegion.setPath(hotPath, rgn2);
                break;
            }
            case ft_markerPen:
            case ft_Eraser: {
                // Tap-sized strokes of two points or fewer get no region and no CoverArea.
                if (action.points.size() <= 2) return;
                action.alActionPoint.clear();
                for (int i = 0; i < action.points.size(); i++) {
                    action.alActionPoint.add(unWithXYLinePath(action.points.get(i)));
                }
                int len = action.alActionPoint.size();
                if (len <= 2) return;
                action.HotRegion = new Region();
                r = new Rect((int) m_rcBK.left, (int) m_rcBK.top, (int) m_rcBK.right, (int) m_rcBK.bottom);

                // The region is the union of one band per consecutive pair of points, so a stroke
                // of n points unions n - 1 bands.
                for (int i = 0; i < len - 1; i++) {
                    PointF point1 = action.alActionPoint.get(i);
                    PointF point2 = action.alActionPoint.get(i + 1);
                    p1 = unRelativePoint(point1);
                    p2 = unRelativePoint(point2);
                    Path hotPath = new Path();
                    // 擦除
                    getShotlineHotPath(hotPath, p1, p2);
                    Region rgn = new Region();
                    rgn.setPath(hotPath, new Region(r));
                    action.HotRegion.op(rgn, Region.Op.UNION);

                }


                break;
            }

            case ft_Ellipse: {
                if (unWithXYLine(action) == null) return;

                if (action.alActionPoint.size() == 2) {
                    p1 = unRelativePoint(action.alActionPoint.get(0));
                    p2 = unRelativePoint(action.alActionPoint.get(1));
                } else if (action.alActionPoint.size() == 1) {
                    p1 = unRelativePoint(action.alActionPoint.get(0));
                    p2 = unRelativePoint(action.ptSizingEnd);
                } else {
                    return;
                }
                if (p1 == null || p2 == null)
                    return;
                Path hotPath = new Path();

                // 避免条线太细被擦除
                RectF loop_rect1 = new RectF();
                // The outer oval grows by ActionBorder on each side; for a hollow shape the inner
                // oval, shrunk by the same amount, is cut out below, leaving a 30 px ring along
                // the outline.
                loop_rect1.left = Math.min(p1.x, p2.x) - ActionBorder;
                loop_rect1.top = Math.min(p1.y, p2.y) - ActionBorder;
                loop_rect1.right = Math.max(p1.x, p2.x) + ActionBorder;
                loop_rect1.bottom = Math.max(p1.y, p2.y) + ActionBorder;
                hotPath.addOval(loop_rect1, Path.Direction.CCW);
                //判断是否相交
                action.HotRegion = new Region();
                r = new Rect((int) m_rcBK.left, (int) m_rcBK.top, (int) m_rcBK.right, (int) m_rcBK.bottom);
                Region rgn2 = new Region(r);
                action.HotRegion.setPath(hotPath, rgn2);

                if (!action.bIsFill) {
                    // Shapes no more than 10 px across in either direction keep the full solid
                    // region.
                    if (Math.abs(p1.x - p2.x) > 10 && Math.abs(p1.y - p2.y) > 10) {
                        Path pit = new Path();
                        RectF loop_rect = new RectF();
                        loop_rect.left = Math.min(p1.x, p2.x) + ActionBorder;
                        loop_rect.top = Math.min(p1.y, p2.y) + ActionBorder;
                        loop_rect.right = Math.max(p1.x, p2.x) - ActionBorder;
                        loop_rect.bottom = Math.max(p1.y, p2.y) - ActionBorder;
                        pit.addOval(loop_rect, Path.Direction.CCW);
                        Region rgn = new Region();
                        rgn.setPath(pit, new Region(r));
                        action.HotRegion.op(rgn, Region.Op.DIFFERENCE);
                    }
                }

                break;
            }
            case ft_Rectangle: {
                if (unWithXYLine(action) == null) return;
                if (action.alActionPoint.size() == 2) {
                    p1 = unRelativePoint(action.alActionPoint.get(0));
                    p2 = unRelativePoint(action.alActionPoint.get(1));
                } else if (action.alActionPoint.size() == 1) {
                    p1 = unRelativePoint(action.alActionPoint.get(0));
                    p2 = unRelativePoint(action.ptSizingEnd);

                } else {
                    return;
                }
                if (p1 == null || p2 == null)
                    return;
                Path hotPath = new Path();
                // 避免条线太细被擦除
                RectF loop_rect = new RectF();
                loop_rect.left = Math.min(p1.x, p2.x) - ActionBorder;
                loop_rect.top = Math.min(p1.y, p2.y) - ActionBorder;
                loop_rect.right = Math.max(p1.x, p2.x) + ActionBorder;
                loop_rect.bottom = Math.max(p1.y, p2.y) + ActionBorder;

                hotPath.addRect(loop_rect, Path.Direction.CCW);
                //判断是否相交
                action.HotRegion = new Region();
                r = new Rect((int) m_rcBK.left, (int) m_rcBK.top, (int) m_rcBK.right, (int) m_rcBK.bottom);
                Region rgn2 = new Region(r);
                action.HotRegion.setPath(hotPath, rgn2);

                if (!action.bIsFill) {

                    if (Math.abs(p1.x - p2.x) > 10 && Math.abs(p1.y - p2.y) > 10) {
                        Path pit = new Path();
                        RectF loop_rect1 = new RectF();
                        loop_rect1.left = Math.min(p1.x, p2.x) + ActionBorder;
                        loop_rect1.top = Math.min(p1.y, p2.y) + ActionBorder;
                        loop_rect1.right = Math.max(p1.x, p2.x) - ActionBorder;
                        loop_rect1.bottom = Math.max(p1.y, p2.y) - ActionBorder;
                        pit.addRect(loop_rect1, Path.Direction.CCW);

                        Region rgn = new Region();
                        rgn.setPath(pit, new Region(r));
                        action.HotRegion.op(rgn, Region.Op.DIFFERENCE);

                    }
                }

                break;
            }
            case ft_Text: {
                if (UnWhithXYText(action) == null) return;


                // Text hit area: the text is laid out at size 20 with a width from its anchor to
                // the board's right edge, and the region spans the widest line and the layout
                // height. nTextWidth is set here as a side effect and read by onInsertText right
                // after this call.
                TextPaint paint = new TextPaint();
                paint.setColor(action.nPenColor);
                paint.setTextSize(20);
                p1 = unRelativePoint(action.alActionPoint.get(0));
                // An anchor at or beyond the right edge yields width 0 instead of a negative
                // width.
                int textWidth = (int) Math.max(0, m_rcBK.right - p1.x);
                StaticLayout layout = new StaticLayout(action.sText,
                        paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
                //获取宽度（行数、每行宽度）
                int lines = 0;
                int width = 0;
                for (int i = 0; i < layout.getLineCount(); i++) {
                    lines++;
                    width = Math.max((int) layout.getLineWidth(i), width);
                }
                // Multi-line text reports its widest line minus 2; a single line reports the full
                // layout width.
                if (lines > 1) {
                    nTextWidth = width - 2;
                } else {
                    nTextWidth = layout.getWidth();
                }
                Rect text_r = new Rect();
                text_r.left = (int) p1.x;
                text_r.top = (int) p1.y;
                text_r.right = text_r.left + width;
                text_r.bottom = text_r.top + layout.getHeight();
                action.HotRegion = new Region();
                action.HotRegion.set(text_r);
                break;
            }
            default:
                return;
        }
        // Reached only through the handled cases, each of which has just assigned HotRegion.
        action.CoverArea = action.HotRegion.getBounds();
    }

    /**
     * Dismisses the text popup; initInputPop must have run first.
     */
    public void closeInputWindowPop() {
        inputWindowPop.dismissInputPopupWindow();
    }

    /**
     * Creates the popup that insertText shows; it needs an Activity.
     */
    public void initInputPop(Activity activity) {
        inputWindowPop = new WhiteInputPop(activity);
    }

    /**
     * Width from the last text layout in calculateActionsRect, copied into the text action before
     * it is sent.
     */
    private int nTextWidth;

    //相对于白板坐标系中
    public void insertText(float x, float y) {
        m_orgRcBK = new RectF(m_rcBK);
        inputWindowPop.showBoardPopupWindow(this, true, new OnSendClickListener() {
            @Override
            public void ShowText(String text) {
                onInsertText(text, x, y);
            }

            @Override
            public void textChange(String input) {
                if (mEditTextInputControl != null) {
                    mEditTextInputControl.changeTextInput(input);
                }
            }
        });
        // The edit control receives the tap position, the font size divided by penWidthRatio and
        // the current colour.
        if (mEditTextInputControl != null) {
            // write or change editText content
            mEditTextInputControl.showTextInput(x, y, (int) (m_nPenWidth / penWidthRatio()), m_nPenColor);
        }
        // Whichever way the popup closes, the on-screen edit text is removed.
        inputWindowPop.chat_input_popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // remove editText
                if (BlackBoardPaintPad.this.mEditTextInputControl != null) {
                    BlackBoardPaintPad.this.mEditTextInputControl.removeEditText();
                }
            }
        });
    }

    public boolean isMove() {
        return isMove;
    }

    //相对于白板坐标系中
    public void onInsertText(String text, float x, float y) {
        // 创建TL_PadAction 對象
        m_tl_CurrentPadAction = new TL_PadAction();
        UUID = getPadMgr().getUUID();
        m_tl_CurrentPadAction.sID = "" + m_tl_CurrentPadAction.hashCode();
        m_tl_CurrentPadAction.nDocID = getPadMgr().mCurrentShareDocBlackBord.getFileData().getFileid();
        m_tl_CurrentPadAction.nPage = String.valueOf(getPadMgr().mCurrentShareDocBlackBord.getFileData().getCurrpage());
        // The id joins the fresh UUID with the document and page, the same pattern onTouchDown
        // uses.
        m_tl_CurrentPadAction.id = UUID + "###_SharpsChange_" + m_tl_CurrentPadAction.nDocID + "_" + m_tl_CurrentPadAction.nPage;
        m_tl_CurrentPadAction.boardType = 0;
        m_tl_CurrentPadAction.nActionMode = factoryType.ft_Text;
        // Stored size is 60 percent of the tool size times penWidthRatio; size 18 at ratio 1.333
        // stores 14.
        m_tl_CurrentPadAction.nPenWidth = (int) (1.0 * m_nPenWidth * 60 / 100 * penWidthRatio());
        m_tl_CurrentPadAction.nPenColor = m_nPenColor;
        m_tl_CurrentPadAction.bIsFill = m_bActionfill;
        m_tl_CurrentPadAction.alActionPoint = new ArrayList<>();
        // This call consumes m_orgRcBK; the stored point and the withXY call below both use its result.
        PointF textPoint = relativePoint(new PointF(x, y));
        m_tl_CurrentPadAction.alActionPoint.add(textPoint);
        m_tl_CurrentPadAction.isThouchUp = true;
        withXY(m_tl_CurrentPadAction, textPoint);
        m_tl_CurrentPadAction.sText = text;
        // 计算擦除区域
        calculateActionsRect(m_tl_CurrentPadAction);
        // 发送数据
        m_tl_CurrentPadAction.nTextWidth = nTextWidth;
        if (m_iSync != null) {
            m_iSync.sendActions(1, m_tl_CurrentPadAction);
        }
        invalidate();
        m_tl_CurrentPadAction = null;
    }

    /**
     * 触摸事件DOWN
     */
    public boolean onTouchDown(MotionEvent event) {
        //是否拥有权限
        if (!TKRoomManager.getInstance().getMySelf().isCanDraw()) {
            // Without drawing permission the down is still reported as handled, so nothing is
            // drawn but the event is consumed.
            return true;
        }
        // The default tool in move state records the pan start; the default tool outside move
        // state does nothing; both report the event as handled.
        if (isMove && mToolsType == ToolsType.defaule) {
            mfMovePoint.x = event.getX();
            mfMovePoint.y = event.getY();
            return true;
        }
        if (mToolsType == ToolsType.defaule) {
            return true;
        }
        // Each tool sets an action type, fill flag, width and colour: the translucent pen is an
        // unfilled marker and hollow shapes are unfilled. Finger sets no width or colour, and
        // eraser sets no colour, so they keep the values from the previous tool.
        if (mToolsType == ToolsType.finger) {
            m_nActionMode = factoryType.ft_finger;
            m_bActionfill = true;
        } else if (mToolsType == ToolsType.pen) {

            if (mToolsPenType == ToolsPenType.fountainPen) {
                m_nActionMode = factoryType.ft_markerPen;
                m_bActionfill = true;
            } else if (mToolsPenType == ToolsPenType.nitePen) {
                //钢笔(此种类型 仅渲染透明)
                m_nActionMode = factoryType.ft_markerPen;
                m_bActionfill = false;
            } else if (mToolsPenType == ToolsPenType.line) {
                m_nActionMode = factoryType.ft_line;
                m_bActionfill = true;
            } else if (mToolsPenType == ToolsPenType.arrows) {
                m_nActionMode = factoryType.ft_arrowLine;
                m_bActionfill = true;
            }
            m_nPenWidth = mToolsPenProgress;
            m_nPenColor = mToolsPenColor;
        } else if (mToolsType == ToolsType.font) {

            m_nActionMode = factoryType.ft_Text;
            m_bActionfill = true;
            m_nPenWidth = mToolsFontSize;
            m_nPenColor = mToolsFontColor;
        } else if (mToolsType == ToolsType.form) {
            if (mToolsFormType == ToolsFormType.hollow_rectangle) {
                m_nActionMode = factoryType.ft_Rectangle;
                m_bActionfill = false;
            } else if (mToolsFormType == ToolsFormType.solid_rectangle) {
                m_nActionMode = factoryType.ft_Rectangle;
                m_bActionfill = true;
            } else if (mToolsFormType == ToolsFormType.hollow_circle) {
                m_nActionMode = factoryType.ft_Ellipse;
                m_bActionfill = false;
            } else if (mToolsFormType == ToolsFormType.solid_circle) {
                m_nActionMode = factoryType.ft_Ellipse;
                m_bActionfill = true;
            }
            m_nPenWidth = mToolsFormWidth;
            m_nPenColor = mToolsFormColor;
        } else if (mToolsType == ToolsType.eraser) {

            m_nActionMode = factoryType.ft_Eraser;
            m_bActionfill = true;
            m_nPenWidth = mToolsEraserWidth;
        }

        // Null only when no down has matched a tool branch yet; otherwise the type set here or on
        // an earlier down is used.
        if (m_nActionMode == null) return true;

        //超出白板范围不绘制
        if (event.getX() < m_rcBK.left || event.getX() > m_rcBK.right || event.getY() < m_rcBK.top || event.getY() > m_rcBK.bottom) {

        } else {
            // Only downs inside the board rectangle get here; downs outside start nothing yet
            // still return true.
            downX = event.getX();
            downY = event.getY();
            switch (m_nActionMode) {
                case ft_finger:
                case ft_line:
                case ft_arrowLine:
                case ft_markerPen:
                case ft_Eraser:
                case ft_Rectangle:
                case ft_Ellipse:
                    // A second finger going down while a stroke is open keeps that stroke.
                    if (m_tl_CurrentPadAction == null) {
                        m_tl_CurrentPadAction = new TL_PadAction();
                        UUID = getPadMgr().getUUID();
                        m_tl_CurrentPadAction.sID = "" + m_tl_CurrentPadAction.hashCode();
                        m_tl_CurrentPadAction.nDocID = getPadMgr().mCurrentShareDocBlackBord.getFileData().getFileid();
                        m_tl_CurrentPadAction.nPage = String.valueOf(getPadMgr().mCurrentShareDocBlackBord.getFileData().getCurrpage());
                        m_tl_CurrentPadAction.nActionMode = m_nActionMode;
                        m_tl_CurrentPadAction.id = UUID + "###_SharpsChange_" + m_tl_CurrentPadAction.nDocID + "_" + m_tl_CurrentPadAction.nPage;
                        m_tl_CurrentPadAction.boardType = 0;
                        // Width is stored in reference units, 60 percent of the tool width times
                        // penWidthRatio; 10 at 1.333 stores 8.
                        m_tl_CurrentPadAction.nPenWidth = (int) (1.0 * m_nPenWidth * 60 / 100 * penWidthRatio());
                        // The unfilled marker's colour is rebuilt by ColorUtils.toHexArgb from 80
                        // and the RGB parts of the pen colour, then parsed back to an int.
                        if (m_nActionMode == factoryType.ft_markerPen && !m_bActionfill) {
                            Integer[] rgb = ColorUtils.RGB(m_nPenColor);
                            String color = ColorUtils.toHexArgb(80, rgb[0], rgb[1], rgb[2]);
                            m_tl_CurrentPadAction.nPenColor = Color.parseColor(color);
                        } else {
                            m_tl_CurrentPadAction.nPenColor = m_nPenColor;
                        }
                        m_tl_CurrentPadAction.bIsFill = m_bActionfill;
                        m_tl_CurrentPadAction.isDraw = true;
                        m_tl_CurrentPadAction.mClear = 0;
                        // The first point goes into both lists: board-relative in alActionPoint
                        // and scaled in points.
                        m_tl_CurrentPadAction.alActionPoint.add(relativePoint(new PointF(downX, downY)));
                        withXY(m_tl_CurrentPadAction, relativePoint(new PointF(downX, downY)));
                        if (m_nActionMode == factoryType.ft_Eraser) {
                            m_tl_CurrentPadAction.LinePath = new Path();
                        } else if (m_nActionMode == factoryType.ft_markerPen) {
                            if (RoomControler.isMarkPen() && m_bActionfill) {
                                m_tl_CurrentPadAction.pressure.clear();
                                // Pressure values of 1 or more are replaced by 0.5 before being
                                // kept.
                                m_tl_CurrentPadAction.pressure.add((double) (event.getPressure() >= 1 ? 0.5f : event.getPressure()));
                            }
                            m_tl_CurrentPadAction.LinePath = new Path();
                        } else {
                            // Finger, line, arrow and shape actions need no LinePath, so they skip
                            // the moveTo below.
                            break;
                        }
                        m_tl_CurrentPadAction.LinePath.moveTo(downX, downY);
                    }
                    break;
                case ft_Text:
                    insertText(downX, downY);
                    break;

            }
        }


        return true;
    }


    //在实施触摸移动时会激发该方法


    public boolean onTouchMove(MotionEvent event) {
        // Without permission, a move in move state outside a zoom is left unhandled; the next
        // check does the same for a permitted user with the default tool.
        if (!TKRoomManager.getInstance().getMySelf().isCanDraw() && isMove && !isZoom) {
            return false;
        }
        if (TKRoomManager.getInstance().getMySelf().isCanDraw() && isMove && !isZoom && mToolsType == ToolsType.defaule) {
            return false;
        }
        if (m_nActionMode == null) return true;
        if (TKRoomManager.getInstance().getMySelf().isCanDraw() && mToolsType != ToolsType.defaule) {
            // Only marker strokes are streamed while being drawn, and only when the room shows
            // paint traces.
            if (m_nActionMode == factoryType.ft_markerPen && RoomControler.isShowPaintLocus()) {
                onRealTimeRendering(isRealTimeRender);
            }
            float x = event.getX();
            float y = event.getY();
            switch (m_nActionMode) {
                case ft_line:
                case ft_arrowLine:
                case ft_Rectangle:
                case ft_Ellipse: {
                    if (m_tl_CurrentPadAction != null) {
                        // Lines and shapes keep only their first point while dragging; the end is
                        // replaced on every move, both relative and scaled, and the view redraws.
                        m_tl_CurrentPadAction.ptSizingEnd = relativePoint(new PointF(x, y));
                        WhithXYPointF(m_tl_CurrentPadAction, relativePoint(new PointF(x, y)));
                        invalidate();
                    } else {
                        return true;
                    }
                }

                break;
                case ft_markerPen:
                case ft_Eraser: {

                    if (m_tl_CurrentPadAction != null) {
                        // Moves arriving within 10 ms of the last accepted one are dropped. So is
                        // any move exactly at the down point.
                        if (System.currentTimeMillis() - lastTouchMoveTime <= 10) {
                            return true;
                        }
                        if (downX == x && downY == y) {
                            return true;
                        }
                        lastTouchMoveTime = System.currentTimeMillis();
                        // Pressure is collected only for filled markers in mark pen mode, one
                        // value per accepted point, matching getMarkPenPath's use.
                        if (RoomControler.isMarkPen()) {
                            if (m_nActionMode == factoryType.ft_markerPen && m_tl_CurrentPadAction.bIsFill) {
                                float pressure = event.getPressure();
                                m_tl_CurrentPadAction.pressure.add((double) (pressure >= 1 ? 0.5f : pressure));
                            }
                        }
                        // Each accepted move appends one point to both lists.
                        m_tl_CurrentPadAction.alActionPoint.add(relativePoint(new PointF(x, y)));
                        withXY(m_tl_CurrentPadAction, relativePoint(new PointF(x, y)));
                        invalidate();
                    } else {
                        return true;
                    }
                }
                break;
            }
        }
        return true;
    }

    private float beforeLenght;

    /**
     * 触摸事件UP
     */
    public boolean onTouchUp(MotionEvent event) {
        // Reset so the next stroke's first move passes the 10 ms filter.
        lastTouchMoveTime = 0;

        if (m_nActionMode == null) return true;
        final float x = event.getX();
        final float y = event.getY();
        Rect rc = null;
        // Every case falls through into ft_Eraser, so each type gets the same finish: flag
        // touch-up, append the release point, compute the region, add to topActions, send, and
        // clear. The marker and finger cases also remove every pending FINGERWHAT message on the
        // way.
        switch (m_nActionMode) {

            case ft_markerPen:
                if (m_tl_CurrentPadAction != null) {
                    m_tl_CurrentPadAction.isThouchUp = true;
                }
            case ft_finger:
                timeHandler.removeMessages(FINGERWHAT);
            case ft_line:
            case ft_arrowLine:
                if (m_tl_CurrentPadAction != null) {
                    m_tl_CurrentPadAction.isThouchUp = true;
                }
            case ft_Rectangle:
                if (m_tl_CurrentPadAction != null) {
                    m_tl_CurrentPadAction.isThouchUp = true;
                }
            case ft_Ellipse:
                if (m_tl_CurrentPadAction != null) {
                    m_tl_CurrentPadAction.isThouchUp = true;
                }
            case ft_Text:
                if (m_tl_CurrentPadAction != null) {
                    m_tl_CurrentPadAction.isThouchUp = true;
                }
            case ft_Eraser:
                if (m_tl_CurrentPadAction != null) {
                    // For lines and shapes this second point completes the action; a rectangle or
                    // ellipse stores it as an offset from the first.
                    m_tl_CurrentPadAction.alActionPoint.add(relativePoint(new PointF(x, y)));
                    withXY(m_tl_CurrentPadAction, relativePoint(new PointF(x, y)));
                    // 计算擦除区域
                    calculateActionsRect(m_tl_CurrentPadAction);
                    //画板添加
                    getPadMgr().topActions.add(m_tl_CurrentPadAction);
                    // 发送数据
                    if (m_iSync != null) {
                        // Sent after the region is computed, so CoverArea travels with the action.
                        m_iSync.sendActions(1, m_tl_CurrentPadAction);
                    }
                    if (m_tl_CurrentPadAction.CoverArea != null && !m_tl_CurrentPadAction.CoverArea.isEmpty()) {
                        rc = m_tl_CurrentPadAction.CoverArea;
                        m_tl_CurrentPadAction = null;
                        // CoverArea was checked to be non-empty just above, so this path
                        // invalidates the whole view.
                        if (rc != null && rc.isEmpty()) {
                            invalidate(rc);
                        } else {
                            invalidate();
                        }
                    } else {
                        // Actions with no region, such as short strokes, are still kept and sent.
                        m_tl_CurrentPadAction = null;
                    }
                }
                break;

        }

        return true;

    }

    /**
     * 绘制单个action
     */
    public void paintPadAction(final TL_PadAction actionItem, Canvas canvas) {
        // Each case converts stored values back to screen pixels for the current board rectangle,
        // so a pan or resize redraws actions in the new place without changing their data; widths
        // are divided by penWidthRatio.
        PointF p1, p2;
        switch (actionItem.nActionMode) {
            case ft_line: {
                // alActionPoint acts as a cache, rebuilt from points on every draw.
                if (unWithXYLine(actionItem) == null) return;

                Paint lp = new Paint();
                lp.setColor(actionItem.nPenColor);
                lp.setStrokeWidth(actionItem.nPenWidth / penWidthRatio());
                lp.setStrokeCap(Paint.Cap.ROUND);
                lp.setAntiAlias(true);
                if (actionItem.alActionPoint.size() == 2) {
                    p1 = unRelativePoint(actionItem.alActionPoint.get(0));
                    p2 = unRelativePoint(actionItem.alActionPoint.get(1));
                } else if (actionItem.alActionPoint.size() == 1) {
                    p1 = unRelativePoint(actionItem.alActionPoint.get(0));
                    p2 = unRelativePoint(actionItem.ptSizingEnd);
                } else {
                    return;
                }
                if (p1 == null || p2 == null)
                    return;
                canvas.drawLine(p1.x, p1.y, p2.x, p2.y, lp);
                // drawActionUp fires once per new action that is not already in a list, with its
                // end point and sender; clearing isNew stops repeats on later draws.
                if (mPaintPadActionUp != null) {
                    if (actionItem.isNew && !actionItem.inList) {
                        actionItem.isNew = false;
                        mPaintPadActionUp.drawActionUp(p2, actionItem.fromID);
                    }
                }

                break;
            }
            case ft_arrowLine: {
                if (unWithXYLine(actionItem) == null) return;

                if (actionItem.alActionPoint.size() == 2) {
                    p1 = unRelativePoint(actionItem.alActionPoint.get(0));
                    p2 = unRelativePoint(actionItem.alActionPoint.get(1));
                } else if (actionItem.alActionPoint.size() == 1) {
                    p1 = unRelativePoint(actionItem.alActionPoint.get(0));
                    p2 = unRelativePoint(actionItem.ptSizingEnd);
                } else {
                    return;
                }
                if (p1 == null || p2 == null)
                    return;
                // The arrow is drawn from the first to the second point at the stored width and
                // colour.
                getArrowPath(canvas, p1, p2, actionItem.nPenColor, actionItem.nPenWidth);
                if (mPaintPadActionUp != null) {
                    if (actionItem.isNew && !actionItem.inList) {
                        actionItem.isNew = false;
                        mPaintPadActionUp.drawActionUp(p2, actionItem.fromID);
                    }
                }

                break;
            }

            case ft_finger:
                // In display mode the relative points are used as they are; otherwise they are
                // rebuilt from the scaled points.
                if (!isDisplayDraw) {
                    actionItem.alActionPoint.clear();
                    for (int i = 0; i < actionItem.points.size(); i++) {
                        actionItem.alActionPoint.add(unWithXYLinePath(actionItem.points.get(i)));
                    }
                }

                // A finger action has one or two points; more than that is not drawn.
                if (actionItem.alActionPoint.size() > 2) {
                    return;
                }
                PointF point = unRelativePoint(actionItem.alActionPoint.get(0));
                Bitmap fingerBitmap = null;
                // The bitmap's top-left sits 50 px up and left of the point.
                int x = (int) point.x - 50, y = (int) point.y - 50;
                Paint paint = new Paint();
                paint.setColor(0xffFF0000);
                paint.setStrokeWidth(3);
                fingerBitmap =
                        BitmapFactory.decodeResource(getResources(), R.drawable.tk_student_finger_tag);
                // A removal message carrying the action id is scheduled 3 s ahead only when the
                // position or sender differs from the last draw, so repeated redraws of the same
                // finger do not stack timers.
                if (fingerX != x || fingerY != y || !actionItem.fromID.equals(peerid)) {
                    Message message = new Message();
                    message.what = FINGERWHAT;
                    message.obj = actionItem.id;
                    timeHandler.sendMessageDelayed(message, 3000);
                }
                fingerX = x;
                fingerY = y;
                peerid = actionItem.fromID;
                canvas.drawBitmap(fingerBitmap, x, y, paint);
                if (mPaintPadActionUp != null) {
                    if (actionItem.isNew && !actionItem.inList) {
                        actionItem.isNew = false;
                        mPaintPadActionUp.drawActionUp(new PointF(point.x, point.y), actionItem.fromID);
                    }
                }
                break;
            case ft_markerPen:
                Paint mPaint = new Paint();
                mPaint.setAntiAlias(true);
                // A filled outline when mark pen mode is on and the action is filled; otherwise a
                // stroked centre line.
                mPaint.setStyle(RoomControler.isMarkPen() && actionItem.bIsFill ? Paint.Style.FILL : Paint.Style.STROKE);
                mPaint.setStrokeCap(Paint.Cap.ROUND);
                mPaint.setStrokeJoin(Paint.Join.ROUND);
                mPaint.setColor(actionItem.nPenColor);
                mPaint.setStrokeWidth(actionItem.nPenWidth / penWidthRatio());

                if (!isDisplayDraw) {
                    actionItem.alActionPoint.clear();
                    for (int i = 0; i < actionItem.points.size(); i++) {
                        actionItem.alActionPoint.add(unWithXYLinePath(actionItem.points.get(i)));
                    }
                }


                int number = actionItem.alActionPoint.size();
                // One or two points draw a dot at the first point instead of a path.
                if (number > 0 && number <= 2) {
                    p1 = unRelativePoint(actionItem.alActionPoint.get(0));
                    canvas.drawPoint(p1.x, p1.y, mPaint);
                    if (mPaintPadActionUp != null) {
                        // Markers report only after touch up, at their last stored point.
                        if (actionItem.isNew && actionItem.isThouchUp) {
                            actionItem.isNew = false;
                            mPaintPadActionUp.drawActionUp(new PointF(p1.x, p1.y), actionItem.fromID);
                        }
                    }
                    return;
                }
                canvas.drawPath(getMarkPenPath(actionItem), mPaint);

                if (mPaintPadActionUp != null) {
                    if (actionItem.isNew && actionItem.isThouchUp) {
                        actionItem.isNew = false;
                        PointF point1 = actionItem.points.get(actionItem.points.size() - 1);
                        point1 = unRelativePoint(unWithXYLinePath(point1));
                        mPaintPadActionUp.drawActionUp(new PointF(point1.x, point1.y), actionItem.fromID);
                    }
                }
                break;
            case ft_Ellipse: {
                if (unWithXYLine(actionItem) == null) return;

                Paint pe = new Paint();
                pe.setColor(actionItem.nPenColor);
                pe.setStrokeWidth(actionItem.nPenWidth / penWidthRatio());
                pe.setAntiAlias(true);

                if (!actionItem.bIsFill) {
                    pe.setStyle(Paint.Style.STROKE);
                }

                if (actionItem.alActionPoint.size() == 2) {
                    p1 = unRelativePoint(actionItem.alActionPoint.get(0));
                    p2 = unRelativePoint(actionItem.alActionPoint.get(1));
                } else if (actionItem.alActionPoint.size() == 1) {
                    p1 = unRelativePoint(actionItem.alActionPoint.get(0));
                    p2 = unRelativePoint(actionItem.ptSizingEnd);
                } else {
                    return;
                }
                if (p1 == null || p2 == null)
                    return;
                RectF loop_rect = new RectF();
                PointF pd;
                pd = new PointF();
                loop_rect.left = Math.min(p1.x, p2.x);
                loop_rect.top = Math.min(p1.y, p2.y);
                loop_rect.right = Math.max(p1.x, p2.x);
                loop_rect.bottom = Math.max(p1.y, p2.y);

                // A zero-size oval is grown by the stroke width to the right and down so a single
                // tap still shows; the callback point moves right by the same amount.
                if (loop_rect.top == loop_rect.bottom && loop_rect.left == loop_rect.right) {
                    loop_rect.right = Math.max(p1.x, p2.x + pe.getStrokeWidth());
                    loop_rect.bottom = Math.max(p1.y, p2.y + pe.getStrokeWidth());
                    pd.x = p2.x + pe.getStrokeWidth();
                } else {
                    pd.x = p2.x;
                }
                canvas.drawOval(loop_rect, pe);

                // Filled shapes get a stroke on top, so their outline has the same width as the
                // hollow version.
                if (actionItem.bIsFill) {
                    pe.setStyle(Paint.Style.STROKE);
                    canvas.drawOval(loop_rect, pe);
                }

                // The callback point is the end's x at the start's y.
                pd.y = p1.y;
                if (mPaintPadActionUp != null) {
                    if (actionItem.isNew && !actionItem.inList) {
                        actionItem.isNew = false;
                        mPaintPadActionUp.drawActionUp(pd, actionItem.fromID);
                    }
                }

                break;
            }
            case ft_Rectangle: {
                if (unWithXYLine(actionItem) == null) return;

                Paint pr = new Paint();
                pr.setColor(actionItem.nPenColor);
                pr.setStrokeWidth(actionItem.nPenWidth / penWidthRatio());
                pr.setAntiAlias(true);
                if (!actionItem.bIsFill) {
                    pr.setStyle(Paint.Style.STROKE);
                }
                if (actionItem.alActionPoint.size() == 2) {
                    p1 = unRelativePoint(actionItem.alActionPoint.get(0));
                    p2 = unRelativePoint(actionItem.alActionPoint.get(1));
                } else if (actionItem.alActionPoint.size() == 1) {
                    p1 = unRelativePoint(actionItem.alActionPoint.get(0));
                    p2 = unRelativePoint(actionItem.ptSizingEnd);
                } else {
                    return;
                }
                if (p1 == null || p2 == null) {
                    return;
                }
                PointF pf;
                RectF r1 = new RectF();
                r1.left = Math.min(p1.x, p2.x);
                r1.top = Math.min(p1.y, p2.y);
                r1.right = Math.max(p1.x, p2.x);
                r1.bottom = Math.max(p1.y, p2.y);
                pf = new PointF();
                // Same zero-size rule as the ellipse: a single point becomes a square the size of
                // the stroke width.
                if (r1.top == r1.bottom && r1.left == r1.right) {
                    r1.right = Math.max(p1.x, p2.x + pr.getStrokeWidth());
                    r1.bottom = Math.max(p1.y, p2.y + pr.getStrokeWidth());
                    pf.x = p2.x + pr.getStrokeWidth();
                } else {
                    r1.right = Math.max(p1.x, p2.x);
                    r1.bottom = Math.max(p1.y, p2.y);
                    pf.x = p2.x;
                }
                canvas.drawRect(r1, pr);

                if (actionItem.bIsFill) {
                    pr.setStyle(Paint.Style.STROKE);
                    canvas.drawRect(r1, pr);
                }

                pf.y = p1.y;
                if (mPaintPadActionUp != null) {
                    if (actionItem.isNew && !actionItem.inList) {
                        actionItem.isNew = false;
                        mPaintPadActionUp.drawActionUp(pf, actionItem.fromID);
                    }
                }

                break;
            }
            case ft_Text: {
                if (UnWhithXYText(actionItem) == null) return;

                TextPaint textPaint = new TextPaint();
                textPaint.setColor(actionItem.nPenColor);
                textPaint.setTextSize(actionItem.nPenWidth / penWidthRatio());
                p1 = unRelativePoint(actionItem.alActionPoint.get(0));
                canvas.save();
                if (p1 == null)
                    return;
                StaticLayout layout = null;
                // Layout width runs from the anchor to the canvas's right edge; an anchor beyond
                // it falls back to the full canvas width.
                if (canvas.getWidth() > p1.x) {
                    layout = new StaticLayout(actionItem.sText, textPaint, (int) (canvas.getWidth() - p1
                            .x), Layout.Alignment.ALIGN_NORMAL, 1.f, 0.0f, true);
                } else {
                    layout = new StaticLayout(actionItem.sText, textPaint, canvas.getWidth(), Layout.Alignment
                            .ALIGN_NORMAL, 1.f, 0.0f, true);
                }
                // StaticLayout draws from (0,0), so the canvas is moved to the anchor and restored
                // afterwards.
                canvas.translate(p1.x, p1.y);
                layout.draw(canvas);
                canvas.restore();

                if (mPaintPadActionUp != null) {
                    if (actionItem.isNew && !actionItem.inList) {
                        actionItem.isNew = false;
                        mPaintPadActionUp.drawActionUp(p1, actionItem.fromID);
                    }
                }

                break;
            }
            case ft_Eraser: {
                Paint vp = new Paint();
                // CLEAR makes covered pixels transparent in the layer PaintBk opened, so earlier
                // strokes vanish and the white background below shows.
                vp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                vp.setAntiAlias(true); //抗锯齿功能
                vp.setStyle(Paint.Style.STROKE);
                vp.setStrokeJoin(Paint.Join.ROUND);    //交界处更圆滑
                vp.setStrokeCap(Paint.Cap.ROUND);
                vp.setStrokeWidth(actionItem.nPenWidth / penWidthRatio());
                actionItem.alActionPoint.clear();
                for (int i = 0; i < actionItem.points.size(); i++) {
                    actionItem.alActionPoint.add(unWithXYLinePath(actionItem.points.get(i)));
                }
                // Two points or fewer draw a single erase dot at the first point.
                if (actionItem.alActionPoint.size() <= 2) {                                // 单击的擦除
                    p1 = unRelativePoint(actionItem.alActionPoint.get(0));
                    canvas.drawPoint(p1.x, p1.y, vp);
                    return;
                }
                Path path = getMarkPenPath(actionItem);
                canvas.drawPath(path, vp);
                break;
            }
        }
    }

    /**
     * Maps a view-pixel point to fractions of the board rectangle; (270, 130) on a board at (20,
     * 30) sized 1000x400 gives (0.25, 0.25). A pending m_orgRcBK is used once and cleared.
     */
    public PointF relativePoint(PointF pf) {
        PointF rp = new PointF();
        if (m_orgRcBK != null) {
            rp.x = (pf.x - m_orgRcBK.left) / (m_orgRcBK.width());
            rp.y = (pf.y - m_orgRcBK.top) / (m_orgRcBK.height());
            m_orgRcBK = null;
        } else {
            rp.x = (pf.x - m_rcBK.left) / (m_rcBK.width());
            rp.y = (pf.y - m_rcBK.top) / (m_rcBK.height());
        }

        return rp;
    }


    /**
     * Inverse of relativePoint on the current board rectangle; a null input yields a point at
     * (0,0).
     */
    public PointF unRelativePoint(PointF pf) {
        PointF rp = new PointF();
        if (pf != null) {
            rp.x = m_rcBK.left + m_rcBK.width() * pf.x;
            rp.y = m_rcBK.top + m_rcBK.height() * pf.y;
        }
        return rp;
    }

    /**
     * @param canvas 直接进行绘制的画布
     * @param sp     起点
     * @param ep     终点
     */
    public void getArrowPath(Canvas canvas, PointF sp, PointF ep, int penColor, int penWidth) {
        // Draws a line and a filled triangular head whose height is 1.5 times the line width and
        // whose half-width equals it, so each side meets the line at atan(2/3), about 33.7
        // degrees. The tip lies that height beyond ep. Example: (0,0) to (100,0) at width 6 gives
        // a tip at (109,0) and base corners at (100,-6) and (100,6).
        float lineWidth = penWidth / penWidthRatio();
        double L = lineWidth; // 底边垂线长度
        double H = 4.5 * L / 3.0; // 箭头高度
        double awrad = Math.atan(L / H); // 箭头角度
        double arraow_len = Math.sqrt(H * H + L * L); // 箭头的长度
        boolean isSLsitEP = false;  //两点重叠时
        // When ep lies within 1 px right of and below sp, ep.x is pushed right by the stored width
        // so a direction exists; this changes the caller's point object, and the line then draws
        // as a dot at sp.
        if (ep.x - sp.x <= 1 && ep.x - sp.x >= 0 && ep.y - sp.y <= 1 && ep.y - sp.y >= 0) {
            isSLsitEP = true;
            ep.x += penWidth;
        }
        double lineLen = Math.sqrt((ep.y - sp.y) * (ep.y - sp.y) + (ep.x - sp.x) * (ep.x - sp.x));
        double newLen = H + lineLen;
        // 箭头顶点沿线方向延长H
        float tipX = (float) ((isSLsitEP ? (double) sp.x : ep.x) + ((ep.x - sp.x) * newLen / lineLen - (ep.x - sp.x)));
        float tipY = (float) (ep.y + (newLen * (ep.y - sp.y) / lineLen - (ep.y - sp.y)));
        // The wing vectors are the tip direction turned by plus and minus the head angle and
        // scaled to the head's slant length; subtracting them from the tip gives the two base
        // corners.
        double[] arrXY_1 = rotateVec(tipX - sp.x, tipY - sp.y, awrad, true, arraow_len);
        double[] arrXY_2 = rotateVec(tipX - sp.x, tipY - sp.y, -awrad, true, arraow_len);
        double x_3 = tipX - arrXY_1[0]; // (x3,y3)是第一端点
        double y_3 = tipY - arrXY_1[1];
        double x_4 = tipX - arrXY_2[0]; // (x4,y4)是第二端点
        double y_4 = tipY - arrXY_2[1];

        // The base corners are truncated to whole pixels.
        Double X3 = new Double(x_3);
        int x3 = X3.intValue();
        Double Y3 = new Double(y_3);
        int y3 = Y3.intValue();
        Double X4 = new Double(x_4);
        int x4 = X4.intValue();
        Double Y4 = new Double(y_4);
        int y4 = Y4.intValue();
        // 画线
        Paint paintLine = new Paint();
        paintLine.setColor(penColor);
        paintLine.setAntiAlias(true); //抗锯齿功能
        paintLine.setStrokeCap(Paint.Cap.ROUND);
        paintLine.setStrokeWidth(lineWidth);
        canvas.drawLine(sp.x, sp.y, isSLsitEP ? sp.x : ep.x, isSLsitEP ? sp.y : ep.y, paintLine);

        Path triangle = new Path();
        triangle.moveTo(tipX, tipY);
        triangle.lineTo(x3, y3);
        triangle.lineTo(x4, y4);
        triangle.close();
        Paint paintArrow = new Paint();
        paintArrow.setColor(penColor);
        paintArrow.setAntiAlias(true); //抗锯齿功能
        canvas.drawPath(triangle, paintArrow);

    }

    /**
     * Builds a smoothed path through the stroke points in screen pixels: each point is a control
     * point and the midpoints between neighbours are curve ends, with the last curve ending on the
     * last point. Returns null for other types; at least one point is required.
     */
    public Path getEraserPath(TL_PadAction action) {
        if (action.nActionMode != factoryType.ft_Eraser && action.nActionMode != factoryType.ft_markerPen) {
            return null;
        }
        int len = action.alActionPoint.size();
        Path path = new Path();
        PointF firstP = unRelativePoint(action.alActionPoint.get(0));
        path.moveTo(firstP.x, firstP.y);
        float control_x = 0;
        float control_y = 0;
        for (int i = 0; i < len; i++) {
            PointF point = unRelativePoint(action.alActionPoint.get(i));
            if (i == len - 1) {
                path.quadTo(control_x, control_y, point.x, point.y);
            } else {
                PointF nextP = unRelativePoint(action.alActionPoint.get(i + 1));
                control_x = (nextP.x + point.x) / 2;
                control_y = (nextP.y + point.y) / 2;
                path.quadTo(point.x, point.y, control_x, control_y);
            }
        }
        return path;
    }

    /**
     * Rotates (px, py) by ang radians with the standard rotation matrix and, when isChLen is set,
     * rescales the result to newLen; getArrowPath passes true in both of its calls.
     */
    public double[] rotateVec(double px, double py, double ang, boolean isChLen, double newLen) {

        double mathstr[] = new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0] = vx;
            mathstr[1] = vy;
        }
        return mathstr;
    }

    /**
     * Returns a new bitmap scaled to the given size with filtering; 200x100 to 400x50 scales x by
     * 2 and y by 0.5.
     */
    public Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Hiding takes effect only when RoomControler.isHideDrawPath() is true, while showing takes
     * effect at once; postInvalidate allows calls off the UI thread.
     */
    public void setHideDraw(boolean hideDraw) {
        isHideDraw = hideDraw;
        if (hideDraw && !RoomControler.isHideDrawPath()) {
            isHideDraw = false;
        }
        postInvalidate();
    }

    /**
     * The manager also becomes the sync target, so finished actions are sent through it.
     */
    public void setPadMgr(SharePadMgr mgr) {
        m_thisPadMgr = mgr;
        this.setSyncInterface(mgr);
    }

    public SharePadMgr getPadMgr() {
        return m_thisPadMgr;
    }

    public void setPaintScaleUpdate(OnPaintPadLinkQuareroListener listener) {
        linkQuareroListener = listener;
    }

    public void setSyncInterface(FaceShareControl f) {
        m_iSync = f;
    }

    /**
     * Read on the next touch down; a stroke already in progress keeps its type.
     */
    public void setToolsType(ToolsType toolsType) {
        mToolsType = toolsType;
    }

    public void setmToolsEraserWidth(int mToolsEraserWidth) {
        this.mToolsEraserWidth = mToolsEraserWidth;
    }

    public void setmToolsFontColor(int mToolsFontColor) {
        this.mToolsFontColor = mToolsFontColor;
    }

    public void setmToolsFontSize(int mToolsFontSize) {
        this.mToolsFontSize = mToolsFontSize;
    }

    public void setmToolsFormColor(int mToolsFormColor) {
        this.mToolsFormColor = mToolsFormColor;
    }

    public void setmToolsFormType(ToolsFormType mToolsFormType) {
        this.mToolsFormType = mToolsFormType;
    }

    public void setmToolsFormWidth(int mToolsFormWidth) {
        this.mToolsFormWidth = mToolsFormWidth;
    }

    public void setmToolsPenColor(int mToolsPenColor) {
        this.mToolsPenColor = mToolsPenColor;
    }

    /**
     * Read on the next pen down, not by a stroke already started.
     */
    public void setmToolsPenProgress(int mToolsPenProgress) {
        this.mToolsPenProgress = mToolsPenProgress;
    }

    public void setmToolsPenType(ToolsPenType mToolsPenType) {
        this.mToolsPenType = mToolsPenType;
    }

    /**
     * Size of the rectangle fitted in CheckBkImageSize, with its centring padding below.
     */
    private int bluePenRectHid;
    private int bluePenRectWid;
    private int bluePenRectPaddingTop;
    private int bluePenRectPaddingLeft;

    /**
     * Display views listen for top-data changes and page views for board changes; both callbacks
     * only schedule a redraw.
     */
    @Override
    public void onAttachedToWindow() {
        if (isDisplayDraw) {
            getPadMgr().addOnTopDataChangeListener(this);
        } else if (getPadMgr() != null) {
            getPadMgr().addOnBlackBordDataChangeListener(this);
        }
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        // Both listeners are removed whichever one was added.
        getPadMgr().removeOnBlackBordDataChangeListener(this);
        getPadMgr().removeOnTopDataChangeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Reused paint for the white board fill in PaintBk.
     */
    Paint linePaint = new Paint();

    @Override
    public void onRefresh() {
        // The callback may arrive on another thread, so the redraw is posted to the main looper of
        // the manager's board context.
        new Handler(getPadMgr().blackBordContext.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    @Override
    public void onBlackBordChange() {
        new Handler(getPadMgr().blackBordContext.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    public void setWhiteBoardbackgroundIndex(int index) {
        colorIndex = index;
    }

    private String[] whiteBoardbackground = {"#f5ffffff", "#000000", "#415646", "#ffc973", "#5d4245", "#9ad0ea", "#756691", "#558289"};

    private int colorIndex = -1;

    /**
     * Exact float comparison of all four edges.
     */
    public boolean equalRect(RectF r1, RectF r2) {
        return (r1.left == r2.left && r1.top == r2.top && r1.right == r2.right && r1.bottom == r2.bottom);
    }

    /**
     * This removes the finger action whose id came with the message from the current page's list.
     * When that list ends up empty, its page entry is removed from the map.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The list is looked up again at delivery time, under whatever page is current then.
            switch (msg.what) {
                case FINGERWHAT:
                    String id = (String) msg.obj;
                    ShowPageBean pb = getPadMgr().mCurrentShareDocBlackBord;
                    String ftpath = pb.getFileData().getFileid() + "-" + pb.getFileData().getCurrpage();
                    List<TL_PadAction> items = getPadMgr().mSumLettyBlackBord.get(ftpath);
                    if (items != null && !items.isEmpty()) {
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).id.equals(id)) {
                                items.remove(i);
                                if (items.size() == 0) {
                                    getPadMgr().mSumLettyBlackBord.remove(ftpath);
                                    break;
                                }
                            }
                        }
                    }
                    // Redraws whether or not a matching action was found.
                    postInvalidate();
                    break;
            }
        }
    };

    /**
     * Sender of the last drawn finger action, compared with the next one to decide whether a new
     * removal timer is needed.
     */
    private String peerid = "";

}
