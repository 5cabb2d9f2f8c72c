package com.zalnotra.course;

/** A page thumbnail of the current document. */
public class DocThumbnailBean {
    private String thumbnailUrl;
    private int page;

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
