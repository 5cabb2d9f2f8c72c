/* Stand-in for Tencent TAI SDK TAIOralEvaluationRet (not served): an evaluation's result. */
package com.tencent.taisdk;

public class TAIOralEvaluationRet {
    public String sessionId;
    public double suggestedScore;
}
