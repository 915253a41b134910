// Stand-in for the AppleJuice SDK (not rebuilt here): game logs, each written as one record with
// android.util.Log (tag "AJLog") when it ends.
package com.appleJuice.api;

import android.util.Log;

import java.util.HashMap;

public class AJLogService
{
    static final HashMap<Long, StringBuilder> logs = new HashMap<Long, StringBuilder>();
    private static long lastLogId;

    public static long StartLog(int logLevel, long gameId, long logType)
    {
        logs.put(++lastLogId, new StringBuilder(String.format("level:%d game:%d type:%d", logLevel, gameId, logType)));
        return lastLogId;
    }

    public static void AddInt(int value, long logId)
    {
        add(value, logId);
    }

    public static void AddLong(long value, long logId)
    {
        add(value, logId);
    }

    public static void AddString(String value, long logId)
    {
        add(value, logId);
    }

    public static void AddChar(char[] value, long logId)
    {
        add(value != null ? new String(value) : null, logId);
    }

    public static void EndLog(long logId)
    {
        StringBuilder record = logs.remove(logId);
        if (record != null)
            Log.i("AJLog", record.toString());
    }

    private static void add(Object value, long logId)
    {
        StringBuilder record = logs.get(logId);
        if (record != null)
            record.append('|').append(value);
    }
}
