/*
 * Sizes and positions a grid of equal tiles of one aspect ratio inside an area, for createCount
 * elements. The hasBigElement flag chooses between two search strategies, and the shorter overload
 * passes false. Each strategy grows one grid dimension step by step. It then emits ElementBean
 * rectangles in row-major order, with cellPadding between neighbours, measured from the area's
 * top-left corner.
 */
package com.quarero.layout;

import com.talmeno.utils.TKLog;

import java.util.ArrayList;
import java.util.List;

public class TkLayoutElementUtil {

    public static List<ElementBean> layoutElements(int areaWidth, int areaHeight, int createCount, double aspectRatio, int cellPadding,
                                                   boolean hasBigElement) {
        TKLog.i("Element", "areaWidth=" + areaWidth +
                "   areaHeight  =" + areaHeight + "  elementCount=" + createCount + "    aspectRatio="+aspectRatio+ "   innerPadding=" + cellPadding);
        List<ElementBean> elements = new ArrayList<>();
        // A zero or negative count returns an empty list before any size arithmetic runs.
        if (createCount <= 0) {
            return elements;
        }
        if (!hasBigElement) {
            int columCount = 1;
            // Adds one column per pass until the stacked rows fit the height. For example, with a
            // 1000x600 area, 4 elements, ratio 16/9 and padding 10, one column needs
            // 4*562+30=2278, while two columns give 495x278 tiles and 2*278+10=566, which fits.
            while (true) {
                //行
                double rows = Math.ceil(createCount / (double) columCount);
                //最终视频宽高
                int elementWidth = (int) ((areaWidth - (columCount - 1) * cellPadding) / (double) columCount);
                int elementHeight = (int) (elementWidth / aspectRatio);
                //列内间距 = (rows-1) * cellPadding
                double height = rows * elementHeight + (rows - 1) * cellPadding;
                if (height <= areaHeight) {
                    for (int i = 0; i < createCount; i++) {
                        int parent_row = i / columCount;
                        int parent_colum = i % columCount;
                        // Element i lands at row i/columCount and column i%columCount, and each
                        // step advances by the tile size plus one padding.
                        int x = parent_colum * elementWidth + parent_colum * cellPadding;
                        int y = parent_row * elementHeight + parent_row * cellPadding;
                        elements.add(new ElementBean(x, y, elementWidth, elementHeight));
                    }
                    break;
                } else {
                    columCount++;
                }
            }
        } else {
            int rowCount = 1;
            // Starts from one row and adds rows only while the extra row lowers the column count
            // and the resulting grid still fits the height, so tiles stay as large as possible.
            while (true) {
                //列
                int columCount = (int) Math.ceil(createCount / (double) rowCount);
                //最终视频宽高
                int elementWidth = (areaWidth - (columCount - 1) * cellPadding) / columCount;
                int elementHeight = (int) (elementWidth / aspectRatio);
                // When even this tile is too tall, height is clamped to the area and width follows
                // from the ratio; no further rows are tried.
                if (elementHeight > areaHeight) {
                    elementHeight = areaHeight;
                    elementWidth = (int) (elementHeight * aspectRatio);
                } else {
                    int nextColumCount = (int) Math.ceil(createCount / (double) (rowCount + 1));
                    int nextWidth = (areaWidth - (nextColumCount - 1) * cellPadding) / nextColumCount;
                    int nextHeight = (int) (nextWidth / aspectRatio);
                    int nextRows = (int) Math.ceil(createCount / (double) nextColumCount);
                    //多一行仍放得下时继续增加行数
                    if (nextColumCount < columCount && nextRows * nextHeight + (nextRows - 1) * cellPadding <= areaHeight) {
                        rowCount++;
                        continue;
                    }
                }
                for (int i = 0; i < createCount; i++) {
                    int parent_row = i / columCount;
                    int parent_colum = i % columCount;
                    int x = parent_colum * elementWidth + parent_colum * cellPadding + 0;
                    int y = parent_row * elementHeight + parent_row * cellPadding + 0;
                    elements.add(new ElementBean(x, y, elementWidth, elementHeight));
                }
                break;
            }
        }
        return elements;
    }

    public static List<ElementBean> layoutElements(int areaWidth, int areaHeight, int createCount, double aspectRatio, int cellPadding) {
        return layoutElements(areaWidth, areaHeight, createCount, aspectRatio, cellPadding, false);
    }
}
