/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served): hands on to the served 2.x (io.github.scwang90, package com.scwang.smart.refresh). */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
