package com.zendavo.chinese.mvp.ui.activity;

import com.zendavo.chinese.http.model.TestPaperDetailBean;

import reflect.TypeToken2;

import java.util.List;

/**
 * This keeps the generic List<SelectBean> type for Gson parsing of option lists.
 */
public final class SelectBeanListToken extends TypeToken2<List<TestPaperDetailBean.SelectBean>> {
}
