/*
 * Unpacks a zip archive shipped as an app asset into the writable folder's "obb" subfolder on a
 * background thread and reports when that is done. The constructor fills the instance paths and
 * calls testObb, which either marks extraction complete or calls unZipObb. unZipObb posts one
 * message to a new HandlerThread that clears the old output, streams the asset through unZip and
 * sets extractCcomplete if a marker file is found. The static methods reach state through
 * sInstance, so an instance must exist before any of them runs.
 */
package org.cocos2dx.downloader;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ObbHelper {
    static final String TAG = "ObbHelper";
    public String FATE_OBB_PATH = "";
    public String FATE_OBB_Name = "";
    /**
     * Extraction target; the whole folder is deleted before each extraction.
     */
    public String FATE_EXT_OBB_PATH = "";
    /**
     * Set by testObb, or by the extraction thread after a run that left the marker file; read
     * through isExtractCcomplete.
     */
    public boolean extractCcomplete = false;
	private static ObbHelper sInstance;
    private static Activity mActivity;

    public ObbHelper(Activity activity) {
        // sInstance is assigned before testObb runs, because testObb and everything it calls read
        // fields through sInstance.
        sInstance = this;
        mActivity = activity;
        FATE_OBB_Name = getObbFileName();
        FATE_OBB_PATH = getVirtualObbFileFullpath();
        FATE_EXT_OBB_PATH = Cocos2dxHelper.getCocos2dxWritablePath() + "/obb";
        ObbHelper.testObb();
    }

    public static ObbHelper init(Activity activity) {
        // The constructor has already set sInstance; it is assigned again here only so the new
        // object can be returned.
        sInstance = new ObbHelper(activity);
        return sInstance;
    }

    private static String getObbFileName() {
        try {
            // For versionCode 12 and package com.x this gives "main.12.com.x.obb".
            return "main." + mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode
                    + "." + mActivity.getPackageName() + ".obb";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
        // With "" no file name can match in isObbFolderCorrect, so the folder is never judged
        // correct.
        return "";
    }

    /**
     * It returns "" when there is no obb folder, as when shared storage is unavailable.
     */
    private static String getVirtualObbFileFullpath() {
        File obbDir = mActivity.getObbDir();
        if (obbDir == null) {
            return "";
        }
        if (!obbDir.exists()) {
            try {
                obbDir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // For example <obbDir>/main.12.com.x.obb.
        String obbPath = obbDir.getPath() + "/" + getObbFileName();

        Log.d(TAG, obbPath);
        return obbPath;
    }

    public static boolean isObbFolderCorrect() {
        // Extraction counts as correct only if FATE_EXT_OBB_PATH/res holds an entry named exactly
        // FATE_OBB_Name; list returns null when res is missing, which gives false.
        String src = sInstance.FATE_EXT_OBB_PATH + "/res";

        File dir = new File(src);
        String[] children = dir.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.equals(sInstance.FATE_OBB_Name);
            }
        });

        return children != null && children.length > 0;
    }

    /**
     * Deletes depth-first so each directory is empty before its own delete; returns false for a
     * path that does not exist.
     */
    static boolean delFile(File f) {
        if (!f.exists()) {
            return false;
        }
        if (f.isDirectory()) {
            for (File c : f.listFiles())
                delFile(c);
        }
        return f.delete();
    }

    public static int isUseObb() {
        // As written this returns 0, so testObb takes its else branch and marks extraction
        // complete at once.
        return 0;
    }

    public static void testObb() {
        Log.d(TAG, "testObb " + isUseObb());

        if (1 == isUseObb()) {
            if (isObbFolderCorrect()) {
                sInstance.extractCcomplete = true;
            } else {
                unZipObb();
            }
        } else {
            sInstance.extractCcomplete = true;
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and links, and throws if the entry's resolved
     * path does not start with the destination's resolved path.
     */
    private static void ensureZipPathSafety(final File outputFile, final String destDirectory) throws Exception {
        // 首先获得目标地址的绝对路径
        File destDir = new File(destDirectory);
        String destDirPath = destDir.getCanonicalPath();

        // 获得解压文件的绝对路径
        String destFilePath = outputFile.getCanonicalPath();

        // 解压文件的绝对路径必须包含目标地址的绝对路径，否则抛异常
        if (!destFilePath.startsWith(destDirPath)) {
            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", destDirPath));
        }
    }

    public static void unZipObb() {
        HandlerThread handlerThread = new HandlerThread("upxadobb");
        handlerThread.start();
        Handler mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only the single message sent below, with what 1, starts work.
                if (msg.what == 1) {
                    long start = System.currentTimeMillis();
                    try {
                        // Clears output from any earlier run; without this, unZip would keep old
                        // files, since it skips any file that already exists.
                        delFile(new File(sInstance.FATE_EXT_OBB_PATH));
                        Context mContext = mActivity.createPackageContext(mActivity.getPackageName(), 0);
                        AssetManager assetManager = mContext.getAssets();
                        // The asset carries the same name as the obb file; try-with-resources
                        // closes the stream even when unZip throws.
                        try (InputStream p = assetManager.open(sInstance.FATE_OBB_Name)) {
                            unZip(p, sInstance.FATE_EXT_OBB_PATH);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        e.printStackTrace();
                    }
                    Log.d(TAG, "unZip finish，cost:" + (System.currentTimeMillis() - start) + " ms");
                    // Any exception above leaves the flag false unless the marker file still
                    // exists.
                    if (isObbFolderCorrect()) {
                        sInstance.extractCcomplete = true;
                    }
                    // The thread serves this one extraction only.
                    handlerThread.quit();
                }
            }
        };
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = "B";
        mHandler.sendMessage(msg);
    }

    public static int isExtractCcomplete() {
        if (sInstance.extractCcomplete) {
            return 1;
        }
        return 0;
    }

    public static void unZip(InputStream in, String destDirPath) throws Exception {
        ZipInputStream zip = new ZipInputStream(in);
        ZipEntry zEntry;
        // getNextEntry moves to the next entry; the loop ends at the end of the archive.
        while ((zEntry = zip.getNextEntry()) != null) {
            if (zEntry.isDirectory()) {
                File dir = new File(destDirPath + File.separator + zEntry.getName());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } else {
                // 先将当前条目读入内存
                InputStream unzipstream = new ByteArrayInputStream(getByte(zip));

                String[] pathSegments = zEntry.getName().split("/");
                String rpath = destDirPath + File.separator;
                // Runs before any directory or file for the entry is created, so a rejected entry
                // throws out of unZip with nothing written.
                ensureZipPathSafety(new File(destDirPath, zEntry.getName()), destDirPath);
                // Creates the parent folders the entry needs.
                doSafePath(rpath, pathSegments);
                String relativePath = join(pathSegments, File.separator);
                File file = new File(destDirPath + File.separator + relativePath);

                // Files that already exist are left as they are and not overwritten.
                if (!file.exists()) {
                    file.createNewFile();
                    toWrite(unzipstream, file);
                }
            }
        }
    }

    // 写入文件
    // A failed write removes the partial file, so a later extraction writes it again, and the
    // error goes on to the caller.
    public static void toWrite(InputStream in, File file) throws IOException {
        // Both streams are closed on every exit, including the error path below.
        try (in; OutputStream out = new FileOutputStream(file)) {
            byte[] bs = new byte[8192];
            int bit = 0;
            while ((bit = in.read(bs, 0, bs.length)) != -1) {
                out.write(bs, 0, bit);
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            throw e;
        }
    }

    // 获取字节
    public static byte[] getByte(InflaterInputStream inf) throws IOException {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] b1 = new byte[1024];
            int len;
            // Reads in 1024-byte chunks until -1, the end of the current zip entry.
            while ((len = inf.read(b1, 0, b1.length)) != -1) {
                output.write(b1, 0, len);
            }
            byte[] bs = output.toByteArray();
            output.close();
            return bs;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    // 拼接到字符串
    public static String join(Object[] arrays, String separator) {
        // For ["a","b","c.png"] and "/" this gives "a/b/c.png"; an empty array gives "".
        StringBuffer buffer = new StringBuffer();
        int max = arrays.length;
        for (int i = 0; i < max; i++) {
            buffer.append(String.valueOf(arrays[i]));
            if (i < max - 1) {
                buffer.append(separator);
            }
        }
        return buffer.toString();
    }

    // 安全路径
    public static void doSafePath(String rpath1, String[] paths) {
        // The last segment is the file name, so it is skipped: for "a/b/c.png" only folders a and
        // a/b are created under rpath1.
        for (int s = 0; s < paths.length - 1; s++) {
            rpath1 += File.separator + paths[s];
            File file = new File(rpath1);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }
}
