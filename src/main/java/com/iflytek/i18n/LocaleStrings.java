/*
 * Maps integer indexes to UI strings in one of three locales, held in the static currentLocale
 * that every lookup shares. setLocale changes that state. Each getter then picks the English,
 * traditional Chinese or default simplified Chinese array and bounds-checks the index, returning
 * an empty string when it is out of range. Error messages are the exception: out-of-range codes
 * fall back to the generic error title instead.
 */
package com.iflytek.i18n;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Looks up UI strings for the current locale (simplified Chinese, US English or traditional Chinese).
 */
public class LocaleStrings {
    private static boolean grayMode = false;
    /**
     * Starts as zh_CN. setLocale only ever replaces it with one of the three supported locales, so
     * it is never null.
     */
    private static Locale currentLocale = Locale.CHINA;
    public static String defaultSkinName = "iflytek_skin_gray_default";

    public static String getLabel(int index) {
        String[] labelContent = ChineseStrings.labels;
        if (currentLocale.equals(Locale.US)) {
            labelContent = EnglishStrings.labels;
        } else if (currentLocale.equals(Locale.TRADITIONAL_CHINESE)) {
            labelContent = TraditionalChineseStrings.labels;
        }
        return index >= 0 && index < labelContent.length ? labelContent[index] : "";
    }

    /**
     * Null or unsupported locales, such as Locale.FRANCE, are ignored, and the previous locale
     * stays in effect.
     */
    public static void setLocale(Locale locale) {
        if (locale != null && (locale.equals(Locale.US) || locale.equals(Locale.CHINA) || locale.equals(Locale.TRADITIONAL_CHINESE))) {
            currentLocale = locale;
        }
    }

    public static boolean isGrayMode() {
        return grayMode;
    }

    /**
     * Trims the input, then matches it case-insensitively against the current locale name, or
     * treats any two Chinese names as equal. With current zh_CN, " zh " and null both match; with
     * current zh_TW, "zh" does not.
     */
    public static boolean isSameLocale(String str) {
        boolean ret = false;
        if (str != null) {
            str = str.trim();
        }
        if (currentLocale.toString().equalsIgnoreCase(str == null ? "" : str)) {
            ret = true;
        } else if (isChineseLocale(str) && isChineseLocale(currentLocale.toString())) {
            ret = true;
        }
        return ret;
    }

    public static String getLocaleName() {
        return currentLocale.toString();
    }

    public static String getDialogText(int index) {
        String[] dialog = ChineseStrings.dialogTexts;
        if (currentLocale.equals(Locale.US)) {
            dialog = EnglishStrings.dialogTexts;
        } else if (currentLocale.equals(Locale.TRADITIONAL_CHINESE)) {
            dialog = TraditionalChineseStrings.dialogTexts;
        }
        return index >= 0 && index < dialog.length ? dialog[index] : "";
    }

    private static boolean isChineseLocale(String str) {
        // Only empty or null text, "zh_CN" and "zh" count here; "zh_TW" does not.
        return TextUtils.isEmpty(str) || Locale.CHINA.toString().equalsIgnoreCase(str) || Locale.CHINESE.toString().equalsIgnoreCase(str);
    }

    /**
     * Code 27 gives the last message. Code 0, negative codes and codes of 28 or more all give
     * errorTitles[1] in the same locale.
     */
    public static String getErrorMessage(int errorCode) {
        String[] msg = ChineseStrings.errorMessages;
        if (currentLocale.equals(Locale.US)) {
            msg = EnglishStrings.errorMessages;
        } else if (currentLocale.equals(Locale.TRADITIONAL_CHINESE)) {
            msg = TraditionalChineseStrings.errorMessages;
        }
        // unknown codes fall back to the generic "unexpected error" text
        return errorCode > 0 && errorCode < msg.length ? msg[errorCode] : getErrorTitle(1);
    }

    public static String getErrorTitle(int index) {
        String[] title = ChineseStrings.errorTitles;
        if (currentLocale.equals(Locale.US)) {
            title = EnglishStrings.errorTitles;
        } else if (currentLocale.equals(Locale.TRADITIONAL_CHINESE)) {
            title = TraditionalChineseStrings.errorTitles;
        }
        return index >= 0 && index < title.length ? title[index] : "";
    }
}
