/*
 * Keeps a whiteboard background for each page in shared static state and applies it to a view. A
 * page list arrives as JSON through changeData or changeBg and is parsed with Gson into
 * wbChangeBean. changeBg also collapses duplicate page entries. The current page's type string
 * then picks a colour or drawable and an index from 0 to 5, which is kept in whiteBoardPosition
 * and pushed to WhiteBoardConfig. A view must first pass through changeBg before
 * studentLocalChangeWB or onChangeColor can repaint it, while pubMsgChangeBg turns an index back
 * into a type name, updates the page list and publishes it to the room.
 */
package com.talmeno.utils;

import android.text.TextUtils;
import android.view.View;

import com.talmeno.R;
import com.talmeno.bean.WBChangeBean;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.SharePadMgr;
import com.talmeno.manage.WhiteBoardConfig;
import com.talmeno.manage.WhiteBoardManager;
import com.velmeren.room.TKRoomManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import com.google.gson.Gson;

public class WhiteBoardChangeBgUtil {

    //课件
    public static int mCurrpage = -1;
    /**
     * Parsed page list shared by every method here; it is null until changeData or changeBg gets
     * non-empty JSON, and clearData resets it.
     */
    public static WBChangeBean wbChangeBean;
    /**
     * Background index: 0 white, 1 black, 2 green, 3 coordinate, 4 english, 5 matts, and -1 when
     * none has been chosen yet.
     */
    public static int whiteBoardPosition =-1;
    /**
     * The view last passed to changeBg; studentLocalChangeWB and onChangeColor do nothing while it
     * is null.
     */
    public static View viewBgs;

    /**
     * Null or empty data leaves the previous bean in place rather than clearing it, and unlike
     * changeBg no duplicate pages are removed here.
     */
    public static void changeData(String data){
        if (!TextUtils.isEmpty(data)) {
            wbChangeBean = getMsgData(data);
        }
    }
    /**
     * mCurrpage and viewBgs are kept, so a later changeBg still reads the last page number and
     * studentLocalChangeWB can still repaint.
     */
    public static void clearData(){
        wbChangeBean = null;
        whiteBoardPosition = -1;
    }
    private static WBChangeBean getMsgData(String msgData) {
        Gson gson = new Gson();
        return gson.fromJson(msgData, WBChangeBean.class);
    }
    //课件删除重复背景页码，保证当前页是正确的数据
    public static void changeBg(View view,String pbMsg) {
        // The view is stored first so later page turns and colour toggles can repaint it through
        // viewBgs.
        viewBgs = view;
        if(SharePadMgr.getInstance().getmDataChangeList() != null){
            SharePadMgr.getInstance().getmDataChangeList().onChange();
        }
        if(!TextUtils.isEmpty(pbMsg)) {
            wbChangeBean = getMsgData(pbMsg);
            // Duplicates are collapsed and the list sorted right after parsing, so list positions
            // match page numbers when every page from 1 is present.
            if (wbChangeBean.getPage() != null) {
                wbChangeBean.setPage(removeDuplicate(wbChangeBean.getPage()));
            }
        }
        String pageType = "white";
        // mCurrpage 0 reads the first entry, 1 up to the list size reads entry mCurrpage-1, and -1
        // or anything past the end reads the last entry. With three pages, mCurrpage 2 gives index
        // 1 and mCurrpage 7 gives index 2; other negative values keep "white".
        if(wbChangeBean!= null && wbChangeBean.getPage() != null && wbChangeBean.getPage().size() >0){
            if(-1 != mCurrpage && mCurrpage <= wbChangeBean.getPage().size()){
                if(mCurrpage == 0){
                    pageType = wbChangeBean.getPage().get(0).getType();
                }else if(mCurrpage > 0){
                    pageType = wbChangeBean.getPage().get(mCurrpage - 1).getType();
                }
            }else{
                pageType = wbChangeBean.getPage().get(wbChangeBean.getPage().size()-1).getType();
            }
        }
        // A type string not listed here changes neither the background nor whiteBoardPosition, but
        // the previous index is still stored in WhiteBoardConfig below.
        if ("white".equals(pageType)) {
            view.setBackgroundResource(R.color.white);
            whiteBoardPosition = 0;
        } else if ("black".equals(pageType)) {
            view.setBackgroundResource(R.color.black);
            whiteBoardPosition = 1;
        } else if ("green".equals(pageType)) {
            view.setBackgroundResource(R.color.color_185443);
            whiteBoardPosition = 2;
        } else if ("coordinate".equals(pageType)){
            view.setBackgroundResource(R.drawable.whiteboard_type_tian);
            whiteBoardPosition = 3;
        } else if ("english".equals(pageType)){
            view.setBackgroundResource(R.drawable.whiteboard_type_en);
            whiteBoardPosition = 4;
        } else if ("matts".equals(pageType)){
            view.setBackgroundResource(R.drawable.whiteboard_type_coordinate);
            whiteBoardPosition = 5;
        }
        // postInvalidate can be called off the UI thread; it queues a redraw rather than drawing
        // at once.
        view.postInvalidate();
        WhiteBoardConfig.getsInstance().setWhiteBoardPosition(whiteBoardPosition);
    }
    //学生老师同步背景
    public static  void studentLocalChangeWB(int pagenum){

        // Returns at once unless the current file doc reports isNotExists as true.
        if(!WhiteBoardManager.getInstance().getCurrentFileDoc().isNotExists()){
            return;
        }
        if (viewBgs == null || wbChangeBean == null || (wbChangeBean.getPage()==null || wbChangeBean.getPage().size() <= 0)) {
            return;
        }
        // The page number is saved before the background is chosen, so the next changeBg also uses
        // it.
        showPageNum(pagenum);
        String pageType = "white";
        if( wbChangeBean != null && wbChangeBean.getPage() != null && !wbChangeBean.getPage().isEmpty() ){
            // Reads list position pagenum-1, so it expects one entry per page from 1 upward, as
            // removeDuplicate and pubMsgChangeBg leave it; a page beyond the list falls back to
            // white.
            if (pagenum <= wbChangeBean.getPage().size()) {
                pageType = wbChangeBean.getPage().get(pagenum - 1).getType();
            }
        }

        if ("white".equals(pageType)) {
            viewBgs.setBackgroundResource(R.color.white);
            whiteBoardPosition = 0;
        } else if ("black".equals(pageType)) {
            viewBgs.setBackgroundResource(R.color.black);
            whiteBoardPosition = 1;
        } else if ("green".equals(pageType)) {
            viewBgs.setBackgroundResource(R.color.color_185443);
            whiteBoardPosition = 2;
        } else if ("coordinate".equals(pageType)){
            viewBgs.setBackgroundResource(R.drawable.whiteboard_type_tian);
            whiteBoardPosition = 3;
        } else if ("english".equals(pageType)){
            viewBgs.setBackgroundResource(R.drawable.whiteboard_type_en);
            whiteBoardPosition = 4;
        } else if ("matts".equals(pageType)){
            viewBgs.setBackgroundResource(R.drawable.whiteboard_type_coordinate);
            whiteBoardPosition = 5;
        }
        WhiteBoardConfig.getsInstance().setWhiteBoardPosition(whiteBoardPosition);
        SharePadMgr.getInstance().getmDataChangeList().onChange();
    }

