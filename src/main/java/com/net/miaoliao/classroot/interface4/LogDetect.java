/*
 * Sends debug text to the Android log and picks the log level from a type flag.
 */
package com.net.miaoliao.classroot.interface4;

import android.util.Log;

/**
 * 调试日志：写到 Android 的日志里。
 */
public class LogDetect {
    public enum DataType {basicType, specialType}

    public static void send(DataType type, String tag, Object content) {
        // Only specialType logs at info. basicType or a null type logs at debug, and null content
        // prints as "null".
        if (type == DataType.specialType) {
            Log.i(tag, String.valueOf(content));
        } else {
            Log.d(tag, String.valueOf(content));
        }
    }

    public static void send(String tag, String content) {
        Log.d(tag, content);
    }
}
