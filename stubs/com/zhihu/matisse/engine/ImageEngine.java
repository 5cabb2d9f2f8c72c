/* Stand-in for Matisse's ImageEngine (not served): the system's picker draws its own thumbnails. */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
