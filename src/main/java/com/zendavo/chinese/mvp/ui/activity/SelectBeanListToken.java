/*
 * Gson type token for List<SelectBean>, used to parse each question's selects JSON into that list.
 */
package com.zendavo.chinese.mvp.ui.activity;

import com.zendavo.chinese.http.model.TestPaperDetailBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class SelectBeanListToken extends TypeToken<List<TestPaperDetailBean.SelectBean>> {
}
