package com.talmeno.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.talmeno.bean.ShareDoc;
import com.talmeno.bean.ShowPageBean;
import com.talmeno.common.JSWhitePadInterface;
import com.talmeno.interfaces.IWBStateCallBack;
import com.talmeno.interfaces.ShowPageInterface;
import com.talmeno.manage.WBSession;
import com.talmeno.manage.WhiteBoardConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The whiteboard page is loaded with the JS bridge, and the page's calls reach the whiteboard and
 * the room screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class WBFragmentTest {
    @Test
    public void pageCallsThroughTheBridgeReachTheWhiteboard() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> loaded = new ArrayList<>();
        WBFragment fragment = WhiteBoardConfig.getsInstance().createWhiteBoard(new IWBStateCallBack() {
            @Override
            public void onRoomDocChange(boolean isUseUrl, boolean isNeedRefresh, ShareDoc doc) {
            }

            @Override
            public void onWhiteBoardAction(String json, boolean isLoading) {
                loaded.add(json);
            }

            @Override
            public void onWhiteBoardZoom(boolean isFirst, boolean isZoomOut) {
            }

            @Override
            public void hideDownload(boolean showDownload) {
            }

            @Override
            public void onDownloadProgress(int downloadProgress, int progress) {
            }

            @Override
            public void onAssessment(int type, JSONObject jsonObject) {
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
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

        assertSame(JSWhitePadInterface.getInstance(), shadowOf(fragment.getWebView()).getJavascriptInterface("JSWhitePadInterface"));
        assertTrue(shadowOf(fragment.getWebView()).getLastLoadedUrl().endsWith(WBFragment.PAGE_PATH));

        JSWhitePadInterface.getInstance().onPageFinished("");
        JSWhitePadInterface.getInstance().docLoadSuccess("{\"isLoadSuccess\":true}");
        JSWhitePadInterface.getInstance().changePage("{\"fileid\":\"0\",\"currpage\":2,\"pagenum\":3}");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(WBSession.isPageFinish);
        assertEquals(1, loaded.size());
        assertTrue(new JSONObject(loaded.get(0)).optBoolean("isLoadSuccess"));
        assertEquals(1, shown.size());
        assertEquals(2, shown.get(0).getFileData().getCurrpage());
        assertEquals(3, shown.get(0).getFileData().getPagenum());
    }
}
