package com.zalnotra.oralEvaluation;

/**
 * The oral-evaluation service's access: the app ids, and the temporary credentials that
 * OralUtil.getOralToken fetches from the room server before each evaluation.
 */
public class PrivateInfo {
    public static String appId = "";
    public static String soeAppId = "";
    public static String secretId;
    public static String secretKey;
    public static String token;
}