    /**
     * 上课前改变背景
     */
    public static void beforeClassChangeBg(int background, View view){
        // No page list is read: the caller's index goes straight to the view, and it is stored
        // even outside 0 to 5, in which case the view keeps its old background.
        if(SharePadMgr.getInstance().getmDataChangeList() != null){
            SharePadMgr.getInstance().getmDataChangeList().onChange();
        }
        if (background == 0) {
            view.setBackgroundResource(R.color.white);
        } else if (1 == background) {
            view.setBackgroundResource(R.color.black);
        } else if (2 == background) {
            view.setBackgroundResource(R.color.color_185443);
        } else if (3 == background) {
            view.setBackgroundResource(R.drawable.whiteboard_type_tian);
        } else if (4 == background) {
            view.setBackgroundResource(R.drawable.whiteboard_type_en);
        } else if (5 == background) {
            view.setBackgroundResource(R.drawable.whiteboard_type_coordinate);
        }
        whiteBoardPosition = background;
        WhiteBoardConfig.getsInstance().setWhiteBoardPosition(whiteBoardPosition);
    }
    //颜色按钮状态
    public static void onChangeColor(boolean isColor){
        // true repaints viewBgs from the stored index, false removes its background entirely;
        // nothing happens until changeBg has set a view.
        if(viewBgs != null){
            if(isColor){
                if (whiteBoardPosition == 0) {
                    viewBgs.setBackgroundResource(R.color.white);
                } else if (whiteBoardPosition == 1) {
                    viewBgs.setBackgroundResource(R.color.black);
                } else if (whiteBoardPosition == 2) {
                    viewBgs.setBackgroundResource(R.color.color_185443);
                } else if (whiteBoardPosition == 3) {
                    viewBgs.setBackgroundResource(R.drawable.whiteboard_type_tian);
                } else if (whiteBoardPosition == 4) {
                    viewBgs.setBackgroundResource(R.drawable.whiteboard_type_en);
                } else if (whiteBoardPosition == 5) {
                    viewBgs.setBackgroundResource(R.drawable.whiteboard_type_coordinate);
                }
            }else{
                viewBgs.setBackground(null);
            }
        }

    }
    //过滤重复背景
    public static List<WBChangeBean.PageBean> removeDuplicate(List<WBChangeBean.PageBean> list) {
        // Walks the list from the end so the last entry for a page wins, then sorts by page
        // number. Example: [1 white, 2 black, 1 green] gives [1 green, 2 black]. A null or empty
        // list returns a new empty list.
        List<WBChangeBean.PageBean> returnlist = new ArrayList<>();
        HashMap map = new HashMap();
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                //后面重复的先收录
                WBChangeBean.PageBean bean = list.get(list.size() - i - 1);
                // The key is the page number as text, so it is never null or empty and only the
                // map lookup decides.
                String key = bean.getCurrpage() + "";
                if (null != key && !key.equals("") && null == map.get(key)) {
                    map.put(key, key);
                    returnlist.add(bean);
                }
            }
            map.clear();
            Collections.sort(returnlist, new Comparator<WBChangeBean.PageBean>() {
                @Override
                public int compare(WBChangeBean.PageBean lhs, WBChangeBean.PageBean rhs) {
                    return (lhs.getCurrpage() - rhs.getCurrpage());
                }
            });
            return returnlist;
        }
        return returnlist;
    }
    /**
     * 设置当前页码
     */
    public static void showPageNum(int mPageNum) {
        // -1 means no page has been set; changeBg then reads the last entry and pubMsgChangeBg
        // treats it as page 1.
        mCurrpage = mPageNum;
    }
    /**
     * 改变全局背景
     */
    public static void pubMsgChangeBg(int position){
        // Reverses the mapping in changeBg; an index outside 0 to 5 becomes "white".
        String background = "white";
        if (position == 0) {
            background = "white";
        } else if (1 == position) {
            background = "black";
        } else if (2 == position) {
            background = "green";
        } else if (3 == position) {
            background = "coordinate";
        } else if (4 == position) {
            background = "english";
        } else if (5 == position) {
            background = "matts";
        }
        // Edits the shared bean in place, -1 being page 1 as below. A page not yet listed is
        // added, after white pages for any missing before it.
        if(wbChangeBean != null && wbChangeBean.getPage() !=null &&!wbChangeBean.getPage().isEmpty()){
            int page = -1 == mCurrpage ? 1 : mCurrpage;
            boolean found = false;
            for(int i=0;i<wbChangeBean.getPage().size();i++){
                // Every entry with this page number is updated, not only the first one found.
                if(wbChangeBean.getPage().get(i).getCurrpage() == page){
                    wbChangeBean.getPage().get(i).setType(background);
                    found = true;
                }
            }
            if(!found){
                // Padding starts at the list size: with pages 1 and 2 listed and page 5 current,
                // white pages 3 and 4 are added, then page 5 with the new background.
                for(int i=wbChangeBean.getPage().size();i<page-1;i++){
                    WBChangeBean.PageBean pageBean = new WBChangeBean.PageBean();
                    pageBean.setType("white");
                    pageBean.setCurrpage(i+1);
                    wbChangeBean.getPage().add(pageBean);
                }
                WBChangeBean.PageBean pageBean = new WBChangeBean.PageBean();
                pageBean.setType(background);
                pageBean.setCurrpage(page);
                wbChangeBean.getPage().add(pageBean);
            }
            // The whole edited bean is published, so every page's type is sent, not only the
            // changed one.
            sendChangeWbBg(wbChangeBean);
        }else{
            // With no usable page list, a new bean is built locally; the static field is left as
            // it was, and only the published message carries the new list.
            if(1 == mCurrpage || -1 == mCurrpage){
                WBChangeBean wbChangeBean = new WBChangeBean();
                List<WBChangeBean.PageBean> pageList = new ArrayList<>();
                WBChangeBean.PageBean pageBean = new WBChangeBean.PageBean();
                pageBean.setType(background);
                pageBean.setCurrpage(1);
                pageList.add(pageBean);
                wbChangeBean.setPage(pageList);
                sendChangeWbBg(wbChangeBean);
            }else{
                WBChangeBean wbChangeBean = new WBChangeBean();
                List<WBChangeBean.PageBean> pageList = new ArrayList<>();
                // For mCurrpage 3 this adds white pages 1 and 2 before page 3; a value of 0 or a
                // negative other than -1 adds no padding and a single entry with that number.
                for(int i=0;i<mCurrpage-1;i++){
                    WBChangeBean.PageBean pageBean = new WBChangeBean.PageBean();
                    pageBean.setType("white");
                    pageBean.setCurrpage(i+1);
                    pageList.add(pageBean);
                }
                WBChangeBean.PageBean pageBean = new WBChangeBean.PageBean();
                pageBean.setType(background);
                pageBean.setCurrpage(mCurrpage);
                pageList.add(pageBean);
                wbChangeBean.setPage(pageList);
                sendChangeWbBg(wbChangeBean);
            }
        }
    }
    /**
     * Serialises the bean with Gson and publishes it under the name ChangeWbBg to the id from
     * getToAll. Any exception is printed and swallowed, so callers are not told the send failed.
     */
    public static void sendChangeWbBg(WBChangeBean wb){
        Gson gson = new Gson();
        String wbBgData = gson.toJson(wb);
        try {
            TKRoomManager.getInstance().pubMsg("ChangeWbBg", "ChangeWbBg", RoomPubMsgToIdUtil.getInstance().getToAll(), wbBgData, true,"ClassBegin","ClassBegin");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
