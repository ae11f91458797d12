/*
 * Static helpers that read a file or stream into a String, write an object's text to a path, close
 * resources without throwing and delete a directory tree. The read and write methods report
 * failure by returning null or false after printing the exception, instead of throwing.
 */
package com.beldero.mfa_hearingtest.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

public final class FileUtils {

    /**
     * Returns null for a null, missing or non-regular file, or on any read or decoding error;
     * charset names the decoding, such as "UTF-8".
     */
    public static String readFile(File file, String charset) {
        String retval = null;
        if (file != null && file.isFile()) {
            byte[] buff = new byte[2048];
            FileInputStream fis = null;
            ByteArrayOutputStream baos = null;
            try {
                fis = new FileInputStream(file);
                baos = new ByteArrayOutputStream();

                while (true) {
                    int inCount = fis.read(buff);
                    if (inCount == -1) {
                        break;
                    }

                    baos.write(buff, 0, inCount);
                }

                baos.flush();
                retval = baos.toString(charset);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fis);
                closeQuietly(baos);
            }
        }

        return retval;
    }

    /**
     * Line terminators are dropped, so "a\nb" comes back as "ab"; decoding uses the platform
     * default charset, text read before an IOException is still returned, and the caller keeps
     * ownership of the stream.
     */
    public static String readStream(InputStream is) {
        String retval = null;
        if (is != null) {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder strBd = new StringBuilder();
            String line;

            try {
                while ((line = br.readLine()) != null) {
                    strBd.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            retval = strBd.toString();
            strBd.delete(0, strBd.length());
        }

        return retval;
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory; the result
     * covers only fd itself, so any child left behind makes it false.
     */
    public static boolean deleteRecursively(File fd) {
        File[] fileSet = fd.listFiles();
        if (fileSet != null) {
            for (File f : fileSet) {
                deleteRecursively(f);
            }
        }

        return fd.delete();
    }

    /**
     * Refuses a null file or a directory, so writeToPath never targets a folder.
     */
    public static boolean writeToFile(Object data, File file) {
        return file != null && !file.isDirectory() && writeToPath(data, file.getPath());
    }

    /**
     * data must be non-null because its toString supplies the text, which FileWriter encodes with
     * the default charset; an empty or null path returns false without touching disk.
     */
    public static boolean writeToPath(Object data, String path) {
        boolean suc = false;
        if (!TextUtils.isEmpty(path)) {
            // Removing the old file first means a failed write cannot leave stale content behind.
            new File(path).delete(); //clean firstly

            BufferedWriter bw = null;
            BufferedReader br = null;
            try {
                br = new BufferedReader(new StringReader(data.toString()));
                bw = new BufferedWriter(new FileWriter(path));
                char[] cbuf = new char[2048];
                while (true) {
                    int inCount = br.read(cbuf);
                    if (inCount == -1) {
                        break;
                    }

                    bw.write(cbuf, 0, inCount);
                }

                bw.flush();
                suc = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(bw);
                closeQuietly(br);
                // A failed write leaves no file behind at path, and never removes a directory's
                // contents.
                if (!suc) {
                    new File(path).delete(); //clean if any exception occurred
                }
            }
        }

        return suc;
    }
}
