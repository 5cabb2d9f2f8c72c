/* Stand-in for Tencent TAI SDK TAIOralEvaluationData (not served): one chunk of recorded audio. */
package com.tencent.taisdk;

public class TAIOralEvaluationData {
    public int seqId;
    public boolean bEnd;
    public byte[] audio;
}
