/*
 * Draws the shared whiteboard annotations of the current document page and turns local touches
 * into TL_PadAction strokes that are stored and sent to other participants. A touch passes the
 * permission checks in onTouchEvent and then goes to onTouchDown, onTouchMove and onTouchUp. These
 * build m_tl_CurrentPadAction with two point lists: alActionPoint holds fractions of the board
 * rectangle m_rcBK, and points holds a transmission space 960 units high and
 * 960*m_nOldWidth/m_nOldHeight units wide. On touch-up the stroke gets a hit region, joins
 * SharePadMgr.topActions and goes out through FaceShareControl.sendActions. onDraw paints the page
 * background in paintBk, then PaintActions turns each stored action of the page back into pixels
 * and paintPadAction draws it. The SharePadMgr holds the per-page action lists that PaintActions
 * reads and reorders, and its change callbacks make this view redraw on the main thread.
 */
package com.talmeno.common;

import android.annotation.SuppressLint;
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.talmeno.Constant;
import com.talmeno.R;
import com.talmeno.bean.LaserPenBean;
import com.talmeno.bean.ShowPageBean;
import com.talmeno.bean.TL_PadAction;
import com.talmeno.custom.WhiteInputPop;
import com.talmeno.interfaces.EditTextInputControl;
import com.talmeno.interfaces.FaceShareControl;
import com.talmeno.interfaces.OnPaintPadLinkQuareroListener;
import com.talmeno.interfaces.OnSendClickListener;
import com.talmeno.interfaces.PaintPadActionUp;
import com.talmeno.manage.SharePadMgr;
import com.talmeno.manage.WBSession;
import com.talmeno.manage.WhiteBoardConfig;
import com.talmeno.utils.ColorUtils;
import com.talmeno.utils.MarkPenUtils;
import com.talmeno.utils.Tools;
import com.velmeren.room.TKRoomManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Setup order matters. setPadMgr, which also sets the sync target, and setDrawShow must run before
 * the view is attached, because onAttachedToWindow picks the listener kind from isDisplayDraw and
 * calls into the pad manager. initInputPop must run before the text tool is used. A reference size
 * from setDrawSize, or a laid-out view size, must exist before drawing, since every coordinate
 * conversion divides by m_nOldHeight.
 */
public class PaintPad extends View implements SharePadMgr.DataChangeListener, SharePadMgr.TopDataChangeListener {
    /**
     * Shared pad state read by this view: the current document (mCurrentShareDoc), the per-page
     * action map mSumLetty keyed by fileid-page, topActions, the laser position and the UUID used
     * in action ids.
     */
    private SharePadMgr m_thisPadMgr;
    private Context mContext;

    /**
     * Fill flag chosen on touch-down from the tool sub-type. It is copied into each new action's
     * bIsFill, and for the marker pen it also decides whether the pressure-outline path is used.
     */
    private boolean m_bActionfill;
    private PaintPadActionUp mPaintPadActionUp;
    private EditTextInputControl mEditTextInputControl;
    /**
     * The stroke being drawn locally, or null; at most one exists at a time. onTouchDown creates
     * it only when null, onTouchUp and onInsertText send it and reset it to null, and PaintActions
     * drops it if the page changed under it.
     */
    private TL_PadAction m_tl_CurrentPadAction=null;

    /**
     * Drawing mode picked on the last touch-down. It is not cleared between touches, so a later
     * touch whose tool sub-type maps to nothing keeps the previous mode. It stays null until the
     * first mapped tool touches down, and while null every touch handler returns early.
     */
    private TL_PadAction.factoryType m_nActionMode=null;
    private int m_nPenWidth=10;
    private int m_nPenColor=Color.parseColor("#000000");

    /**
     * Board rectangle at its unpanned origin, from (0,0) to (m_nOldWidth,m_nOldHeight); m_rcBK
     * starts as a copy of it.
     */
    private RectF m_rcOriginBK=new RectF();
    /**
     * Reference drawing size; -1 means not yet known, in which case checkBkImageSize takes the
     * view's current size. The transmission width 960*w/h and penWidthRatio both derive from these
     * two values, so a height of zero makes the scale infinite.
     */
    private int m_nOldWidth=-1,m_nOldHeight=-1;

    /**
     * Board rectangle in view pixels, possibly panned by SyncOffset. relativePoint and
     * unRelativePoint map between pixels and fractions of this rectangle, and paintBk recomputes
     * it while it is empty.
     */
    private RectF m_rcBK=new RectF();
    /**
     * One-shot copy of m_rcBK taken when the text popup opens. The next relativePoint call
     * converts against it and then sets it back to null.
     */
    private RectF m_orgRcBK=null;
    private int m_nBitHashCode=0;
    private FaceShareControl m_iSync;

    /**
     * Half-width in pixels of the hit band around lines and pen segments. It is also the margin
     * added outside rectangles and ellipses in calculateActionsRect, and removed inside them for
     * hollow shapes.
     */
    private final static int ActionBorder=15;
    private boolean isMove=false;
    private float beforeLenght;
    private boolean isZoom;
    private PointF mfMovePoint=new PointF();
    private float downX,downY;
    private ToolsType mToolsType=ToolsType.defaule;
    private ToolsPenType mToolsPenType=ToolsPenType.fountainPen;
    private int mToolsPenColor=Color.parseColor("#000000");
    private int mToolsPenProgress=5;
    private int mToolsFontColor=Color.parseColor("#000000");
    private int mToolsFontSize=18;
    private ToolsFormType mToolsFormType=ToolsFormType.hollow_rectangle;
    private int mToolsFormColor=Color.parseColor("#000000");
    private int mToolsFormWidth=5;
    private int mToolsEraserWidth=10;
    private String filePath;
    private long lastTouchMoveTime;
    private boolean isRealTimeRender; //渲染状态
    private int movePaintCount;
    private boolean isScreenShot;
    private boolean isDisplayDraw=false;
    private boolean isHideDraw = false;
    private RadialGradient radialGradient;
    private String UUID;
    private OnPaintPadLinkQuareroListener linkQuareroListener;
    private String peerid="";
    private PaintPadMoveInterface mPaintPadMoveInterface ;
    /**
     * When true, a role 2 or 98 user without drawing rights has touches consumed (returned true)
     * instead of passed on to the views below.
     */
    private boolean isInterceptTouch=true;
    int padSizeMode=2;

    /**
     * Size and centring padding of the largest 1:1.414 portrait rectangle that fits the board,
     * recomputed in checkBkImageSize. Each call updates only one padding field; the other keeps
     * its earlier value.
     */
    private int bluePenRectWid;
    private int bluePenRectHid;
    private int bluePenRectPaddingLeft;
    private int bluePenRectPaddingTop;
    /**
     * Whiteboard background palette. paintBk picks an entry by colorIndex, which
     * WBSession.whiteboardcolorIndex overrides with its value minus one when that lands inside the
     * array.
     */
    private String[] whiteBoardbackground={"#ffffff","#000000","#415646","#ffc973","#5d4245","#9ad0ea","#756691","#558289"};
    private int colorIndex=0;
    Paint linePaint=new Paint();

    public void setContext(Context context){
        mContext=context;
    }

    /**
     * Selecting ToolsType.defaule makes onTouchEvent return false, so touches fall through to
     * other views and nothing is drawn.
     */
    public void setToolsType(ToolsType toolsType){
        mToolsType=toolsType;
    }

    public void setmToolsPenType(ToolsPenType toolsPenType){
        mToolsPenType=toolsPenType;
    }

    public void setmToolsPenColor(int color){
        mToolsPenColor=color;
    }

    /**
     * Stored only; it becomes m_nPenWidth on the next pen touch-down.
     */
    public void setmToolsPenProgress(int progress){
        mToolsPenProgress=progress;

    }

    public void setmToolsFontColor(int color){
        mToolsFontColor=color;
    }

    /**
     * Used as the text action's nPenWidth; the drawn text size is this value divided by
     * penWidthRatio.
     */
    public void setmToolsFontSize(int fontsize){
        mToolsFontSize=fontsize;
    }

    public void setmToolsFormType(ToolsFormType toolsFormType){
        mToolsFormType=toolsFormType;
    }

    public void setmToolsFormColor(int color){
        mToolsFormColor=color;
    }

    public void setmToolsFormWidth(int wid){
        mToolsFormWidth=wid;
    }

    public void setmToolsEraserWidth(int wid){
        mToolsEraserWidth=wid;
    }

    /**
     * paintBk may overwrite this whenever WBSession provides a valid index for a whiteboard page.
     */
    public void setWhiteBoardbackgroundIndex(int index){
        colorIndex=index;
    }

    /**
     * When true, the view shows only topActions over a transparent background. Set it before
     * attachment, because onAttachedToWindow registers the top-data listener instead of the data
     * listener according to it.
     */
    public void setDrawShow(boolean isDisplayDraw){
        this.isDisplayDraw=isDisplayDraw;
    }

    public void setmEditTextInputControl(EditTextInputControl editTextInputControl){
        mEditTextInputControl=editTextInputControl;
    }

    public void setPaintScaleUpdate(OnPaintPadLinkQuareroListener listener){
        linkQuareroListener=listener;
    }

    public void setPaintPadMoveInterface(PaintPadMoveInterface paintPadMoveInterface) {
        mPaintPadMoveInterface = paintPadMoveInterface;
    }

    public void setInterceptTouch(boolean interceptTouch) {
        isInterceptTouch = interceptTouch;
    }

    /**
     * Message code for the delayed removal of a finger mark. paintPadAction sends it, and a marker
     * or finger touch-up cancels it.
     */
    private static final int FINGERWHAT = 10010;
    /**
     * Top-left of the last finger mark in pixels. A new removal timer is queued only when the mark
     * moves or comes from a sender other than peerid.
     */
    private int fingerX,fingerY;
    /**
     * Returns the fill outline for a filled marker stroke when RoomControler.isMarkPen() is on.
     * MarkPenUtils turns the relative points (with m_rcBK), the pressures and the pen width into
     * outline points, and the loop joins them with quadratic curves. Each curve uses an outline
     * point as its control point and ends at the midpoint to the next point. Any other case gets
     * the open centre-line path from getEraserPath.
     */
    public Path getMarkPenPath(final TL_PadAction m_tl_CurrentPadAction) {
        if (RoomControler.isMarkPen() && m_tl_CurrentPadAction.bIsFill) {
            List<PointF> allPoints = MarkPenUtils.getStroke(MarkPenUtils.getRealList(m_tl_CurrentPadAction.alActionPoint, m_rcBK),
                    m_tl_CurrentPadAction.pressure,m_tl_CurrentPadAction.nPenWidth);
            // The outline list must hold at least one point, because its first element is read
            // without a size check.
            int allPointSize = allPoints.size();
            Path path = new Path();

            PointF it = allPoints.get(0); //获取第一个点
            path.moveTo(it.x, it.y);        //将当前点作为path的起始点
            for (int i = 0; i < allPointSize; i++) {      //循环针对每个点进行处理
                PointF nextit = allPoints.get(i);  //获取当前点
                if (i == (allPointSize - 1)) {    //最后一个点，连回起始点闭合轮廓
                   // The last curve ends at the midpoint between the final and first outline
                   // points, and the straight line then returns to the first point, so the outline
                   // ends where it began.
                   float beizerX=(it.x + nextit.x) / 2; //求出中点
                    path.quadTo(nextit.x, nextit.y, beizerX, (it.y + nextit.y) / 2);
                    path.lineTo(it.x, it.y);
                } else {
                    PointF nnit = allPoints.get(i+1); //获取下一个点
                    float a = (nnit.x + nextit.x) / 2; //求出中点
                    path.quadTo(nextit.x, nextit.y, a, (nnit.y + nextit.y) / 2);
                }
            }
            path.close();
            return path;
        } else {
            return getEraserPath(m_tl_CurrentPadAction);
        }
    }

