/*
 * Static helpers that check a mobile number against a fixed pattern and URL-encode text with a
 * named charset.
 */
package com.welnevex.flowerbusiness.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * 输入校验与编码
 */
public class Confirm {

    /** 大陆手机号：1 开头，第二位 3-9，共 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String mobile) {
        // matches needs the whole string to fit, so surrounding spaces or a country prefix fail.
        return MOBILE.matcher(mobile).matches();
    }

    /**
     * URL 编码，编码名不支持时返回 ""
     */
    public static String encode(String str, String enc) {
        try {
            // Spaces become '+' and other unsafe bytes become %XX in the given charset.
            return URLEncoder.encode(str, enc);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
