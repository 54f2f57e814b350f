/*
 * Appends text to a log file at a fixed absolute path, creating the file first if it is missing.
 */
package com.cyvara.nova.bleproxy.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class BleLogUtil {

    /**
     * Each call opens the file in append mode, writes a line break before the content, and closes
     * it in finally, which also flushes the buffer. Errors are printed, not thrown, so if the
     * parent directory is missing nothing is written.
     */
    public static void write(String logContent) {
        File outFile = new File("/Nova/bleData.txt");
        if (!outFile.exists()) {
            try {
                outFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(outFile, true)));
            bw.newLine();
            bw.write(logContent);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
