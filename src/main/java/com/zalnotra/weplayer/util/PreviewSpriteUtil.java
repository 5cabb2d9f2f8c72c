/*
 * Maps a playback time to one tile in a set of sprite sheets and draws that tile into a
 * SpriteImageView. The constructor filters the sheet URLs and sorts them by the number at the end
 * of each name. It then parses the tile height and the time spans from the first usable file name.
 * showPreViewPic turns a time in seconds into a sheet index and a tile index. It loads a new sheet
 * through Glide only when the sheet index changes, and otherwise just moves the tile.
 * currentSpriteNo and the view's position are the shared state that lets repeated calls skip
 * redrawing.
 */
package com.zalnotra.weplayer.util;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.zalnotra.weplayer.widget.SpriteImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreviewSpriteUtil {

    private static final String TAG = "PreviewSpriteUtil";
    private static final String DEFAULT_PREFIX = "preview_272";
    /**
     * Matches a name holding preview_272 followed by exactly five underscore-prefixed numbers,
     * each with an optional decimal part, then an extension. filterAndSort swaps 272 for the
     * largest size found.
     */
    private static final String SPRITE_PICTURE_NAME_REGEX =
            ".+preview_272(_\\d+(\\.\\d+){0,1}){5}\\..+";
    // 前端展示图片宽度(px)
    private static final int PREVIEW_IMAGE_WIDTH_PX = 272;
    /**
     * Sheets are kept only when the largest size parsed from the names is at least this value.
     */
    private static final int PREVIEW_IMAGE_MIN_SIZE = 180;
    // 单张大图上所有预览图的纵向高度
    private int previewPicHeight = 0;
    // 每张雪碧图拥有的时间范围秒数
    private int timeRangePerSprite = 0;
    // 每张预览图片对应的时间范围(s)
    private int timeRangePerPreview = 0;

    /**
     * Index of the sheet last loaded into the view; -1 forces a load on the first call.
     */
    private int currentSpriteNo = -1;

    private List<String> previewPicUrls;

    /**
     * Raw text of the largest size segment; it is reused in the filename pattern and as the tile
     * width.
     */
    private String maxSize = "0";

    public PreviewSpriteUtil() {

    }

    /**
     * previewPicUrls stays null when the input is null or empty, and the parsing loop is then
     * skipped.
     */
    public PreviewSpriteUtil (List<String> AllPreviewPicUrls) {
        filterAndSort(AllPreviewPicUrls);

        if (!isEmpty(previewPicUrls))  {
            for (String url : previewPicUrls) {
                String name = url.substring(url.lastIndexOf("/") + 1,
                        url.length());
                LogUtils.d("Sprite picture name is: " + name);
                Pattern pattern = Pattern.compile("\\d+(\\.\\d+){0,1}");
                Matcher matcher = pattern.matcher(name);
                ArrayList<Float> tmp = new ArrayList<>();
                while (matcher.find()) {// 按顺序找出所有匹配的数字
                    tmp.add(Float.valueOf(matcher.group())); // 该方法返回输入序列与该匹配器匹配的输入子序列
                }
                // For a name such as preview_272_1530_10_0_0_140.jpg, the numbers are 272, 1530,
                // 10, 0, 0, 140. This gives a height of 1530, 10 per tile, and 140 - 0 + 10 = 150
                // per sheet.
                previewPicHeight = tmp.get(1).intValue();
                timeRangePerPreview = tmp.get(2).intValue();
                int dataNo = tmp.get(4).intValue();
                int endTime = tmp.get(5).intValue();
                timeRangePerSprite = endTime - dataNo + timeRangePerPreview;
                // If no name yields positive values, the last parsed values stay in the fields,
                // and showPreViewPic then declines to draw.
                if (previewPicHeight <= 0 || timeRangePerPreview <= 0
                        || timeRangePerSprite <= 0) {
                    LogUtils.d("Sprite picture name is invalid, try parse the next one.");
                    continue;
                }
                LogUtils.d("previewPicHeight=" + previewPicHeight
                        + ", timeRangePerSprite=" + timeRangePerSprite
                        + ",timeRangePerPreview=" + timeRangePerPreview);

                // Only the first valid name is parsed, so every sheet is treated as having the
                // same layout.
                break;
            }
        }

    }

    private void filterAndSort(List<String> AllPreviewPicUrls) {
        if (isEmpty(AllPreviewPicUrls)) {
            LogUtils.d("allPreviewPicUrls is empty, do nothing.");
            return;
        }
        // 过滤掉无意义的
        previewPicUrls = new ArrayList<>();

        //先按_分割，然后找出最大值
        float size = 0;
        for (String url : AllPreviewPicUrls) {
            // Takes the segment after the first underscore of the file name, e.g. 272 for the name
            // above.
            String[] tmp = url.substring(url.lastIndexOf("/") + 1 , url.length()).split("_");

            if (tmp.length > 1) {
                try {
                    if (Float.parseFloat(tmp[1]) >= size) {
                        size = Float.parseFloat(tmp[1]);
                        maxSize = tmp[1];
                    }
                } catch (NumberFormatException e) {
                    LogUtils.d("Sprite picture size is not numeric, skip: " + url);
                }
            }
        }
        LogUtils.d("Sprite picture max size is: " + maxSize);

        for (String url : AllPreviewPicUrls) {
            // When the largest size is below 180, no URL is kept and previewPicUrls stays empty.
            if (Float.parseFloat(maxSize)>=PREVIEW_IMAGE_MIN_SIZE) {
                if (!TextUtils.isEmpty(url)
                        && url.matches(SPRITE_PICTURE_NAME_REGEX.replace(DEFAULT_PREFIX, "preview_" + maxSize))) {
                    previewPicUrls.add(url);
                }
            }

        }
        // 按照后面数字排序
        Collections.sort(previewPicUrls, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // Orders sheets by the number between the last underscore and the last dot,
                // ascending, so list position matches the sheet index in showPreViewPic; the key
                // for the example name is 140.
                int lhsCutTime = 0, rhsCutTime = 0;
                if (lhs.length() >= lhs.lastIndexOf(".")
                        && rhs.length() >= rhs.lastIndexOf(".")) {
                    String lhsTime = lhs
                            .substring(lhs.lastIndexOf("_") + 1,
                                    lhs.lastIndexOf("."));
                    lhsCutTime = OTTFormat.convertInt(lhsTime);
                    String rhsTime = rhs
                            .substring(rhs.lastIndexOf("_") + 1,
                                    rhs.lastIndexOf("."));
                    rhsCutTime = OTTFormat.convertInt(rhsTime);
                }

                return lhsCutTime - rhsCutTime;
            }
        });

        // 已经排好序
    }

    /**
     * 显示预览小图
     * 
     * @param view
     * @param currentTime
     *            当前播放时间
     * @param totalTime
     *            总时间
     */
    public void showPreViewPic(Context context, SpriteImageView view,
                               int currentTime, int totalTime) {
        // Each guard below returns without drawing when the context, the URLs or a parsed layout
        // value is missing.
        if (context == null) {
            LogUtils.d("context is empty, do nothing.");
            return;
        } // end of if

        if (isEmpty(previewPicUrls)) {
            LogUtils.d("previewPicUrls is empty, do nothing.");
            return;
        } // end of if

        if (timeRangePerSprite <= 0) {
            LogUtils.d("timeRangePerSprite is invalid!");
            return;
        }

        if (timeRangePerPreview <= 0) {
            LogUtils.d("timeRangePerPreview is invalid!");
            return;
        }

        if (previewPicHeight <= 0) {
            LogUtils.d("previewPicHeight is invalid!");
            return;
        }

        // 大图的位置索引
        int spriteNo = currentTime / timeRangePerSprite;
        // 小图的位置索引
        int previewNo = (currentTime - spriteNo * timeRangePerSprite)
                / timeRangePerPreview;
        // With 150 s per sheet and 10 s per tile, a currentTime of 320 gives sheet 320 / 150 = 2
        // and tile (320 - 300) / 10 = 2.
        LogUtils.d("大图位置" + " spriteNo=" + spriteNo + "," + "小图位置" + " previewNo="
                + previewNo);

        // Nothing is redrawn when neither the sheet nor the tile index has changed.
        if (spriteNo < 0 || previewNo < 0
                || (spriteNo == currentSpriteNo && previewNo == view.getCurrentPosition())) {
            return;
        }

        view.setPosition(previewNo);
        // Tile width is the parsed size, e.g. 272, and falls back to 272 when that size is zero.
        int width = Integer.parseInt(maxSize) > 0 ? Integer.parseInt(maxSize) : PREVIEW_IMAGE_WIDTH_PX;
        view.setSpriteSize(width, previewPicHeight);

        // A new sheet is loaded at its own pixel size, so the tile sizes above apply to it; setting
        // it redraws the view. Invalidation happens only while the sheet stays the same.
        if (spriteNo != currentSpriteNo) {
            currentSpriteNo = spriteNo;
            // currentSpriteNo is already updated, so an index past the list is logged once and not
            // retried until the sheet index changes.
            if (previewPicUrls.size() <= spriteNo) {
                LogUtils.d("Can not find pic from previewPicUrls, spriteNo="
                        + spriteNo);
            } else {
                Glide.with(context).load(previewPicUrls.get(spriteNo))
                        .override(Target.SIZE_ORIGINAL).into(view);
            }
        } else {
            view.invalidate();
        }

    }

    /**
     * True once at least one URL has passed filtering.
     */
    public boolean hasPreviewPicUrl() {
        if (isEmpty(previewPicUrls)) {
            return false;
        }
        return true;
    }

    public boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

}
