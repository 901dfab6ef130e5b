/*
 * Static helpers that read configuration bundled in the app's assets and manifest. Property files
 * are loaded into a trimmed string map that the channel getters query. The project ID comes first
 * from an encrypted asset, which is passed through decrypt, then from manifest meta-data, and
 * finally from a default. Most failures are swallowed and reported as null or an empty string
 * rather than thrown.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AssetsUtil {
    /**
     * Joins every line of the asset with no separators, so line breaks are lost; returns null if
     * the asset can't be opened or read.
     */
    public static String getAssetConfigs(Context context, String filepath) {
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            inputStreamReader = new InputStreamReader(context.getAssets().open(
                    filepath));
            reader = new BufferedReader(
                    inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Keys and values are trimmed; if two keys become equal after trimming, only the one the
     * iteration reaches first is kept. Returns null when the file is missing or can't be parsed,
     * which the getters below treat as no value.
     */
    public static Map<String, String> getAssetPropConfig(Context context,String fileName) {
        Properties p = null;
        try {
            p = new Properties();
            InputStreamReader reader = new InputStreamReader(context.getAssets().open(fileName), "UTF-8");
            p.load(reader);
            reader.close();
            Map<String, String> map = new HashMap<String, String>();
            for (Object key : p.keySet()) {
                String k = key.toString().trim();
                String v = p.get(key).toString().trim();
                if (map.containsKey(k)) {
                    continue;
                }
                map.put(k, v);
            }
            return map;
        } catch (Exception e) {
            Log.e("AssetsUtil", " Can't find "+fileName);
            return null;
        }
    }

    /**
     * Null both when the properties file is absent and when it has no LY_Channel entry.
     */
    public static String getChannelId(Context context) {
        Map<String, String> config = getAssetPropConfig(context,"ly_developer_config.properties");
        if(config!=null){
            String value = config.get("LY_Channel");
            return value;
        }else{
            return null;
        }

    }

    /**
     * Same lookup as getChannelId, for the channelSortId key.
     */
    public static String getChannelSortId(Context context) {
        Map<String, String> config = getAssetPropConfig(context,"ly_developer_config.properties");
        if(config!=null){
            String value = config.get("channelSortId");
            return value;
        }else{
            return null;
        }
    }

    /**
     * Returns null for a null name or when the class can't be loaded; the load failure is only
     * printed.
     */
    public static Class<?> getClass(String name) {
        Class<?> clas = null;
        if (name != null) {
            try {
                clas = Class.forName(name);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return clas;
    }

    /**
     * The asset file wins when it yields a non-empty value; otherwise the manifest value is used
     * unless it is the -1 sentinel. Example: with no cpid.t asset and no PROJECT_ID meta-data, the
     * asset gives "" and the manifest gives "-1", which is cleared, so "1" is returned.
     */
    public static String getProjectId(Context context) {
        String pid = "";
        pid = AssetsUtil.getProjectIdFromAssetsFile(context);
        if (TextUtils.isEmpty(pid)) {
            pid = AssetsUtil.getProjectIdFromManifestFile(context);
            if(TextUtils.isEmpty(pid) || "-1".equals(pid)){
                pid = "";
            }
        }
        if(TextUtils.isEmpty(pid)){
            return "1";
        }
        return pid;
    }

    public static String getProjectIdFromAssetsFile(Context context) {
        String projectId = "";
        try {
            InputStream in = context.getAssets().open("cpid.t");
            if (in == null) {
                return projectId;
            }
            // Only a single read of up to 2048 bytes is made, so the decrypted input is whatever
            // that one call returned, not necessarily the whole file.
            int BUFFER_SIZE = 2048;
            byte[] buff = new byte[BUFFER_SIZE];
            int res = in.read(buff);
            in.close();
            if (res <= 0) {
                return "";
            }
            projectId = AssetsUtil.decrypt(buff, 0, res);
            if ((projectId == null) || ("".equals(projectId))) {
                projectId = "";
            }

        } catch (Exception e) {

        }
        // Any failure, including a missing asset, ends here with the empty string.
        return projectId;
    }

    public static String getProjectIdFromManifestFile(Context context) {
        PackageManager pm = context.getPackageManager();
        int pid = -1;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            // A missing metaData bundle throws and is caught, and a PROJECT_ID not stored as an
            // int reads as the default; both cases return "-1".
            pid = bundle.getInt("PROJECT_ID", -1);
        } catch (Exception e) {
        }
        return String.valueOf(pid);
    }

    // Decrypts an AES-encrypted range of bytes into a UTF-8 string; returns "" on failure.
    public static String decrypt(byte[] source, int offset, int length) {
        String result = "";
        // Null or zero-length input returns "" without touching the cipher; otherwise offset and
        // length go straight to doFinal.
        if ((source == null) || (source.length <= 0)) {
            return result;
        }

        try {
            byte[] rawKey = "REPLACE_KEY_0000".getBytes("ASCII");

            SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] decrypted = cipher.doFinal(source, offset, length);
            String str = new String(decrypted, "utf-8");
            result = ("".equals(str) ? "" : str);
        } catch (Exception e) {
            e.printStackTrace();
            // Bad padding, a wrong key or a bad range all come out as "", the same as empty
            // plaintext.
            result = "";
        }
        return result;
    }

    /**
     * Renders the full trace, including causes, into a string instead of printing it.
     */
    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        String result = writer.toString();
        printWriter.close();
        return result;
    }

}
