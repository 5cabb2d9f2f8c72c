package com.zendavo.chinese.mvp.contract;

import com.jess.arms.mvp.IView;
import com.zendavo.chinese.http.model.PunchBean;
import com.zendavo.chinese.http.model.UploadBean;

/** The reading check-in: its photos so far, each upload, and the submission. */
public interface ReadSignView extends IView {
    void showSignData(PunchBean punchBean);

    void onUploadResult(UploadBean uploadBean);

    void onSignSubmitted();
}
