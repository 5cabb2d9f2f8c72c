package com.talmeno.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.talmeno.common.GlobalToolsType;
import com.talmeno.common.PaintPad;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.talmeno.manage.SharePadMgr;

/**
 * The native drawing layer of the whiteboard: the paint pad, laid over the document, that draws
 * the room's strokes and takes the local user's.
 */
public class FaceShareFragment extends Fragment {
    private PaintPad paintPad;
    private FragmentUserVisibleHint fragmentUserVisibleHint;
    private int visibility = View.VISIBLE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        paintPad = new PaintPad(inflater.getContext(), null);
        paintPad.setContext(getActivity());
        paintPad.setPadMgr(SharePadMgr.getInstance());
        paintPad.setClickable(true); // as the room sets its mini blackboard's pad: the pad keeps the touches it draws with
        paintPad.initInputPop(getActivity());
        if (GlobalToolsType.global_type != null) {
            paintPad.setToolsType(GlobalToolsType.global_type);
            paintPad.setmToolsPenType(GlobalToolsType.global_pentype);
            paintPad.setmToolsPenColor(GlobalToolsType.global_pencolor);
            paintPad.setmToolsPenProgress(GlobalToolsType.global_pensize);
            paintPad.setmToolsFontColor(GlobalToolsType.global_fontcolor);
            paintPad.setmToolsFontSize(GlobalToolsType.global_fontsize);
            paintPad.setmToolsFormType(GlobalToolsType.global_formtype);
            paintPad.setmToolsFormColor(GlobalToolsType.global_formcolor);
            paintPad.setmToolsFormWidth(GlobalToolsType.global_formsize);
            paintPad.setmToolsEraserWidth(GlobalToolsType.global_erasersize);
        }
        root.addView(paintPad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.setVisibility(visibility);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (fragmentUserVisibleHint != null) {
            fragmentUserVisibleHint.setUserVisibleHint();
        }
    }

    public void setFragmentUserVisibleHint(FragmentUserVisibleHint hint) {
        fragmentUserVisibleHint = hint;
    }

    /** The pad, which takes the touches passed on by the room's layout. */
    /** Closes the text input the paint pad opened, if any. */
    public void closeInputWindowPop() {
        if (paintPad != null) {
            paintPad.closeInputWindowPop();
        }
    }

    public PaintPad getPaintTopView() {
        return paintPad;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        if (getView() != null) {
            getView().setVisibility(visibility);
        }
    }

    public void screenShot(String filePath) {
        if (paintPad != null) {
            paintPad.screenShot(filePath);
        }
    }
}
