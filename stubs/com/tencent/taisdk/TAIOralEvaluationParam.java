/* Stand-in for Tencent TAI SDK TAIOralEvaluationParam (not served): the settings of one evaluation. */
package com.tencent.taisdk;

import android.content.Context;

public class TAIOralEvaluationParam {
    public Context context;
    public String sessionId;
    public String appId;
    public String soeAppId;
    public String secretId;
    public String secretKey;
    public String token;
    public int workMode;
    public int evalMode;
    public int storageMode;
    public int fileType;
    public int serverType;
    public int textMode;
    public double scoreCoeff;
    public String refText;
}
