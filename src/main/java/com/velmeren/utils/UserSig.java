package com.velmeren.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs requests to the classroom's web API: HMAC-SHA256 with the company's SDK secret key over
 * the caller's name, the company id and the time, as lower-case hex.
 */
public class UserSig {
    public static String GenerateUserSig(String identifier, String companyID, String sdkSecretKey, String time) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(sdkSecretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sign = mac.doFinal((identifier + "\n" + companyID + "\n" + time).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : sign) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
