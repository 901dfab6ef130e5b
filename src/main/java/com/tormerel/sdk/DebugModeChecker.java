/*
 * Decides once per process whether debug mode is on, using two sources. The first is a flag file
 * at the external storage root whose first line must equal debugFlagValue. The second is a content
 * provider whose last row's first column must read "debug". The constructor runs the provider
 * check only when the flag file exists, and only if appContext was set before the first
 * getInstance call. Either source can turn the flag on; neither can turn it off.
 */
package com.tormerel.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class DebugModeChecker {

    //调试模式打开
    public boolean debugEnabled = false;
    //调试模式是否打开标识文件名
    public static String debugFlagFileName = "demo123qweasdzxc.txt";
    //调试模式打开值
    public static String debugFlagValue = "DEBUGISON";
    //上下文
    public static Context appContext;
    /**
     * Must be assigned before the first getInstance call; while null, checkDebugProvider returns
     * at once.
     */
    public static DebugModeChecker instance;

    public DebugModeChecker() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = new File(Environment.getExternalStorageDirectory(), debugFlagFileName);
            if (file.exists()) {
                try {
                    BufferedReader reader = null;
                    try {
                        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                        String value = reader.readLine();
                        // The line must match exactly, so trailing spaces or different letter case
                        // leave debug off.
                        if (value != null && !"".equals(value) && debugFlagValue.equals(value)) {
                            debugEnabled = true;
                        }
                        reader.close();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } finally {
                    // Being in finally, the provider check runs even when reading the file throws,
                    // but still only when the file exists.
                    checkDebugProvider(appContext);
                }
            }
        }

    }

    /**
     * 检测对应ContentProvider的值
     */
    private void checkDebugProvider(Context context) {
        if (context == null) return;

        try {
            Uri uri = Uri.parse("content://com.qwer.config");
            Cursor userCursor = context.getContentResolver().query(uri, new String[]{"String"}, null, null, null);
            String stage = null;
            Log.i("demo_sdk", "userCursor===>  " + userCursor);

            if (userCursor == null) {
                return;
            }
            // Every row is read but only the last one's first column is kept. For example, rows
            // "debug" then "release" leave debug off.
            while (userCursor.moveToNext()) {
                Log.i("demo_sdk", "===>  " + userCursor.getString(0));
                stage = userCursor.getString(0);
            }
            if ("debug".equals(stage)) {
                debugEnabled = true;
            }
            userCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so concurrent first calls build a single instance. Both checks therefore run
     * once, and later changes to the file or provider are not seen.
     */
    public static synchronized DebugModeChecker getInstance() {
        if (instance == null) {
            instance = new DebugModeChecker();
        }
        return instance;
    }

    public boolean isEnabled() {
        return debugEnabled;
    }

}
