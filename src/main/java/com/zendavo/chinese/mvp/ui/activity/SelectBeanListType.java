package com.zendavo.chinese.mvp.ui.activity;

import com.zendavo.chinese.http.model.TestPaperDetailBean;

import reflect.TypeToken2;

import java.util.List;

/**
 * A subclass so that the generic type List<SelectBean> survives erasure and can be handed to Gson.
 */
public final class SelectBeanListType extends TypeToken2<List<TestPaperDetailBean.SelectBean>> {
}