    /**
     * Appends to path a band about ActionBorder pixels wide on each side of segment p1–p2, used as
     * the hit area of lines and pen segments. ratDown and ratUp are the x and y parts of the
     * perpendicular offset. For (0,0)–(100,0) the length is 100, ratDown is 0 and ratUp is 15,
     * giving corners (0,15), (0,-15), (100,15) and (100,-15).
     */
    public void getShotlineHotPath(Path path,PointF p1,PointF p2){

        // Orders the ends so p1 is the leftmost; the sign choice below then depends only on
        // whether the segment goes down or up.
        if(p1.x>=p2.x){
            PointF pointF1=p1;
            p1=p2;
            p2=pointF1;
        }
        float width=ActionBorder;
        float voidHeight=(float) Math.sqrt((p1.y-p2.y)*(p1.y-p2.y)+(p1.x-p2.x)*(p1.x-p2.x));
        float ratUp=0,ratDown=0;
        // A zero-length segment leaves both offsets at 0, so all four corners coincide and the
        // band is empty.
        if(voidHeight!=0){
            ratDown=Math.abs(p1.y-p2.y)*width/voidHeight;
            ratUp = Math.abs(p1.x-p2.x)*width/voidHeight;
        }
        PointF PpointF1=new PointF();
        PointF PpointF2=new PointF();
        PointF PpointF3=new PointF();
        PointF PpointF4=new PointF();
        // For a segment going down to the right, the perpendicular offset has opposite x and y
        // signs; otherwise the signs match. That is why only the x offsets flip between the
        // branches while the y offsets stay the same.
        if(p1.y<=p2.y){
            PpointF1.x=p1.x-ratDown;
            PpointF2.x=p1.x+ratDown;
            PpointF3.x=p2.x-ratDown;
            PpointF4.x=p2.x+ratDown;
        }else{
            PpointF1.x=p1.x+ratDown;
            PpointF2.x=p1.x-ratDown;
            PpointF3.x=p2.x+ratDown;
            PpointF4.x=p2.x-ratDown;
        }
        PpointF1.y=p1.y+ratUp;
        PpointF2.y=p1.y-ratUp;
        PpointF3.y=p2.y+ratUp;
        PpointF4.y=p2.y-ratUp;

        // The outline runs through corners 1, 2, 4 and 3. Each quadTo uses a corner as control
        // point and ends halfway to the next corner, so the corners at 2 and 4 are rounded; lineTo
        // and close finish the shape.
        PointF pointF1 = PpointF1;  //获取起始点
        path.moveTo(pointF1.x, pointF1.y);

        float a = (PpointF2.x + PpointF1.x) / 2; //求出中点
        path.quadTo(PpointF1.x, PpointF1.y, a, (PpointF2.y + PpointF1.y) / 2);

        a = (PpointF4.x + PpointF2.x) / 2; //求出中点
        path.quadTo(PpointF2.x, PpointF2.y, a, (PpointF4.y + PpointF2.y) / 2);

        path.quadTo(PpointF4.x,PpointF4.y,(PpointF4.x+PpointF3.x)/2,(PpointF3.y+PpointF4.y)/2);
        path.lineTo(PpointF3.x,PpointF3.y);
        path.close();
    }

