/*
 * US English UI text, chosen by LocaleStrings when the current locale equals Locale.US. Entries
 * are fetched by position, so an index means the same message in every locale class. Adding or
 * moving an entry needs the same change in both Chinese tables.
 */
package com.iflytek.i18n;

public class EnglishStrings {
    /**
     * Entry 0 carries HTML anchor markup, while entry 1 is the bare link target. The last two help
     * tips are identical except that the final one has no fourth line.
     */
    public static String[] dialogTexts = new String[]{"Powered by <a href=\"http://dev.voicecloud.cn/msc/help.html\">iFLYTEK</a> ", "http://dev.voicecloud.cn/msc/help.html", "I know", "Details", "Cancel", "Done", "Settings", "More", "Restart", "Retry", "Replay", "Request result", "1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n4.Severel words can be once", "1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n"};
    public static String[] labels = new String[]{"Help", "Connecting server...", "Speak now", "Getting result...", "Getting audio...", "Error", "iFLYTEK TTS", "Uploading data"};
    public static String[] errorMessages = new String[]{"", "Network failure", "Connect timeout", "Invalid network connection", "Permission denied", "Invalid result", "Connect to server failed", "Invalid parameter", "Unexpected error", "Recording failed", "No match", "No speech detected", "Coding error", "Invalid text", "Open file failed", "Audioplayer error", "Out of memory", "Text overflow", "Login check failed", "Network is busy", "Invalid data", "Invalid grammar", "Local resource failed", "invalid user", "invalid password", "Permission denied VoiceApp", "Browser not installed", "Play interrupt"};
    public static String[] errorTitles = new String[]{"Error code", "Unexpected error"};
}
