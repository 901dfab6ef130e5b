/*
 * Gives the app a random UUID that is kept in a file in internal storage and cached in a static
 * field after the first read. The first call creates the file if it is missing; later calls return
 * the cached string without touching disk.
 */
package com.tormerel.sdk;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {

    public final static String INSTALLATION_FILE_NAME = "LY_INSTALLATION";

    public static String installationId;

    public synchronized static String getInstallationId(Context context) {
        // Synchronized so concurrent first calls cannot both create the file. Any I/O failure is
        // rethrown unchecked, and installationId stays null, so the next call tries again.
        if (installationId == null) {
            File installationFile = new File(context.getFilesDir(), INSTALLATION_FILE_NAME);
            try {
                if (!installationFile.exists()) {
                    writeInstallationId(installationFile);
                }
                installationId = readInstallationId(installationFile);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    public static void writeInstallationId(File installationFile) throws IOException {
        FileOutputStream out = new FileOutputStream(installationFile);
        String id = UUID.randomUUID().toString();
        // getBytes here and new String when reading use the platform default charset. A UUID is
        // plain ASCII, so the text reads back unchanged.
        out.write(id.getBytes());
        out.close();
    }

    public static String readInstallationId(File installationFile) throws IOException {
        RandomAccessFile fileReader = new RandomAccessFile(installationFile, "r");
        // The file length sizes the buffer, so the whole file is the ID; a 36-character UUID gives
        // a 36-byte buffer.
        byte[] readBuffer = new byte[(int) (fileReader.length())];
        fileReader.readFully(readBuffer);
        fileReader.close();

        return new String(readBuffer);
    }
}
