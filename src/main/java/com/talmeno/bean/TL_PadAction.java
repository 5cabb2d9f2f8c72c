package com.talmeno.bean;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * One whiteboard action (a stroke, shape or text). alActionPoint holds points as fractions of the
 * board; points holds them in transport space (height 960), which is what travels to other clients.
 */
public class TL_PadAction implements Cloneable {
    public enum factoryType {
        ft_line, ft_arrowLine, ft_Rectangle, ft_Ellipse, ft_Text, ft_markerPen, ft_Eraser, ft_finger
    }

    public String sID;
    /** Message id: sender UUID, "###_SharpsChange_", document id and page. */
    public String id;
    public String nDocID;
    public String nPage;
    public factoryType nActionMode;
    /** 0 for the whiteboard, 1 for the mini blackboard. */
    public int boardType;
    public int nPenWidth;
    public int nPenColor;
    public boolean bIsFill;
    public boolean isDraw;
    public int mClear;
    public boolean isThouchUp;
    /** Set on an action not yet reported through PaintPadActionUp. */
    public boolean isNew;
    /** Set on an action that came with the room's history. */
    public boolean inList;
    public String fromID;
    public String sText;
    public int nTextWidth;
    public List<PointF> alActionPoint = new ArrayList<>();
    public List<PointF> points = new ArrayList<>();
    public List<Double> pressure = new ArrayList<>();
    public PointF ptSizingEnd;
    public PointF ptSizingEndPointf;
    public Path LinePath;
    public Region HotRegion;
    public Rect CoverArea;

    @Override
    public TL_PadAction clone() throws CloneNotSupportedException {
        TL_PadAction copy = (TL_PadAction) super.clone();
        copy.alActionPoint = new ArrayList<>(alActionPoint);
        copy.points = new ArrayList<>(points);
        copy.pressure = new ArrayList<>(pressure);
        return copy;
    }
}
