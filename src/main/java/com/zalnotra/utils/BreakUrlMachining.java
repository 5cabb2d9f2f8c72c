package com.zalnotra.utils;

import org.apache.commons.lang3.StringEscapeUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

/*破除英文字符编码*/
public class BreakUrlMachining {

    /**
     * Decodes the whole string, then re-encodes only the value of a single key=value pair. For
     * example, "a=b%20c" becomes "a=b+c". breakUrl must not be null.
     */
    public static String machiningUrl(String breakUrl) {
        if (breakUrl.isEmpty()) {
            return "";
        }
        String url = "";
        try {
            url = URLDecoder.decode(breakUrl);
            // HTML entities are unescaped only when "&quot;" is present.
            if (url.contains("&quot;")) {
                url = StringEscapeUtils.unescapeHtml4(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            url = "";
        }
        String[] splitUrl = url.split("=", 2);// 按 = 符号区分  得到 key 和value
        // Any input without an '=' or with an empty value returns an empty string; for example,
        // "a=" has an empty value. Further '=' characters stay in the value.
        if (splitUrl.length == 2 && !splitUrl[1].isEmpty()) {
            String value = URLEncoder.encode(splitUrl[1]);// 对 value 值进行url编码
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(splitUrl[0]);
            stringBuilder.append("=");
            stringBuilder.append(value);
            return stringBuilder.toString();
        }
        return "";
    }
}
