package com.talmeno.manage;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.talmeno.bean.ShowPageBean;
import com.talmeno.interfaces.ShowPageInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A page turn published by another client reaches the whiteboard and its page bar. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class WBSessionTest {
    @Test
    public void showPageFromTheRoomTurnsThePage() throws Exception {
        JSONObject file = new JSONObject().put("fileid", "12").put("filename", "lesson.pdf").put("pagenum", 5);
        WBSession.getInstance().didReceivedNotification(1003, new org.json.JSONArray().put(file));
        List<ShowPageBean> shown = new ArrayList<>();
        WhiteBoardConfig.getsInstance().setShowPageInterface(new ShowPageInterface() {
            @Override
            public void setShowPage(ShowPageBean showPageBean) {
            }

            @Override
            public void setShowPageBean(ShowPageBean showPageBean, boolean isPage) {
                shown.add(showPageBean);
            }

            @Override
            public void setShowPageBeanBlackBoard(ShowPageBean showPageBean, boolean isPage) {
            }

            @Override
            public void setViewState() {
            }
        });
        ShowPageBean page = new ShowPageBean();
        page.getFileData().setFileid("12");
        page.getFileData().setPagenum(5);
        page.getFileData().setCurrpage(3);

        WBSession.getInstance().didReceivedNotification(1004, true, "DocumentFilePage_ShowPage", "ShowPage", 0L,
                page.toString(), false, "peer2", null, null, null);

        assertEquals(1, shown.size());
        assertEquals(3, SharePadMgr.getInstance().mCurrentShareDoc.getFileData().getCurrpage());
        assertEquals("12", WhiteBoardManager.getInstance().getCurrentFileDoc().getFileid());
        assertEquals("lesson.pdf", WhiteBoardManager.getInstance().getCurrentFileDoc().getFilename());
        assertEquals(3, WhiteBoardManager.getInstance().getCurrentFileDoc().getCurrentPage());
    }
}
