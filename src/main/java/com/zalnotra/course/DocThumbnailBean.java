package com.zalnotra.course;

/** A page thumbnail of the shown document: its picture and its page index. */
public class DocThumbnailBean {
    private final String thumbnailUrl;
    private final int page;

    public DocThumbnailBean(String thumbnailUrl, int page) {
        this.thumbnailUrl = thumbnailUrl;
        this.page = page;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getPage() {
        return page;
    }
}
