/*
 * Gson type token used to parse a JSON array into a list of option beans.
 */
package com.zendavo.chinese.mvp.ui.activity;

import com.zendavo.chinese.http.model.TestPaperDetailBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class SelectBeanListType extends TypeToken<List<TestPaperDetailBean.SelectBean>> {
}
