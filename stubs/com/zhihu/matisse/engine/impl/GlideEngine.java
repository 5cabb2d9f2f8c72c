/* Stand-in for Matisse's GlideEngine (not served): the system's picker draws its own thumbnails. */
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
