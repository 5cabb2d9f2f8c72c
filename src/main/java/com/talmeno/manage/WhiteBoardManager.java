package com.talmeno.manage;

import com.talmeno.bean.ShareDoc;
import com.talmeno.bean.ShowPageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room's documents: the file list, the document and the media file in use, and the blank
 * whiteboard (file id "0") that is shown when no document is.
 */
public class WhiteBoardManager {
    private static volatile WhiteBoardManager instance;

    private final List<ShareDoc> docList = new ArrayList<>();
    private final ShareDoc mBlankShareDoc = new ShareDoc();
    private ShareDoc currentFileDoc;
    private ShareDoc currentMediaDoc = new ShareDoc();
    private ArrayList<String> fileFolderIdList = new ArrayList<>();
    /** The PPT step reached on each page of the document in use. */
    private final Map<Integer, Integer> docStepMap = new HashMap<>();
    private String mediaSource;
    private int userrole = -1;

    private WhiteBoardManager() {
        mBlankShareDoc.setFileid("0");
        mBlankShareDoc.setFiletype("whiteboard");
        mBlankShareDoc.setPagenum(1);
        mBlankShareDoc.setCurrentPage(1);
        docList.add(mBlankShareDoc);
        currentFileDoc = mBlankShareDoc;
    }

    public static WhiteBoardManager getInstance() {
        if (instance == null) {
            synchronized (WhiteBoardManager.class) {
                if (instance == null) {
                    instance = new WhiteBoardManager();
                }
            }
        }
        return instance;
    }

    public void resetInstance() {
        instance = null;
    }

    public List<ShareDoc> getDocList() {
        return docList;
    }

    /** Adds a file of the room, or replaces the entry with the same file id. */
    public void addDocList(ShareDoc doc) {
        for (int i = 0; i < docList.size(); i++) {
            if (docList.get(i).getFileid() != null && docList.get(i).getFileid().equals(doc.getFileid())) {
                docList.set(i, doc);
                return;
            }
        }
        docList.add(doc);
    }

    /** A room file uploaded, or deleted: the list follows and the room screen is told. */
    void changeRoomFile(ShareDoc doc, boolean isDel) {
        if (!isDel) {
            addDocList(doc);
        }
        for (int i = docList.size() - 1; isDel && i >= 0; i--) {
            if (String.valueOf(doc.getFileid()).equals(docList.get(i).getFileid())) {
                docList.remove(i);
            }
        }
        if (WhiteBoardConfig.getsInstance().getStateCallBack() != null) {
            WhiteBoardConfig.getsInstance().getStateCallBack().onRoomDocChange(false, isDel, doc);
        }
    }

    public ShareDoc getmBlankShareDoc() {
        return mBlankShareDoc;
    }

    public ShareDoc getCurrentFileDoc() {
        return currentFileDoc;
    }

    public void setCurrentFileDoc(ShareDoc doc) {
        if (doc != null && (currentFileDoc == null || !String.valueOf(doc.getFileid()).equals(currentFileDoc.getFileid()))) {
            docStepMap.clear();
        }
        currentFileDoc = doc;
    }

    /** Follows a ShowPage of the room: the document shown and its page. */
    void showPage(ShowPageBean page) {
        if (page.isMedia() || page.getFileData().getFileid() == null) {
            return;
        }
        ShareDoc doc = null;
        for (ShareDoc d : docList) {
            if (page.getFileData().getFileid().equals(d.getFileid())) {
                doc = d;
            }
        }
        if (doc == null) {
            doc = new ShareDoc();
            doc.setFileid(page.getFileData().getFileid());
            docList.add(doc);
        }
        doc.setPagenum(page.getFileData().getPagenum());
        doc.setCurrentPage(page.getFileData().getCurrpage());
        doc.setDynamicPPT(page.isDynamicPPT());
        doc.setH5Document(page.isH5Document());
        doc.setSvg(page.isSvg());
        boolean changed = doc != currentFileDoc;
        setCurrentFileDoc(doc);
        if (changed && WhiteBoardConfig.getsInstance().getStateCallBack() != null) {
            WhiteBoardConfig.getsInstance().getStateCallBack().onRoomDocChange(false, false, doc);
        }
    }

    public ShareDoc getCurrentMediaDoc() {
        return currentMediaDoc;
    }

    public void setCurrentMediaDoc(ShareDoc doc) {
        currentMediaDoc = doc;
    }

    public ArrayList<String> getFileFolderIdList() {
        return fileFolderIdList;
    }

    public void setFileFolderIdList(ArrayList<String> list) {
        fileFolderIdList = list;
    }

    public Map<Integer, Integer> getDocStepMap() {
        return docStepMap;
    }

    /** Where the media being shared comes from (the share's "source" attribute). */
    public String getMediaSource() {
        return mediaSource;
    }

    void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setUserrole(int role) {
        userrole = role;
    }

    /** Shows the whiteboard full screen on this device only. */
    public void fullScreenLocal(boolean isFull, boolean notify) {
        WhiteBoardConfig.getsInstance().setPaintFaceShareFullScreen(isFull);
    }
}