    /**
     * Layout-inflation constructor.
     */
    public PaintPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Forces software rendering for this view; eraser strokes are drawn with a PorterDuff
        // CLEAR paint into the layer opened in paintBk.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

    }

    /**
     * Gate for drawing input, checked in order. Before class begins only role 0 gets past, role 6
     * never does, and roles 2 and 98 need totalauthority or isCanDraw. Finally every role needs
     * isCanDraw and a tool other than defaule. Returning false lets the touch reach views below.
     * Accepted events go to the down, move and up handlers, but a two-pointer event is reported as
     * not handled after dispatch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!Constant.isClassBegin&&TKRoomManager.getInstance().getMySelf().getRole() != 0){
            return false;
        }
        if(TKRoomManager.getInstance().getMySelf().getRole()==6){
            return false;
        }

        if (TKRoomManager.getInstance().getMySelf().getRole() == 0) {

            if (mToolsType == ToolsType.defaule
                    ) {
                return false;
            }

        } else if (TKRoomManager.getInstance().getMySelf().getRole() == 2 || TKRoomManager.getInstance().getMySelf().getRole() == 98){
            // With either right, only the tool choice matters here. Without both, the touch is
            // swallowed when isInterceptTouch is set and otherwise continues to the checks below.
            if ((Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("totalauthority"))
                    || TKRoomManager.getInstance().getMySelf().isCanDraw())) {
                if(mToolsType==ToolsType.defaule){
                    return false;
                }
            } else if (!Tools.isTure(TKRoomManager.getInstance().getMySelf().getProperties().get("totalauthority"))
               && !Tools.isTure(TKRoomManager.getInstance().getMySelf().isCanDraw())){
                if(isInterceptTouch){
                    return true;
                }
            }

        }
        if (!TKRoomManager.getInstance().getMySelf().isCanDraw()) {
            return false;
        }
        if(mToolsType==ToolsType.defaule){
            return false;
        }

        // Read before dispatch; when two pointers are down, the handlers still run but the event
        // is reported as not handled.
        int pointerCount = event.getPointerCount();
        boolean consumeEvent;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The down time feeds the quick-tap check in onTouchUp. Resetting isRealTimeRender
                // lets the next marker move start a new 500 ms partial-send chain.
                pointerDownTime=System.currentTimeMillis();
                isRealTimeRender=false;
                consumeEvent=onTouchDown(event);
                break;
            // A second finger runs the same down logic; onTouchDown does not start a new stroke
            // while one is in progress.
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerDownTime=System.currentTimeMillis();
                isRealTimeRender=false;
                consumeEvent=onTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                consumeEvent = onTouchMove(event);
                if (consumeEvent) {
                    // A handled move stops the parent, such as a scroll container, from
                    // intercepting the rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            // Lifting any pointer finishes the current stroke, even while another finger stays
            // down.
            case MotionEvent.ACTION_POINTER_UP:
                isRealTimeRender=false;
                isZoom = false;
                consumeEvent=onTouchUp(event);
                break;
            case MotionEvent.ACTION_UP:
                isRealTimeRender=false;
                isZoom = false;
                consumeEvent=onTouchUp(event);
                break;
            // Cancel falls through to default; the stroke in progress is neither finished nor sent
            // here.
            case MotionEvent.ACTION_CANCEL:
                isZoom = false;
            default:
                consumeEvent = true;
        }
        if(pointerCount==2){
            return false;
        }
        // Both branches defer to View.onTouchEvent; a consumed event first blocks parent
        // interception.
        if (consumeEvent) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return super.onTouchEvent(event);
        } else {
            return super.onTouchEvent(event);
        }



    }

    /**
     * Maps the current tool and its sub-type to an action mode, fill flag, pen width and colour.
     * It then starts a new TL_PadAction at the touch point, or opens the text popup for the text
     * tool. It always returns true, also for touches outside m_rcBK, which are consumed but start
     * nothing.
     */
    public boolean onTouchDown(MotionEvent event){
        if (isMove && mToolsType == ToolsType.defaule) {
            mfMovePoint.x = event.getX();
            mfMovePoint.y = event.getY();
            return true;
        }

        // Sub-type mapping: the fountain pen is a filled marker, the nite pen an unfilled marker
        // with a recoloured pen, and line and arrows map directly. Hollow and solid shapes differ
        // only in the fill flag.
        if(mToolsType==ToolsType.finger){
            m_nActionMode= TL_PadAction.factoryType.ft_finger;
            m_bActionfill=true;
        }else if(mToolsType==ToolsType.pen){
            if(mToolsPenType==ToolsPenType.fountainPen){
                m_nActionMode= TL_PadAction.factoryType.ft_markerPen;
                m_bActionfill=true;
            }else if(mToolsPenType==ToolsPenType.nitePen){
                m_nActionMode= TL_PadAction.factoryType.ft_markerPen;
                m_bActionfill=false;
            }else if(mToolsPenType==ToolsPenType.line){
                m_nActionMode= TL_PadAction.factoryType.ft_line;
                m_bActionfill=true;
            }else if(mToolsPenType==ToolsPenType.arrows){
                m_nActionMode= TL_PadAction.factoryType.ft_arrowLine;
                m_bActionfill=true;
            }
            // Width and colour are copied from the tool settings at touch-down, so later setter
            // calls do not change a stroke in progress.
            m_nPenWidth=mToolsPenProgress;
            m_nPenColor=mToolsPenColor;
        }else if(mToolsType==ToolsType.font){
            m_nActionMode= TL_PadAction.factoryType.ft_Text;
            m_bActionfill=true;
            m_nPenWidth=mToolsFontSize;
            m_nPenColor=mToolsFontColor;
        }else if(mToolsType==ToolsType.form){
            if(mToolsFormType==ToolsFormType.hollow_rectangle){
                m_nActionMode= TL_PadAction.factoryType.ft_Rectangle;
                m_bActionfill=false;
            }else if(mToolsFormType==ToolsFormType.solid_rectangle){
                m_nActionMode= TL_PadAction.factoryType.ft_Rectangle;
                m_bActionfill=true;
            }else if(mToolsFormType==ToolsFormType.hollow_circle){
                m_nActionMode= TL_PadAction.factoryType.ft_Ellipse;
                m_bActionfill=false;
            }else if(mToolsFormType==ToolsFormType.solid_circle){
                m_nActionMode= TL_PadAction.factoryType.ft_Ellipse;
                m_bActionfill=true;
            }
            m_nPenWidth=mToolsFormWidth;
            m_nPenColor=mToolsFormColor;
        }else if(mToolsType==ToolsType.eraser){
            // The eraser sets only the width; its colour stays whatever the last tool left in
            // m_nPenColor, and the eraser is drawn with a CLEAR paint.
            m_nActionMode= TL_PadAction.factoryType.ft_Eraser;
            m_bActionfill=true;
            m_nPenWidth=mToolsEraserWidth;
        }

        // No tool has mapped to a mode yet, so there is nothing to start.
        if (m_nActionMode==null) {
            return true;
        }
        // Touches outside the board rectangle start nothing, which keeps the first point of a
        // stroke within 0..1.
        if(event.getX()<m_rcBK.left || event.getX()>m_rcBK.right ||
                event.getY()<m_rcBK.top || event.getY()>m_rcBK.bottom ){
            return true;
        }

        downX=event.getX();
        downY=event.getY();
        switch(m_nActionMode){
            case ft_line:
            case ft_finger:
            case ft_markerPen:
            case ft_Eraser:
            case ft_Ellipse:
            case ft_Rectangle:
            case ft_arrowLine:
                // A stroke already in progress, for example when a second finger goes down, is
                // kept and no new one starts.
                if (m_tl_CurrentPadAction!=null) {
                    break;
                }
                m_tl_CurrentPadAction= new TL_PadAction();
                // The action id joins the pad UUID with the document id and page; for file id 12
                // and page 3 it ends in ###_SharpsChange_12_3. sID is only the object's hash code
                // as text.
                UUID = getPadMgr().getUUID();
                m_tl_CurrentPadAction.sID = m_tl_CurrentPadAction.hashCode()+ "";
                m_tl_CurrentPadAction.nDocID = getPadMgr().mCurrentShareDoc.getFileData().getFileid();
                m_tl_CurrentPadAction.nPage = String.valueOf(getPadMgr().mCurrentShareDoc.getFileData().getCurrpage());
                m_tl_CurrentPadAction.nActionMode = m_nActionMode;
                m_tl_CurrentPadAction.id = UUID + "###_SharpsChange_" + m_tl_CurrentPadAction.nDocID + "_" + m_tl_CurrentPadAction.nPage;
                m_tl_CurrentPadAction.boardType = 0;
                m_tl_CurrentPadAction.nPenWidth = m_nPenWidth;
                // The unfilled marker's colour is rebuilt from its red, green and blue parts by
                // ColorUtils.toHexArgb, with 80 as the first argument. All other modes keep the
                // chosen colour as is.
                if (m_nActionMode == TL_PadAction.factoryType.ft_markerPen &&
                        !m_bActionfill) {
                    Integer[] integers = ColorUtils.RGB(m_nPenColor);
                    String colorValue = ColorUtils.toHexArgb(80 ,
                            integers[0], integers[1], integers[2]);
                    m_tl_CurrentPadAction.nPenColor = Color.parseColor(colorValue);
                } else {
                    m_tl_CurrentPadAction.nPenColor = m_nPenColor;
                }
                m_tl_CurrentPadAction.bIsFill = m_bActionfill;
                m_tl_CurrentPadAction.isDraw = true;
                m_tl_CurrentPadAction.mClear = 0;
                // The first point is stored twice: as a fraction of m_rcBK in alActionPoint, and
                // via withXY in transmission units in points.
                m_tl_CurrentPadAction.alActionPoint.add(relativePoint(new PointF(downX, downY)));
                withXY(m_tl_CurrentPadAction,relativePoint(new PointF(downX, downY)));

                // Only eraser and marker strokes get a LinePath starting at the touch; shapes,
                // lines, arrows and finger marks break out before moveTo.
                if(m_nActionMode==TL_PadAction.factoryType.ft_Eraser){
                    m_tl_CurrentPadAction.LinePath = new Path();
                }else if(m_nActionMode==TL_PadAction.factoryType.ft_markerPen){
                    if (RoomControler.isMarkPen() && m_tl_CurrentPadAction.bIsFill) {
                        m_tl_CurrentPadAction.pressure.clear();
                        // The first pressure sample replaces any old ones; a reported pressure of
                        // 1 or more is stored as 0.5.
                        m_tl_CurrentPadAction.pressure.add(event.getPressure() >= 1 ? 0.5 : event.getPressure());
                    }
                    m_tl_CurrentPadAction.LinePath =new Path();
                }else{
                    break;
                }

                m_tl_CurrentPadAction.LinePath.moveTo(downX, downY);
                break;
            case ft_Text:
                // Text creates no action here. onInsertText builds it later, when the popup
                // returns the typed string.
                insertText(downX, downY);
                break;
        }
        return true;
    }

    /**
     * Extends the stroke in progress. Line, arrow, rectangle and ellipse modes only move the
     * sizing end point, so these shapes keep one stored point until touch-up. Marker and eraser
     * modes append a new point unless the move comes within 10 ms of the last accepted one or
     * repeats the down position. Returns false only when isMove is set without zooming and either
     * drawing is not allowed or the tool is defaule.
     */
    public boolean onTouchMove(MotionEvent event){
        if(!TKRoomManager.getInstance().getMySelf().isCanDraw() && isMove && !isZoom){
            return false;
        }
        if(TKRoomManager.getInstance().getMySelf().isCanDraw() && isMove && !isZoom &&
                (mToolsType==ToolsType.defaule)){
            return false;
        }


        if(m_nActionMode==null){
            return true;
        }
        if(!TKRoomManager.getInstance().getMySelf().isCanDraw()){
            return true;
        }
        if(mToolsType==ToolsType.defaule){
            return true;
        }
        // For marker strokes with RoomControler.isShowPaintLocus(), the first move after
        // touch-down starts the periodic partial send in onRealTimeRendering.
        if(m_nActionMode== TL_PadAction.factoryType.ft_markerPen&&RoomControler.isShowPaintLocus()){
            onRealTimeRendering(isRealTimeRender);
        }
        float _Xpos=event.getX();
        float _Ypos=event.getY();

        switch(m_nActionMode){
            case ft_line:
            case ft_Ellipse:
            case ft_Rectangle:
            case ft_arrowLine:
                if (m_tl_CurrentPadAction!=null) {
                    // ptSizingEnd holds the live end as a fraction of m_rcBK, and WhithXYPointF
                    // stores the same point in transmission units in ptSizingEndPointf. Both are
                    // read while drawing a one-point shape.
                    m_tl_CurrentPadAction.ptSizingEnd=relativePoint(new PointF(_Xpos,_Ypos));
                    WhithXYPointF(m_tl_CurrentPadAction,relativePoint(new PointF(_Xpos,_Ypos)));
                    invalidate();
                }else
                    return true;
                break;
            case ft_markerPen:
            case ft_Eraser:
                if (m_tl_CurrentPadAction!=null) {
                    // Only a move matching the down point on both axes is dropped.
                    if (System.currentTimeMillis()-lastTouchMoveTime<=10||(downX==_Xpos&&downY== _Ypos)) {//过滤过于频繁的移动事件以及与按下点坐标相同的移动事件
                        return true;
                    }
                    // Throttle timestamp. onTouchUp resets it to 0, so the first move of the next
                    // stroke is not throttled.
                    lastTouchMoveTime=System.currentTimeMillis();
                    if (RoomControler.isMarkPen() && m_nActionMode == TL_PadAction.factoryType.ft_markerPen && m_tl_CurrentPadAction.bIsFill) {
                        // One pressure sample is stored per accepted point, clamped as on
                        // touch-down.
                        float pressure = event.getPressure();
                        m_tl_CurrentPadAction.pressure.add(pressure >= 1 ? 0.5 : pressure);
                    }
                } else {
                    return true;
                }

                // Points are appended in both coordinate forms, as in onTouchDown, and the view
                // redraws to show the growing stroke.
                m_tl_CurrentPadAction.alActionPoint.add(relativePoint(new PointF(_Xpos, _Ypos)));
                withXY(m_tl_CurrentPadAction,relativePoint(new PointF(_Xpos, _Ypos)));
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Finishes the stroke: the lift point is appended, calculateActionsRect builds the hit region
     * and bounds, and the action is added to topActions and sent. Quick taps are held back. If the
     * touch lasted under 100 ms and the last send was under 100 ms ago, a clone is handed to
     * catchRunnable 200 ms later instead. Always returns true.
     */
    public boolean onTouchUp(MotionEvent event) {
        // Lets the first move of the next stroke pass the 10 ms throttle in onTouchMove.
        lastTouchMoveTime=0;

        if(m_nActionMode==null){
            return true;
        }
        float _Xpos = event.getX();
        float _Ypos = event.getY();

        //各分支不跳出，依次执行到ft_Eraser处的结束处理
        switch (m_nActionMode) {
            case ft_markerPen:
                if(m_tl_CurrentPadAction!=null){
                    m_tl_CurrentPadAction.isThouchUp = true;
                }
            case ft_finger:
                // Reached for both marker and finger lifts through the fall-through; it cancels
                // every pending FINGERWHAT removal message.
                timeHandler.removeMessages(FINGERWHAT);
            case ft_line:
            case ft_arrowLine:
            case ft_Rectangle:
            case ft_Ellipse:
            case ft_Text:
                if(m_tl_CurrentPadAction!=null){
                    m_tl_CurrentPadAction.isThouchUp = true;
                }
            case ft_Eraser:
                // For text this finds no action, since text is sent from onInsertText.
                if (m_tl_CurrentPadAction!=null) {
                    // For shapes this adds the end point; withXY stores it as an offset from the
                    // first point, so points ends with two entries.
                    m_tl_CurrentPadAction.alActionPoint.add(relativePoint(new PointF(_Xpos, _Ypos)));
                    withXY(m_tl_CurrentPadAction,relativePoint(new PointF(_Xpos, _Ypos)));
                    // Must follow the final point so the hit region covers the whole stroke; for
                    // most modes it also rebuilds alActionPoint from points.
                    calculateActionsRect(m_tl_CurrentPadAction);

                    // Added before sending, so a display-only view on the same pad manager can
                    // paint it from topActions.
                    getPadMgr().topActions.add(m_tl_CurrentPadAction);

                    if (m_iSync!=null) {
                        long startTime=System.currentTimeMillis();
                        //如果按下与抬起的间隔小于100ms 并且距上次发送也小于100ms
                        //则暂存当前笔触，延后进行发送
                        if (startTime - pointerDownTime < 100 && startTime - sendMsgTime < 100){
                            // Only one held tap exists at a time: a newer quick tap discards the
                            // earlier clone and its pending post, without sending it, before
                            // storing its own.
                            catchBean =null;
                            removeCallbacks(catchRunnable);
                            try {
                                // A clone is stored because m_tl_CurrentPadAction is reset to null
                                // right after. If cloning fails, the posted runnable finds
                                // catchBean null and sends nothing.
                                catchBean = m_tl_CurrentPadAction.clone();
                            } catch (CloneNotSupportedException e) {
                                e.printStackTrace();
                            }
                            postDelayed(catchRunnable,200);
                            //即使暂存本次点，也应将m_tl_CurrentPadAction置空，为下次绘制做准备。
                            m_tl_CurrentPadAction=null;
                            return true;
                        }
                        // A normal send first sends any still-pending delayed clone at once, so
                        // that clone still goes out.
                        removeCallbacks(catchRunnable);
                        catchRunnable.run();
                        sendMsgTime=System.currentTimeMillis();
                        m_iSync.sendActions(1,m_tl_CurrentPadAction);
                    }

                    // Actions without bounds, such as finger marks and pen strokes of two points
                    // or fewer, are just released. CoverArea is set only when calculateActionsRect
                    // reaches its end.
                    final Rect rect=m_tl_CurrentPadAction.CoverArea;
                    if (rect==null||rect.isEmpty()) {
                        m_tl_CurrentPadAction = null;
                    } else{
                        final Rect r = rect;
                        m_tl_CurrentPadAction = null;
                        // r is non-empty in this branch, so the invalidate() call that redraws the
                        // whole view is the one that runs.
                        if (r!=null&&r.isEmpty()) {
                            invalidate(r);
                        } else {
                            invalidate();
                        }
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Draws the page background into m_rcBK and returns true when there is a current document,
     * after which onDraw paints the actions; otherwise it returns false and nothing else is drawn.
     * It ends by opening a layer the size of m_rcBK, so the strokes drawn next, including eraser
     * CLEAR strokes, stay apart from the background.
     */
    public boolean paintBk(Canvas canvas) {

        // An empty board rectangle means no size has been applied yet, so it is computed first
        // from the reference size or the view size.
        if (m_rcBK.isEmpty()) {
            checkBkImageSize();
        }
        // The display-only view paints nothing visible here and returns true, so only the
        // topActions appear over whatever lies beneath.
        if (isDisplayDraw) {
            Paint paint = new Paint();
            paint.setColor(Color.TRANSPARENT);
            canvas.drawRect(m_rcBK, paint);
            return true;
        }

        if (m_nBitHashCode !=0) {
            checkBkImageSize();
            m_nBitHashCode=0;
        }
        if (m_thisPadMgr.mCurrentShareDoc!=null) {
            if(linePaint==null){
                linePaint= new Paint();
            }
            //对于白板画底板

            int color=Color.TRANSPARENT;
            // Media documents and file id "0" get a board colour; other documents keep a
            // transparent base.
            if(m_thisPadMgr.mCurrentShareDoc.isMedia()||(m_thisPadMgr!=null&&m_thisPadMgr.mCurrentShareDoc!=null
                    &&m_thisPadMgr.mCurrentShareDoc.getFileData()!=null&&m_thisPadMgr.mCurrentShareDoc.getFileData().getFileid()!=null
                    &&m_thisPadMgr.mCurrentShareDoc.getFileData().getFileid().equals("0"))){
                if(RoomControler.isCustomizeWhiteboard()){
                    if(!TextUtils.isEmpty(WBSession.whiteboardcolorIndex)){
                        // The session index is 1-based: "3" selects entry 2, #415646. Values
                        // outside 1..8 leave colorIndex unchanged.
                        int i = Integer.parseInt(WBSession.whiteboardcolorIndex) - 1;
                        if (i>=0&&i<whiteBoardbackground.length){
                            colorIndex = i;
                        }
                    }
                    linePaint.setColor(Color.parseColor(whiteBoardbackground[colorIndex]));
                }else {
                    // Without a custom board colour, the page is white when the WhiteBoardConfig
                    // position is 0 or the enterprise custom board is on, and transparent
                    // otherwise.
                    if(WhiteBoardConfig.getsInstance().getWhiteBoardPosition()==0 || RoomControler.enterpriseCustomWhiteboard()){
                        linePaint.setColor(Color.WHITE);
                    }else {
                        linePaint.setColor(color);
                    }
                }
            }else{
                linePaint.setColor(color);
            }
            canvas.drawRect(m_rcBK,linePaint);

            // Strokes are painted inside this layer; without it, the eraser's CLEAR paint would
            // also wipe the background drawn just above.
            canvas.saveLayer(new RectF(m_rcBK.left, m_rcBK.top, m_rcBK.right, m_rcBK.bottom), new Paint());

            return true;
        }else {
            return false;
        }
    }
    /**
     * Paints every action stored for the current page, then the laser dot, then the local stroke
     * in progress. A display-only view paints topActions instead of the page list.
     */
    public void PaintActions(Canvas canvas){
        if (!isDisplayDraw) {
            if (getPadMgr().mCurrentShareDoc!=null) {
                ShowPageBean currentShareDoc= getPadMgr().mCurrentShareDoc;
                // The page key format is fileid-page, for example 12-3; the finger-removal handler
                // builds the same key.
                final String nPage = currentShareDoc.getFileData().getFileid() + "-" + currentShareDoc.getFileData().getCurrpage();
                if ((!getPadMgr().mSumLetty.isEmpty()) && getPadMgr().mSumLetty.containsKey(nPage)) {
                    List<TL_PadAction> currentActionList=getPadMgr().mSumLetty.get(nPage);
                    // Finger marks are moved out of the stored list and appended at its end, so
                    // they are drawn after, and on top of, all other actions. This reorders the
                    // shared list in place on every draw.
                    List<TL_PadAction> fingerBeans=new ArrayList<>();
                    for (int i = 0; i < getPadMgr().mSumLetty.get(nPage).size(); i++) {
                        if (getPadMgr().mSumLetty.get(nPage).get(i).nActionMode == TL_PadAction.factoryType.ft_finger) {
                            fingerBeans.add(getPadMgr().mSumLetty.get(nPage).get(i));
                            getPadMgr().mSumLetty.get(nPage).remove(i);
                            i--;
                        }
                    }
                    currentActionList.addAll(fingerBeans);
                    for (int i = 0; i < (currentActionList).size(); i++) {
                        // Entries of another document or page in the list are skipped; nPage must
                        // parse as an integer.
                        if (getPadMgr() != null && getPadMgr().mCurrentShareDoc != null && getPadMgr().mCurrentShareDoc.getFileData() != null &&
                                getPadMgr().mCurrentShareDoc.getFileData().getFileid() != null &&
                                getPadMgr().mCurrentShareDoc.getFileData().getFileid().equals(currentActionList.get(i).nDocID)
                                && getPadMgr().mCurrentShareDoc.getFileData().getCurrpage() == Integer.parseInt(currentActionList.get(i).nPage)) {
                            // Cleared actions (mClear non-zero) and hidden ones (isDraw false)
                            // stay stored but are not drawn.
                            if ((currentActionList).get(i).mClear == 0 && (currentActionList).get(i).isDraw) {
                                paintPadAction((currentActionList).get(i), canvas);
                            }
                        }
                    }
                }
            }
            if (getPadMgr().mLaserPenBean!=null){
                paintLaser(getPadMgr().mLaserPenBean,canvas);
            }
            getPadMgr().informTop();
        } else {
            if (getPadMgr().topActions!=null&&getPadMgr().topActions.size()>0){
                List<TL_PadAction> topActions= getPadMgr().topActions;

                for (int i = 0; i < (topActions).size(); i++) {
                    paintPadAction((topActions).get(i), canvas);
                }
            }
        }
        // The local stroke is drawn last, on top. If the page changed since touch-down, it is
        // discarded without being sent.
        TL_PadAction bk=m_tl_CurrentPadAction;
        if (bk!=null) {
            if (bk.nPage.equals(String.valueOf(getPadMgr().mCurrentShareDoc.getFileData().getCurrpage()))) {
                paintPadAction(bk, canvas);
            } else {
                m_tl_CurrentPadAction = null;
            }
        }
    }

    /**
     * Draws the laser pointer as a dot with a red fringe. left and top are percentages of m_rcBK,
     * so 50, 50 puts it at the board centre. A position of exactly 0, 0 means no laser and draws
     * nothing.
     */
    private void paintLaser(LaserPenBean laserPenBean,Canvas canvas){
        if (laserPenBean.left == 0.0&&laserPenBean.top == 0.0){
            return;
        }
        Paint paint=new Paint();
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float left = (float) (m_rcBK.width()/100*laserPenBean.left+m_rcBK.left);
        float top = (float) (m_rcBK.height()/100*laserPenBean.top+m_rcBK.top);
        // The gradient spans 26 px but the circle only 20 px, so the outer part of the colour ramp
        // is cut off.
        radialGradient = new RadialGradient(left, top, 26 ,
                new int[] {
                        Color.WHITE, Color.WHITE,Color.parseColor("#A6FF0000"),Color.parseColor("#80FF0000"),Color.parseColor("#40FF0000"),Color.parseColor("#0DFF0000")
                }, null, Shader.TileMode.CLAMP);
        paint.setShader(radialGradient);
        canvas.drawCircle(left, top, 20, paint);
    }


    /**
     * Main-thread handler that removes finger marks when their timer fires. msg.obj is the action
     * id; the action with that id is removed from the current page's list, the page entry is
     * dropped when the list becomes empty, and the view redraws.
     */
    @SuppressLint("HandlerLeak")
    private  Handler timeHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == FINGERWHAT){
                String id = (String) msg.obj;

                // The list searched is the one for the page showing when the message fires, not
                // when it was sent.
                ShowPageBean mCurrentShareDoc = getPadMgr().mCurrentShareDoc;
                String docID = mCurrentShareDoc.getFileData().getFileid();
                String page = mCurrentShareDoc.getFileData().getCurrpage()+"";
                String key = docID+"-"+page;

                List<TL_PadAction> mLetty_f =getPadMgr().mSumLetty.get(key);
                if (mLetty_f!=null&&!mLetty_f.isEmpty()){
                    for (int i = 0; i < mLetty_f.size();i++){
                        if (mLetty_f.get(i).id.equals(id)){
                            mLetty_f.remove(i);
                            // Emptying this page's list removes only this page's entry.
                            if (mLetty_f.size() == 0){
                                getPadMgr().mSumLetty.remove(key);
                                break;
                            }
                        }
                    }

                }
                postInvalidate();
            }
        }
    };
    //X轴是宽度，Y轴是高度
    private void withXY(TL_PadAction padAction,PointF screen){
        //将宽定值为高度放大至960时对应的宽度
        double defaultWid=(960/(double)m_nOldHeight)*m_nOldWidth;
        //X轴尺寸宽度，Y轴垂直 高度
        if(padAction.nActionMode == TL_PadAction.factoryType.ft_Rectangle ||
                padAction.nActionMode == TL_PadAction.factoryType.ft_Ellipse) {
            //将点的位置按照比例分配为白板的传输规则点位位置
            if (padAction.points.size() == 0) {
                // withXY converts a relative point (fractions of m_rcBK) to transmission units: x
                // times defaultWid (960*m_nOldWidth/m_nOldHeight) and y times 960. With a 1280x720
                // reference, defaultWid is 1706.67, so (0.5, 0.25) becomes (853.33, 240). For
                // rectangles and ellipses the first point is stored as is.
                PointF pointF = new PointF();
                pointF.x = (float) (screen.x * defaultWid );
                pointF.y = screen.y * 960;
                padAction.points.add(pointF);
            } else {
                // Later rectangle or ellipse points are stored as offsets from the first.
                // Continuing the example, (0.75, 0.5) becomes (1280, 480) minus (853.33, 240),
                // which is (426.67, 240).
                PointF point = new PointF();
                PointF out = new PointF();
                // Dividing and multiplying by the same factor gives back the first point's
                // coordinates, up to rounding.
                point.x = (float) (padAction.points.get(0).x/defaultWid*defaultWid);
                point.y =  (float)(padAction.points.get(0).y/960.0*960.0);
                out.x = (float) (screen.x * defaultWid ) - point.x;
                out.y = screen.y * 960 - point.y;
                padAction.points.add(out);
            }
        }else if(padAction.nActionMode == TL_PadAction.factoryType.ft_Text) {
            //将点的位置按照比例分配为白板的传输规则点位位置
            PointF pointF = new PointF();
            // Text and every other mode store absolute transmission coordinates, one point per
            // call.
            pointF.x = (float) (screen.x * defaultWid);
            pointF.y = screen.y * 960;
            padAction.points.add(pointF);
        }else {
            //将点的位置按照比例分配为白板的传输规则点位位置
            PointF pointF = new PointF();
            pointF.x = (float) (screen.x *defaultWid);
            pointF.y = screen.y * 960;
            padAction.points.add(pointF);
        }

    }

    //X轴是宽度，Y轴是高度
    private void WhithXYPointF(TL_PadAction padAction,PointF screen){
        //将宽定值为高度放大至960时对应的宽度
        double defaultWid=(960/(double)m_nOldHeight)*m_nOldWidth;
        //X轴尺寸宽度，Y轴垂直 高度
        if(padAction.nActionMode == TL_PadAction.factoryType.ft_Rectangle ||
                padAction.nActionMode == TL_PadAction.factoryType.ft_Ellipse) {
            //将点的位置按照比例分配为白板的传输规则点位位置
            PointF point = new PointF();
            // WhithXYPointF applies the same conversion as withXY but keeps the result in
            // ptSizingEndPointf instead of appending it, so a shape being dragged has one stored
            // point plus a live end. Rectangles and ellipses need points to hold the touch-down
            // point already.
            PointF out = new PointF();
            point.x = (float) (padAction.points.get(0).x / defaultWid * defaultWid);
            point.y = (float) (padAction.points.get(0).y / 960.0 * 960.0);
            out.x = (float) (screen.x * defaultWid) - point.x;
            out.y = screen.y * 960 - point.y;
            // Stored as an offset from the first point, matching what withXY appends on touch-up.
            padAction.ptSizingEndPointf = out;
        }else if(padAction.nActionMode == TL_PadAction.factoryType.ft_Text) {
            //将点的位置按照比例分配为白板的传输规则点位位置
            PointF pointF = new PointF();
            pointF.x = (float) (screen.x *defaultWid);
            pointF.y = screen.y * 960;
            padAction.ptSizingEndPointf=pointF;
        }else {
            //将点的位置按照比例分配为白板的传输规则点位位置
            PointF pointF = new PointF();
            pointF.x = (float) (screen.x *defaultWid);
            pointF.y = screen.y * 960;
            padAction.ptSizingEndPointf=pointF;
        }

    }

    //将传输规则的点位还原为比例点位，返回null表示没有可用的点
    private String unWithXYLine(TL_PadAction padAction){
        // unWithXYLine rebuilds alActionPoint, as fractions of m_rcBK, from points for two-point
        // modes. It returns null when there is nothing to draw and "success" otherwise; callers
        // only test for null.
        if (padAction.points.size()==0){
            return null;
        }
        padAction.alActionPoint.clear();
        double defaultWid=(960/(double)m_nOldHeight)*m_nOldWidth;
        PointF start=new PointF();
        PointF end=new PointF();
        // Two stored points are a finished shape. One point is a shape still being dragged; its
        // end comes from ptSizingEndPointf, which is null until the first move.
        if (padAction.points.size()==2){
            start=padAction.points.get(0);
            end=padAction.points.get(1);
        }else if (padAction.points.size()==1){
            start=padAction.points.get(0);
            end=padAction.ptSizingEndPointf;
            if (end==null){
                return null;
            }
        }
        if(padAction.nActionMode == TL_PadAction.factoryType.ft_Rectangle ||
                padAction.nActionMode == TL_PadAction.factoryType.ft_Ellipse) {
            //第二个点是相对第一个点的偏移量
            PointF p1=new PointF();
            PointF p2=new PointF();
            // Rectangle and ellipse ends are offsets, so the start is added back: (426.67 +
            // 853.33)/1706.67 and (240 + 240)/960 give (0.75, 0.5).
            p1.x=(float) (start.x/defaultWid);
            p1.y=(float) (start.y/960.0);
            p2.x=(float) ((end.x+start.x)/defaultWid);
            p2.y=(float) ((end.y+start.y)/960.0);
            padAction.alActionPoint.add(p1);
            padAction.alActionPoint.add(p2);
        }else if(padAction.nActionMode == TL_PadAction.factoryType.ft_Text) {
            PointF p=new PointF();
            p.x=(float) (start.x/defaultWid);
            p.y=(float) (start.y/960.0);
            padAction.alActionPoint.add(p);
            // Text needs only its anchor point.
            return "success";
        }else {
            PointF p1=new PointF();
            PointF p2=new PointF();
            p1.x=(float) (start.x/defaultWid);
            p1.y=(float) (start.y/960.0);
            p2.x=(float) (end.x/defaultWid);
            p2.y=(float) (end.y/960.0);
            padAction.alActionPoint.add(p1);
            padAction.alActionPoint.add(p2);
        }
        return "success";
    }

    /**
     * Converts one transmission point back to fractions of the board: x over
     * 960*m_nOldWidth/m_nOldHeight, y over 960.
     */
    private PointF unWithXYLinePath(PointF point){
        double defaultWid=(960/(double)m_nOldHeight)*m_nOldWidth;
        PointF pt=new PointF();
        pt.x=(float) (point.x/defaultWid);
        pt.y=(float) (point.y/960.0);
        return pt;
    }

    /**
     * Rebuilds the single text anchor in alActionPoint from points and returns null when points is
     * empty. Only a one-point list is read; with more points the anchor stays at the origin.
     */
    private String unWithXYText(TL_PadAction padAction){
        if (padAction.points.size()==0){
            return null;
        }
        padAction.alActionPoint.clear();
        double defaultWid=(960/(double)m_nOldHeight)*m_nOldWidth;
        PointF start=new PointF();
        if (padAction.points.size()==1){
            start=padAction.points.get(0);
        }
        if (padAction.nActionMode == TL_PadAction.factoryType.ft_Text){
            PointF p=new PointF();
            p.x=(float) (start.x/defaultWid);
            p.y=(float) (start.y/960.0);
            padAction.alActionPoint.add(p);
        }
        return "success";
    }

    /**
     * Builds act.HotRegion in pixels, clipped to m_rcBK, and sets act.CoverArea to its bounds;
     * onTouchUp uses CoverArea to decide whether to redraw. Modes without a rule, such as finger,
     * and cases with too few points return early and leave both unchanged.
     */
    public void calculateActionsRect(TL_PadAction act) {
        PointF p1=null;
        PointF p2=null;
        switch (act.nActionMode) {
            case ft_Text: {
                if (unWithXYText(act)==null){
                    return;
                }
                TextPaint paint = new TextPaint();
                paint.setColor(act.nPenColor);
                // The text size here is fixed at 20 px, independent of the action's font size, so
                // the hit area follows 20 px text.
                paint.setTextSize(20);
                PointF pt = unRelativePoint(act.alActionPoint.get(0));

                // The wrap width is the room left up to the board's right edge, never negative.
                final StaticLayout staticLayout = new StaticLayout(act.sText, paint, (int) Math.max(0, m_rcBK.right - pt.x), Layout.Alignment.ALIGN_NORMAL, 1, 0, false);

                int nWrapLines = 0;
                int LineWidth = 0;
                for(int i=0;i<staticLayout.getLineCount();i++) {
                    nWrapLines++;
                    LineWidth = Math.max((int) staticLayout.getLineWidth(i), LineWidth);
                }
                // nTextWidth is a field that onInsertText reads after this call. It is the widest
                // line minus 2 when the text wraps, and otherwise the layout width, which is the
                // available width above.
                if (nWrapLines > 1){
                    nTextWidth = LineWidth - 2;
                } else {
                    nTextWidth = staticLayout.getWidth();
                }
                Rect rc = new Rect();
                rc.left = (int)pt.x;
                rc.top = (int)pt.y;
                rc.right = rc.left +LineWidth;
                rc.bottom = rc.top + staticLayout.getHeight();

                // The text hit area runs from the anchor across the widest line and down the full
                // layout height.
                act.HotRegion=new Region();
                act.HotRegion.set(rc);
                break;
            }
            case ft_markerPen:
            case ft_Eraser:
                // At least three stored points are needed; a tap or a very short stroke gets no
                // region and no CoverArea.
                if (act.points.size() <= 2) {
                    return;
                }

                // alActionPoint is rebuilt from the transmission points so that it matches what is
                // sent.
                act.alActionPoint.clear();
                for (int i = 0; i < act.points.size(); i++) {
                    act.alActionPoint.add(unWithXYLinePath(act.points.get(i)));
                }
                int linePathSize = act.alActionPoint.size();
                if(linePathSize<=2){
                    return;
                }

                act.HotRegion=new Region();
                // Each segment region is clipped to the board rectangle.
                Rect r = new Rect((int)m_rcBK.left, (int)m_rcBK.top, (int)m_rcBK.right, (int)m_rcBK.bottom);
                for(int i=0;i<linePathSize-1;i++) {
                    PointF ptDown=act.alActionPoint.get(i);
                    PointF ptUp=act.alActionPoint.get(i+1);
                    PointF pDown = unRelativePoint(ptDown);
                    PointF pUp = unRelativePoint(ptUp);
                    Path pt4 = new Path();
                    getShotlineHotPath(pt4,pDown,pUp);
                    Region region=new Region();
                    region.setPath(pt4,new Region(r));

                    // The stroke's region is the union of one ActionBorder-wide band per pair of
                    // neighbouring points.
                    act.HotRegion.op(region, Region.Op.UNION);
                }
                break;

            case ft_line:
            case ft_arrowLine:
                if (unWithXYLine(act)==null){
                    return;
                }

                // Two converted points give both ends; with a single point, the end comes from
                // ptSizingEnd.
                if (act.alActionPoint.size() == 2) {
                    p1 = unRelativePoint(act.alActionPoint.get(0));
                    PointF p_2 = act.alActionPoint.get(1);
                    p2 = unRelativePoint(p_2);
                } else if (act.alActionPoint.size() == 1) {
                    p1 = unRelativePoint(act.alActionPoint.get(0));
                    p2 = unRelativePoint(act.ptSizingEnd);
                }

                if (p1 ==null||p2==null){
                    return;
                }

                Path pt4=new Path();
                getShotlineHotPath(pt4,p1,p2);
                act.HotRegion=new Region();
                Rect r44 = new Rect((int)m_rcBK.left, (int)m_rcBK.top, (int)m_rcBK.right, (int)m_rcBK.bottom);
                act.HotRegion.setPath(pt4,new Region(r44));
                break;
            case ft_Rectangle: {
                if (unWithXYLine(act)==null){
                    return;
                }

                if (act.alActionPoint.size() == 2){
                    p1 = unRelativePoint(act.alActionPoint.get(0));
                    p2 = unRelativePoint(act.alActionPoint.get(1));
                }else if(act.alActionPoint.size() == 1){
                    p1 = unRelativePoint(act.alActionPoint.get(0));
                    p2 = unRelativePoint(act.ptSizingEnd);
                }

                if (p1 ==null||p2==null){
                    return;
                }

                Path pt=new Path();
                RectF rcF=new RectF();
                // The outer rectangle extends ActionBorder past the shape on every side.
                rcF.left=Math.min(p1.x,p2.x)-ActionBorder;
                rcF.top=Math.min(p1.y,p2.y)-ActionBorder;
                rcF.right=Math.max(p1.x,p2.x)+ActionBorder;
                rcF.bottom=Math.max(p1.y,p2.y)+ActionBorder;
                pt.addRect(rcF,Path.Direction.CCW);
                act.HotRegion=new Region();
                Rect r2 = new Rect((int)m_rcBK.left, (int)m_rcBK.top, (int)m_rcBK.right, (int)m_rcBK.bottom);
                act.HotRegion.setPath(pt,new Region(r2));
                if(!(act.bIsFill)) { //如果是空心的,去掉内圈区域。
                    // For hollow shapes larger than 10 px in both directions, the inner area inset
                    // by ActionBorder is removed, leaving a frame. p1 (100,100) and p2 (200,160)
                    // give outer (85,85,215,175) and inner (115,115,185,145). Smaller hollow
                    // shapes keep a full hit area.
                    if (Math.abs(p1.x - p2.x) > 10 && Math.abs(p1.y - p2.y) > 10) {
                        Path pt1 = new Path();
                        RectF rcF1 = new RectF();
                        rcF1.left = Math.min(p1.x, p2.x) + ActionBorder;
                        rcF1.top = Math.min(p1.y, p2.y) + ActionBorder;
                        rcF1.right = Math.max(p1.x, p2.x) - ActionBorder;
                        rcF1.bottom = Math.max(p1.y, p2.y) - ActionBorder;

                        pt1.addRect(rcF1, Path.Direction.CCW);

                        Region region = new Region();

                        region.setPath(pt1, new Region(r2));
                        act.HotRegion.op(region, Region.Op.DIFFERENCE);
                    }
                }

                break;
            }
            case ft_Ellipse:
                if (unWithXYLine(act)==null){
                    return;
                }

                if (act.alActionPoint.size() == 2){
                    p1 = unRelativePoint(act.alActionPoint.get(0));
                    p2 = unRelativePoint(act.alActionPoint.get(1));
                }else if(act.alActionPoint.size() == 1){
                    p1 = unRelativePoint(act.alActionPoint.get(0));
                    p2 = unRelativePoint(act.ptSizingEnd);
                }

                if (p1 ==null||p2==null){
                    return;
                }

                Path pt2=new Path();
                RectF rcF2=new RectF();
                rcF2.left=Math.min(p1.x,p2.x)-ActionBorder;
                rcF2.top=Math.min(p1.y,p2.y)-ActionBorder;
                rcF2.right=Math.max(p1.x,p2.x)+ActionBorder;
                rcF2.bottom=Math.max(p1.y,p2.y)+ActionBorder;


                // Same rule as the rectangle, using the ellipses inscribed in the outer and inner
                // rectangles.
                pt2.addOval(rcF2, Path.Direction.CCW);
                act.HotRegion=new Region();
                Rect r3 = new Rect((int)m_rcBK.left, (int)m_rcBK.top, (int)m_rcBK.right, (int)m_rcBK.bottom);
                act.HotRegion.setPath(pt2,new Region(r3));
                if(!(act.bIsFill)) { //如果是空心的,去掉内圈区域。
                    if (Math.abs(p1.x - p2.x) > 10 && Math.abs(p1.y - p2.y) > 10) {
                        Path pt3 = new Path();
                        RectF rcF3 = new RectF();
                        rcF3.left = Math.min(p1.x, p2.x) + ActionBorder;
                        rcF3.top = Math.min(p1.y, p2.y) + ActionBorder;
                        rcF3.right = Math.max(p1.x, p2.x) - ActionBorder;
                        rcF3.bottom = Math.max(p1.y, p2.y) - ActionBorder;

                        pt3.addOval(rcF3, Path.Direction.CCW);
                        Region region = new Region();
                        region.setPath(pt3, new Region(r3));
                        act.HotRegion.op(region, Region.Op.DIFFERENCE);
                    }
                }

                break;
            default:
                return;
        }
        // Reached only when a region was built; shared by every mode above.
        act.CoverArea=act.HotRegion.getBounds();
    }

    /**
     * Resets the board to the reference size at the origin, dropping any pan from SyncOffset, and
     * resizes the view's layout to match. It needs layout params, so the view must already sit in
     * a parent. It also fits the largest 1:1.414 portrait rectangle into the board.
     */
    public void checkBkImageSize(){
        // Without setDrawSize, the current view size becomes the reference, once.
        if(m_nOldWidth<0||m_nOldHeight<0){
            m_nOldHeight=getHeight();
            m_nOldWidth=getWidth();
        }
        m_rcOriginBK.left=0;
        m_rcOriginBK.right=m_rcOriginBK.left+m_nOldWidth;
        m_rcOriginBK.top=0;
        m_rcOriginBK.bottom=m_rcOriginBK.top+m_nOldHeight;
        m_rcBK =new RectF(m_rcOriginBK);
        ViewGroup.LayoutParams layoutParams= getLayoutParams();
        layoutParams.width=(int)m_rcBK.width();
        layoutParams.height=(int)m_rcBK.height();

        // A board wider than its height divided by 1.414 is bound by its height: 1280x720 gives
        // height 720, width 509 and left padding 385. Otherwise it is bound by its width: 400x800
        // gives width 400, height 565 and top padding 117.
        if (layoutParams.width *1.414>layoutParams.height){
            bluePenRectHid = layoutParams.height;
            bluePenRectWid = (int)(bluePenRectHid/1.414);
            bluePenRectPaddingLeft = (layoutParams.width-bluePenRectWid)/2;
        }else{
            bluePenRectWid = layoutParams.width;
            bluePenRectHid = (int)(bluePenRectWid*1.414);
            bluePenRectPaddingTop = (layoutParams.height-bluePenRectHid)/2;
        }
        // Applying the params triggers a new layout pass with the board size.
        setLayoutParams(layoutParams);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onAttachedToWindow() {
        // Registers for top-data changes in display-only mode and for page-data changes otherwise;
        // this view's callbacks only schedule a redraw.
        if (isDisplayDraw) {
            getPadMgr().addOnTopDataChangeListener(this);
        } else {
            getPadMgr().addOnDataChangeListener(this);
        }

        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Both listener kinds are removed, whichever one was added.
        getPadMgr().removeOnDataChangeListener(this);
        getPadMgr().removeOnTopDataChangeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Layout-editor previews skip drawing entirely.
        if(this.isInEditMode()){
            return;
        }
        // Actions are painted only when paintBk found a document, and not while isHideDraw is set.
        if(paintBk(canvas)){
            if (!isHideDraw){//false 才绘制笔触
                PaintActions(canvas);
            }
        }
    }

    //移动过程中每500ms把新增的点位同步一次
    private void onRealTimeRendering(boolean isRealTimeRender){
        // Does nothing unless RoomControler.isShowPaintLocus() is on.
        if (!RoomControler.isShowPaintLocus()){
            return;
        }
        // Only the first call of a stroke posts the timer. onTouchDown resets isRealTimeRender and
        // the last line sets it true again, so later moves just return. Every 500 ms the runnable
        // sends the unfinished stroke if points were added since the last partial send, then posts
        // itself again until the stroke is finished.
        if (!isRealTimeRender){
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (m_iSync!=null&&m_tl_CurrentPadAction!=null){
                        // Example: with movePaintCount 20 and 27 points, the difference of 7
                        // exceeds 5, so the stroke is sent and the count becomes 27.
                        if (Math.abs(m_tl_CurrentPadAction.alActionPoint.size()-movePaintCount) > 5){
                            movePaintCount = m_tl_CurrentPadAction.alActionPoint.size();
                            m_iSync.sendActions(1,m_tl_CurrentPadAction);
                        }
                        onRealTimeRendering(false);
                    }
                }
            },500);
        }
        this.isRealTimeRender=true;
    }

    private long pointerDownTime;//与sendMsgTime差值间隔小于100毫秒延后发送
    private long sendMsgTime;//上次发送笔触的时间

    /**
     * Draws one action in pixels. Two-point modes first rebuild alActionPoint from points through
     * unWithXYLine and stop when that fails; marker, eraser and finger rebuild it point by point.
     * Stroke width and text size are nPenWidth divided by penWidthRatio. After the first draw of a
     * new action, mPaintPadActionUp.drawActionUp receives an anchor point and the sender id, and
     * isNew is cleared so this fires only once.
     */
    public void paintPadAction(TL_PadAction bk,Canvas canvas) {
        PointF p1 = null;
        PointF p2 = null;
        Paint paint = new Paint();
        PointF pt;
        int i;
        switch (bk.nActionMode) {
            case ft_Rectangle:
                if (unWithXYLine(bk)==null){
                    return;
                }

                paint.setColor(bk.nPenColor);
                // Example: with a 1280x720 reference and the board at that size, penWidthRatio is
                // 1706.67/1280 = 1.333, so nPenWidth 10 draws 7.5 px wide.
                paint.setStrokeWidth((bk.nPenWidth)/ penWidthRatio());
                paint.setAntiAlias(true);
                if (!bk.bIsFill) {
                    paint.setStyle(Paint.Style.STROKE);
                }
                if (bk.alActionPoint.size() == 2){
                    p1 = unRelativePoint(bk.alActionPoint.get(0));
                    p2 = unRelativePoint(bk.alActionPoint.get(1));
                }else if (bk.alActionPoint.size() == 1){
                    p1 = unRelativePoint(bk.alActionPoint.get(0));
                    p2 = unRelativePoint(bk.ptSizingEnd);
                }

                if (p1 ==null||p2==null){
                    return;
                }
                RectF rect = new RectF();
                rect.left = Math.min(p1.x,p2.x);
                rect.top = Math.min(p1.y,p2.y);
                pt=new PointF();
                // A tap with no drag becomes a square one stroke-width wide, so it stays visible.
                if(p1.y==p2.y&&p1.x==p2.x){
                    rect.right=Math.max(p1.x,paint.getStrokeWidth()+p2.x);
                    rect.bottom=Math.max(p1.y,paint.getStrokeWidth()+p2.y);
                    pt.x=p2.x+paint.getStrokeWidth();
                }else{
                    rect.right=Math.max(p1.x,p2.x);
                    rect.bottom=Math.max(p1.y,p2.y);
                    pt.x=p2.x;
                }

                canvas.drawRect(rect, paint);
                // Filled shapes are filled and then outlined, so their edge grows by half the
                // stroke width like the hollow ones.
                if(bk.bIsFill) {
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawRect(rect, paint);
                }
                // The notification anchor is p2's x with p1's y, a corner of the shape.
                pt.y=p1.y;

                // Only new actions not marked inList notify, and only once.
                if (mPaintPadActionUp!=null&&bk.isNew&&!bk.inList){
                    bk.isNew =  false;
                    mPaintPadActionUp.drawActionUp(pt,bk.fromID);
                }
                break;
            case ft_Ellipse:
                if (unWithXYLine(bk)==null){
                    return;
                }

                paint.setColor(bk.nPenColor);
                paint.setStrokeWidth((bk.nPenWidth)/ penWidthRatio());
                paint.setAntiAlias(true);
                if (!bk.bIsFill) {
                    paint.setStyle(Paint.Style.STROKE);
                }
                if (bk.alActionPoint.size() == 2){
                    p1 = unRelativePoint(bk.alActionPoint.get(0));
                    p2 = unRelativePoint(bk.alActionPoint.get(1));
                }else if (bk.alActionPoint.size() == 1){
                    p1 = unRelativePoint(bk.alActionPoint.get(0));
                    p2 = unRelativePoint(bk.ptSizingEnd);
                }

                if (p1 ==null||p2==null){
                    return;
                }
                RectF rect1 = new RectF();
                rect1.left = Math.min(p1.x,p2.x);
                rect1.top = Math.min(p1.y,p2.y);

                pt=new PointF();
                rect1.right=Math.max(p1.x,p2.x);
                rect1.bottom=Math.max(p1.y,p2.y);

                // A single tap draws an oval one stroke-width across.
                if(rect1.top==rect1.bottom&&rect1.left==rect1.right){//只点一下
                    rect1.right=Math.max(p1.x,paint.getStrokeWidth()+p2.x);
                    rect1.bottom=Math.max(p1.y,paint.getStrokeWidth()+p2.y);
                    pt.x=p2.x+paint.getStrokeWidth();
                }else{
                    pt.x=p2.x;
                }

                canvas.drawOval(rect1, paint);
                if(bk.bIsFill) {
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawOval(rect1, paint);
                }
                pt.y=p1.y;
                if (mPaintPadActionUp!=null&&bk.isNew&&!bk.inList){
                    bk.isNew =  false;
                    mPaintPadActionUp.drawActionUp(pt,bk.fromID);
                }
                break;
            case ft_markerPen:
                paint.setAntiAlias(true);
                // Pressure-outlined marker strokes are filled shapes; all other marker strokes are
                // stroked centre lines.
                paint.setStyle(RoomControler.isMarkPen() && bk.bIsFill ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(bk.nPenColor);
                paint.setStrokeWidth((bk.nPenWidth) / penWidthRatio());
                // The display-only view draws alActionPoint as it stands; other views rebuild it
                // from the transmission points first.
                if (!isDisplayDraw) {
                    bk.alActionPoint.clear();
                    for (int k = 0; k < bk.points.size(); k++) {
                        bk.alActionPoint.add(unWithXYLinePath(bk.points.get(k)));
                    }
                }
                int mark = bk.alActionPoint.size();
                // One or two points draw a single dot at the first point.
                if (mark > 0&&mark <= 2) {
                    pt = unRelativePoint(bk.alActionPoint.get(0));
                    canvas.drawPoint(pt.x, pt.y, paint);

                    // Marker strokes notify only once isThouchUp is set, so a stroke sent in parts
                    // does not notify while still being drawn.
                    if (mPaintPadActionUp != null && bk.isNew&&bk.isThouchUp) {
                        bk.isNew = false;
                        PointF pointF = new PointF(pt.x,pt.y);
                        mPaintPadActionUp.drawActionUp(pointF, bk.fromID);
                    }
                } else {
                    canvas.drawPath(getMarkPenPath(bk), paint);
                    if (mPaintPadActionUp != null && bk.isNew&&bk.isThouchUp) {
                        bk.isNew = false;
                        // The anchor is the last transmission point converted back to pixels,
                        // where the stroke ended.
                        int last = bk.points.size()-1;
                        PointF pointP = bk.points.get(last);
                        PointF p = unRelativePoint(unWithXYLinePath(pointP));
                        PointF pointF = new PointF(p.x,p.y);
                        mPaintPadActionUp.drawActionUp(pointF, bk.fromID);
                    }
                }
                return;
            case ft_Eraser: // 橡皮
                // CLEAR turns covered pixels transparent inside the layer opened by paintBk,
                // erasing earlier strokes but not the background.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                paint.setAntiAlias(true);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth((bk.nPenWidth)/ penWidthRatio());
                bk.alActionPoint.clear();
                for (int k = 0;k < bk.points.size(); k++) {
                    bk.alActionPoint.add(unWithXYLinePath(bk.points.get(k)));
                }
                // Up to two points draw a dot at the first point, which must exist; longer strokes
                // follow the smoothed path from getEraserPath.
                if (bk.alActionPoint.size() <= 2){
                    pt = unRelativePoint(bk.alActionPoint.get(0));
                    canvas.drawPoint(pt.x, pt.y, paint);
                }else {
                    canvas.drawPath(getEraserPath(bk), paint);
                }
                return;
            case ft_Text:
                if (unWithXYText(bk)==null){
                    return;
                }

                TextPaint textPaint = new TextPaint();
                textPaint.setColor(bk.nPenColor);
                textPaint.setTextSize((bk.nPenWidth)/ penWidthRatio());
                pt = unRelativePoint(bk.alActionPoint.get(0));
                canvas.save();
                if (pt == null) {
                    return;
                }

                StaticLayout staticLayout;
                // Text wraps at the canvas's right edge. An anchor at or beyond that edge wraps at
                // the full canvas width instead of a zero or negative width.
                if (canvas.getWidth()>pt.x) {
                    staticLayout = new StaticLayout(bk.sText, textPaint, (int) (canvas.getWidth()- pt.x), Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
                } else {
                    staticLayout = new StaticLayout(bk.sText, textPaint, canvas.getWidth(),
                            Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
                }
                // The canvas is moved to the anchor so the layout draws from its top-left corner
                // there, then restored.
                canvas.translate(pt.x,pt.y);
                staticLayout.draw(canvas);
                canvas.restore();
                if (mPaintPadActionUp!=null&&bk.isNew&&!bk.inList){
                    bk.isNew =  false;
                    mPaintPadActionUp.drawActionUp(pt,bk.fromID);
                }
                break;
            case ft_line:
                if (unWithXYLine(bk)==null){
                    return;
                }
                paint.setColor(bk.nPenColor);
                paint.setStrokeWidth((bk.nPenWidth)/ penWidthRatio());
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setAntiAlias(true);

                if (bk.alActionPoint.size() == 2){
                    p1 = unRelativePoint(bk.alActionPoint.get(0));
                    PointF p_2 = bk.alActionPoint.get(1);
                    p2 = unRelativePoint(p_2);
                }else if (bk.alActionPoint.size() == 1){
                    p1 = unRelativePoint(bk.alActionPoint.get(0));
                    p2 = unRelativePoint(bk.ptSizingEnd);
                }

                if (p1 ==null||p2==null){
                    return;
                }

                canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);

                // Lines notify with their end point.
                if (mPaintPadActionUp!=null&&bk.isNew&&!bk.inList){
                    bk.isNew =  false;
                    mPaintPadActionUp.drawActionUp(p2,bk.fromID);
                }
                break;
            case ft_arrowLine:
                if (unWithXYLine(bk)==null){
                    return;
                }

                // The names swap here: p2 is the stored start and p1 the end, and getArrowPath
                // receives them in that start, end order.
                if (bk.alActionPoint.size() == 2){
                    p2 = unRelativePoint(bk.alActionPoint.get(0));
                    PointF p_2 = bk.alActionPoint.get(1);
                    p1 = unRelativePoint(p_2);
                }else if (bk.alActionPoint.size() == 1){
                    p2 = unRelativePoint(bk.alActionPoint.get(0));
                    p1 = unRelativePoint(bk.ptSizingEnd);
                }

                if (p1 ==null||p2==null){
                    return;
                }

                // The arrow head is drawn at the end point, and that end is also the notification
                // anchor.
                getArrowPath(canvas,p2,p1,bk.nPenColor,bk.nPenWidth);
                if (mPaintPadActionUp!=null&&bk.isNew&&!bk.inList){
                    bk.isNew =  false;
                    mPaintPadActionUp.drawActionUp(p1,bk.fromID);
                }
                break;
            case ft_finger:
                // Finger marks are rebuilt from points unless the view is display-only, and are
                // drawn only when they have one or two points.
                if(!isDisplayDraw) {
                    bk.alActionPoint.clear();
                    for (i = 0; i < bk.points.size(); i++) {
                        bk.alActionPoint.add(unWithXYLinePath(bk.points.get(i)));
                    }
                }
                if (bk.alActionPoint.size() <= 2) {
                    pt = unRelativePoint(bk.alActionPoint.get(0));
                    // The bitmap is placed 30 px up and to the left of the point.
                    int finger_x = (int) pt.x - 30;
                    int finger_y = (int) pt.y - 30;
                    Paint paint_finger = new Paint();
                    paint_finger.setColor(Color.RED);
                    paint_finger.setStrokeWidth(3);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The mark bitmap is decoded on every draw at half resolution (inSampleSize
                    // 2).
                    options.inSampleSize = 2;
                    Bitmap finger = BitmapFactory.decodeResource(getResources(), R.drawable.tk_student_finger_tag, options);
                    // A 3000 ms removal timer is queued only when the mark moved or a different
                    // sender drew it, so redraws of an unchanged mark do not queue more timers.
                    if (fingerX != finger_x||fingerY!=finger_y||!bk.fromID.equals(peerid)) {
                        Message message = new Message();
                        message.what = FINGERWHAT;
                        message.obj = bk.id;
                        timeHandler.sendMessageDelayed(message, 3000);
                    }

                    fingerX = finger_x;
                    fingerY = finger_y;
                    peerid = bk.fromID;

                    canvas.drawBitmap(finger, finger_x, finger_y, paint_finger);
                    if (mPaintPadActionUp!=null&&bk.isNew&&!bk.inList){
                        bk.isNew =  false;
                        mPaintPadActionUp.drawActionUp(new PointF(pt.x, pt.y),bk.fromID);
                    }
                }

                break;
        }
    }


    /**
     * Pans the board by (newX, newY) and then clamps it on each axis. A board narrower or shorter
     * than the view is centred on that axis; a larger one is kept covering the view. Example: with
     * view width 1000 and board width 1200, a board panned to left 50 moves back to left 0, and
     * one panned to left -300 (right 900) shifts by 100 so its right edge is 1000.
     */
    public void SyncOffset(float newX, float newY){
        m_rcBK.offset(newX,newY);
        if (m_rcBK.width()<getWidth()){
            m_rcBK.offsetTo((getWidth()-m_rcBK.width())/2,m_rcBK.top);
        }else{
            if (m_rcBK.left>0){
                m_rcBK.offsetTo(0,m_rcBK.top);
            }else if (m_rcBK.right<getWidth()){
                m_rcBK.offset(getWidth()-m_rcBK.right,0);
            }
        }

        if (m_rcBK.height()<getHeight()){
            m_rcBK.offsetTo(m_rcBK.left,(getHeight()-m_rcBK.height())/2);
        }else{
            if (m_rcBK.top>0){
                m_rcBK.offsetTo(m_rcBK.left,0);
            }else if (m_rcBK.bottom<getHeight()){
                m_rcBK.offset(0,getHeight()-m_rcBK.bottom);
            }
        }

        invalidate();
    }

    /**
     * Maps a pixel to fractions of the board: with m_rcBK from x 0 to 1280, x 640 gives 0.5.
     * Points outside the board give values below 0 or above 1.
     */
    public PointF relativePoint(PointF mouse){
        PointF pt=new PointF();
        // The snapshot from insertText is used for exactly one conversion and then cleared, so
        // text lands where it was tapped even if the board moved while the popup was open.
        if (m_orgRcBK != null) {
            pt.x=(mouse.x-m_orgRcBK.left)/m_orgRcBK.width();
            pt.y=(mouse.y-m_orgRcBK.top)/m_orgRcBK.height();
            m_orgRcBK = null;
        } else {
            pt.x=(mouse.x-m_rcBK.left)/m_rcBK.width();
            pt.y=(mouse.y-m_rcBK.top)/m_rcBK.height();
        }
        return pt;
    }

    /**
     * Inverse of relativePoint using the current m_rcBK, so panning moves every drawn action. A
     * null input yields (0, 0) rather than null.
     */
    public PointF unRelativePoint(PointF point) {
        PointF pt=new PointF();
        if (point!=null){
            pt.x=m_rcBK.left+m_rcBK.width()*point.x;
            pt.y=m_rcBK.top+m_rcBK.height()*point.y;
        }

        return pt;
    }

    //矢量旋转（弧度），用于计算箭头两翼的点
    public double[] rotateVec(double px, double py, double ang, boolean isChLen, double newLen){
        // rotateVec rotates (px, py) by ang radians and, when isChLen is set, rescales the result
        // to newLen; a zero-length vector gives NaN components, since d is 0.
        double mathstr[]=new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        // 不改变长度时返回零向量
        if(isChLen){
            double d = Math.sqrt(vx*vx+vy*vy);
            // 缩放到新长度
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0] = vx;
            mathstr[1] = vy;
        }
        return mathstr;
    }

    //箭头处理
    public void getArrowPath(Canvas canvas,PointF startPt, PointF endPt, int penColor, int penWidth){
        //箭头宽度
        float dashWidth=penWidth/ penWidthRatio();
        //箭头翼长
        double dashLen=4.5*dashWidth;
        //箭头角度
        double dashTheta =Math.atan(dashWidth/(dashLen/3));
        //箭头两翼的长度
        double dashTri= Math.sqrt((dashLen/3)*(dashLen/3)+(double)dashWidth*dashWidth);

        //延长原始线的过头距离
        double ratio;

        // Arrow geometry, with w = penWidth/penWidthRatio: the tip sits dashLen/3 = 1.5w beyond
        // the end point. The half-angle is atan(w/1.5w), about 33.7 degrees, and each wing is
        // about 1.8w long, so the head's base is 2w wide and lands on the end point. Example with
        // w = 6: the tip is 9 px past the end and each wing is 10.8 px.
        boolean isSetOffset=false;
        // An end at most 1 px to the right of and at most 1 px below the start counts as a tap.
        // The end is pushed penWidth to the right to give a direction, only a dot is drawn at the
        // start, and the tip is placed from the start's x.
        if ((endPt.x-startPt.x)<=1&&(endPt.x-startPt.x)>=0&&(endPt.y-startPt.y)<=1&&(endPt.y-startPt.y)>=0){
            endPt.x= endPt.x+penWidth;
            isSetOffset =true;
        }
        ratio = dashLen/3;
        double lineLen = Math.sqrt((endPt.y-startPt.y)*(endPt.y-startPt.y)+(endPt.x-startPt.x)*(endPt.x-startPt.x));
        // 箭头顶点的位置
        float topX = (float) ((isSetOffset ? startPt.x : endPt.x) + ((endPt.x - startPt.x) * (ratio + lineLen)/ lineLen - (endPt.x - startPt.x)));
        // The tip extends the start-to-end line by ratio: for start (0,0), end (100,0) and w = 6,
        // lineLen is 100 and the tip is (109, 0).
        float topY = (float) (endPt.y + ((ratio + lineLen) * (endPt.y - startPt.y)/lineLen - (endPt.y - startPt.y)));

        // 得到两个箭头边的矢量
        double vecLen =dashTri;
        // The wing vectors are the start-to-tip direction rotated by plus and minus dashTheta and
        // cut to length dashTri. Subtracting them from the tip gives the base corners, here about
        // (100, -6) and (100, 6).
        double[] topA = rotateVec(topX - startPt.x, topY - startPt.y, dashTheta, true, vecLen);
        double[] topB = rotateVec(topX - startPt.x, topY - startPt.y, -dashTheta, true,
                vecLen);

        // 箭头的三个点
        double x3 = topX;
        double y3 = topY;
        double x4 = topX - topA[0];
        double y4 = topY - topA[1];
        double x5 = topX - topB[0];
        double y5 = topY - topB[1];

        // Base corners are truncated to whole pixels, while the tip keeps float precision.
        int x4_o = new Double(x4).intValue();
        int y4_o = new Double(y4).intValue();
        int x5_o = new Double(x5).intValue();
        int y5_o = new Double(y5).intValue();

        //实际画矢量箭头
        Paint strokePaint=new Paint();
        strokePaint.setColor(penColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(dashWidth);
        if (isSetOffset){
            canvas.drawLine(startPt.x, startPt.y, startPt.x, startPt.y, strokePaint);
        }else{
            canvas.drawLine(startPt.x, startPt.y, endPt.x, endPt.y, strokePaint);
        }

        //这里画三角
        Path trianglePath=new Path();
        trianglePath.moveTo(topX, topY);
        trianglePath.lineTo(x4_o, y4_o);
        trianglePath.lineTo(x5_o, y5_o);
        trianglePath.close();

        Paint fillPailt=new Paint();
        fillPailt.setColor(penColor);
        fillPailt.setAntiAlias(true);

        canvas.drawPath(trianglePath, fillPailt);
    }

    /**
     * Factor from transmission units to pixels: defaultWid over the board's pixel width. It equals
     * 960/m_nOldHeight while the board width is m_nOldWidth, as checkBkImageSize sets it; for a
     * height of 720 that is 1.333. Widths and text sizes are divided by it.
     */
    private float penWidthRatio(){
        return 960f/m_nOldHeight*m_nOldWidth/m_rcBK.width();
    }

    /**
     * Applies a new reference size and recomputes the board only when the size differs, then asks
     * for a redraw through postInvalidate.
     */
    public void setDrawSize(int width,int height){
        if (m_nOldWidth != width || m_nOldHeight != height){
            m_nOldWidth = width;
            m_nOldHeight = height;
            checkBkImageSize();
            postInvalidate();
        }
    }

    /**
     * Returns a copy of bgimage scaled to the requested size with filtering. The scale factors are
     * computed per axis, so the aspect ratio changes unless the new sizes keep it.
     */
    public Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的 matrix 对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth =(float) newWidth / width;
        float scaleHeight =(float)newHeight / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    public SharePadMgr getPadMgr() {
        return m_thisPadMgr;
    }

    /**
     * The pad manager also becomes the sync target used by sendActions.
     */
    public void setPadMgr(SharePadMgr padMgr) {
        this.m_thisPadMgr = padMgr;
        setSyncInterface(padMgr);
    }

    public void setSyncInterface(FaceShareControl sync){
        this.m_iSync = sync;
    }

    /**
     * Runs on the main thread through postDelayed. m_iSync is non-null whenever catchBean is set,
     * because clones are made only under that check.
     */
    Runnable catchRunnable=new Runnable() {
        @Override
        public void run() {
            if (catchBean!=null){
                sendMsgTime=System.currentTimeMillis();
                m_iSync.sendActions(1,catchBean);
                catchBean=null;
            }
        }
    };

    /**
     * At most one quick tap waiting to be sent later.
     */
    private TL_PadAction catchBean;

    /**
     * Posts invalidate() to the main looper of the pad manager's app context, since invalidate
     * must run on the UI thread.
     */
    @Override
    public void onRefresh() {
        //请注意这里可以被其他线程调用
        Handler hndler = new Handler(getPadMgr().mAppContext.getMainLooper());
        hndler.post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * Same main-thread redraw as onRefresh, for the other change callback.
     */
    @Override
    public void onChange() {
        Handler hndler = new Handler(getPadMgr().mAppContext.getMainLooper());
        hndler.post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * 设置是否隐藏所有白板绘制数据
     * @param isHideDraw
     */
    public void setHideDraw(boolean isHideDraw) {
        // Hiding is honoured only when RoomControler.isHideDrawPath() allows it; a request to show
        // is always applied.
        if(isHideDraw){
            if (!RoomControler.isHideDrawPath()){
                isHideDraw = false;
            }
        }
        this.isHideDraw = isHideDraw;
        postInvalidate();
    }

    public void setmPaintPadActionUp(PaintPadActionUp paintPadActionUp){
        mPaintPadActionUp = paintPadActionUp;
    }

    /**
     * Builds the open centre-line path of a marker or eraser stroke from alActionPoint in pixels;
     * other modes get null. Each point is a control point and each curve ends at the midpoint to
     * the next point, which smooths the corners. For points A, B and C the path goes from A to
     * mid(A,B), then through B to mid(B,C), then to C. The list must hold at least one point.
     */
    public Path getEraserPath(TL_PadAction action){
        if (action.nActionMode == TL_PadAction.factoryType.ft_Eraser ||
                action.nActionMode == TL_PadAction.factoryType.ft_markerPen){
            int size = action.alActionPoint.size();
            Path path = new Path();
            PointF p1 = unRelativePoint(action.alActionPoint.get(0)); //获取第一个点
            path.moveTo(p1.x, p1.y);        //将当前点作为path的起始点

            float c_x = 0;
            float c_y = 0;
            for(int i = 0;i<size;i++) {      //循环针对每个点进行处理
                PointF p2 = unRelativePoint(action.alActionPoint.get(i));  //获取当前点
                if(i==(size-1)) {           //最后一个点
                    // The last curve uses the previous midpoint as its control point, so the
                    // stroke ends exactly on the final point.
                    path.quadTo(c_x,c_y,p2.x, p2.y);
                }else{
                    PointF p3 = unRelativePoint(action.alActionPoint.get(i+1));//获取下一个点
                    c_x = (p3.x + p2.x) /2; //求出中点
                    c_y = (p3.y + p2.y) /2;
                    path.quadTo(p2.x, p2.y, c_x, c_y);
                }
            }
            return path;
        }else {
            return null;
        }
    }

    public boolean isMove() {
        return isMove;
    }

    /**
     * Must be called before the text tool is used, since insertText shows this popup.
     */
    public void initInputPop(Activity activity) {
        inputWindowPop = new WhiteInputPop(activity);
    }

    private WhiteInputPop inputWindowPop;

    /**
     * Opens the text popup for a tap at pixel (x, y). The board rectangle is snapshot first, and
     * the typed text comes back through ShowText into onInsertText. Live edits and the overlay
     * editor go to mEditTextInputControl, and closing the popup removes that editor.
     */
    public void insertText(float x, float y){
        m_orgRcBK =new RectF(m_rcBK);
        inputWindowPop.showBoardPopupWindow(PaintPad.this, true, new OnSendClickListener() {
            @Override
            public void ShowText(String str) {
                onInsertText(str, x, y);
            }

            @Override
            public void textChange(String str) {
                if (mEditTextInputControl != null) {
                    mEditTextInputControl.changeTextInput(str);
                }
            }
        });
        // The overlay editor gets the tap point, the font size in pixels (font size over
        // penWidthRatio) and the colour.
        if(mEditTextInputControl!=null)
            mEditTextInputControl.showTextInput(x,y, (int)(m_nPenWidth/penWidthRatio()),m_nPenColor);
        inputWindowPop.chat_input_popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mEditTextInputControl != null) {
                    mEditTextInputControl.removeEditText();
                }
            }
        });
    }

    private int nTextWidth=0;

    /**
     * Builds a one-point text action at the tapped position, sizes its hit area, sends it and
     * clears m_tl_CurrentPadAction. Unlike drawn strokes, it is not added to topActions.
     */
    public void onInsertText(String str, float Pointx, float Pointy) {

        m_tl_CurrentPadAction = new TL_PadAction();
        UUID = getPadMgr().getUUID();
        m_tl_CurrentPadAction.sID = m_tl_CurrentPadAction.hashCode()+ "";
        m_tl_CurrentPadAction.nDocID = getPadMgr().mCurrentShareDoc.getFileData().getFileid();
        m_tl_CurrentPadAction.nPage = String.valueOf(getPadMgr().mCurrentShareDoc.getFileData().getCurrpage());
        m_tl_CurrentPadAction.id = UUID + "###_SharpsChange_" + m_tl_CurrentPadAction.nDocID + "_" + m_tl_CurrentPadAction.nPage;
        m_tl_CurrentPadAction.boardType = 0;
        m_tl_CurrentPadAction.nActionMode = TL_PadAction.factoryType.ft_Text;

        m_tl_CurrentPadAction.nPenWidth = m_nPenWidth;
        m_tl_CurrentPadAction.nPenColor = m_nPenColor;
        m_tl_CurrentPadAction.bIsFill = m_bActionfill;
        m_tl_CurrentPadAction.alActionPoint = new ArrayList<>();
        // Consumes the snapshot taken by insertText.
        PointF textPoint = relativePoint(new PointF(Pointx, Pointy));
        m_tl_CurrentPadAction.alActionPoint.add(textPoint);
        m_tl_CurrentPadAction.isThouchUp = true;
        withXY(m_tl_CurrentPadAction,textPoint);

        m_tl_CurrentPadAction.sText = str;
        // calculateActionsRect also sets the nTextWidth field, which is copied onto the action
        // right after.
        calculateActionsRect(m_tl_CurrentPadAction);
        m_tl_CurrentPadAction.nTextWidth = nTextWidth;


        if (m_iSync!=null) {
            m_iSync.sendActions(1,m_tl_CurrentPadAction);
        }
        invalidate();

        m_tl_CurrentPadAction=null;
    }

    public void closeInputWindowPop(){
        inputWindowPop.dismissInputPopupWindow();
    }

    /**
     * Exact float comparison of all four edges.
     */
    public boolean equalRect(RectF first, RectF second){
        return first.left==second.left&&first.top==second.top&&first.right==second.right&&first.bottom==second.bottom;
    }

    /**
     * Records the target path, creates missing parent folders and asks for a redraw.
     */
    public void screenShot(String filePath){
        this.isScreenShot = true;
        this.filePath = filePath;
        File tempFile = new File(this.filePath);
        if (!tempFile.exists()){
            tempFile.getParentFile().mkdirs();
        }
        invalidate();
        postInvalidate();
    }

    /**
     * Callback pair for pan deltas and zoom factors, set through setPaintPadMoveInterface.
     */
    public interface PaintPadMoveInterface{
       void onTouchMove(float dx,float dy);
       void onTouchScale(float scalefx,float scalefy,float scale);
    }
}
