/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): hands on to the served 2.x (io.github.scwang90, package com.scwang.smart.refresh). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
