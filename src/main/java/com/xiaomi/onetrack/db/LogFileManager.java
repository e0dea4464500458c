/*
 * Keeps a per-day file of records. Each record is wrapped in a small JSON object with its source,
 * encrypted through EventDatabase, encoded by KeySource and appended as one line to a file named
 * from today's date. An upload reads today's file back, keeps at most the newest 100 records and
 * hands them to a RecordUploadTask, which then deletes the files. The volatile flags hasData and
 * uploading gate requestUpload, and a flag file must also be absent; the file-handling methods
 * synchronise on the class, so writes, loads and cleanups never overlap.
 */
package com.xiaomi.onetrack.db;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.EventReporter;
import com.xiaomi.onetrack.crypto.KeySource;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.StreamUtils;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 将记录加密写入当天的日志文件，并在上传时读出
 */
public class LogFileManager {

    public static final long MODE_OFF = 0;
    public static final long MODE_ON = 1;
    public static final long MODE_FORCE = 2;

    private static String fileNameFormat = Base64DecryptUtils.decrypt(new byte[]{}, 64);
    /**
     * SimpleDateFormat is not thread-safe; every format call here is inside a class-synchronised
     * method, which serialises use of this shared instance.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 80));

    private static boolean enabled = false;
    /**
     * Starts true so the first requestUpload can proceed before any file has been checked;
     * cleanOldFiles sets it false when the directory is absent or empty, and appendToFile or
     * loadRecords set it back to true.
     */
    private static volatile boolean hasData = true;
    /**
     * Set true when an upload task is submitted and reset to false by RecordUploadTask when it
     * finishes, including after a failure.
     */
    private static volatile boolean uploading = false;

    private static final String fileSuffix = Base64DecryptUtils.decrypt(new byte[]{}, 178);
    private static final String fileTag = Base64DecryptUtils.decrypt(new byte[]{}, 140);
    public static final String LOG_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 135);
    public static final String LOG_PREFIX = HexDecryptUtils.decrypt(new byte[]{}, 157);

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 同步写入
     */
    public static void writeRecord(String source, String json) {
        // Writes on the calling thread, unlike submitRecord, which hands the record to a
        // RecordWriteTask on the executor.
        appendToFile(source, json);
    }

    private synchronized static void appendToFile(String source, String json) {
        String formatDateStr = dateFormat.format(new Date());
        // The name depends only on the current date, so all records from one day share a file and
        // a new file starts once the date changes.
        String logFileName = String.format(fileNameFormat, formatDateStr);
        File file = new File(getLogDir(), logFileName);

        FileWriter fw = null;
        BufferedWriter writer = null;
        try {
            // step1
            if (!file.exists()) {
                // A missing parent directory is created first, since createNewFile throws an
                // IOException when the directory does not exist.
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    File parentFileLogDir = new File(file.getParentFile().getAbsolutePath());
                    parentFileLogDir.mkdirs();
                    file.createNewFile();
                }
            }
            // step2. 包装内部json结构
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(HexDecryptUtils.decrypt(new byte[]{}, 190), source);
            jsonObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 196), json);
            // step3. 加密json串
            byte[] encryptedBytes = EventDatabase.encrypt(jsonObj.toString());
            // step4. 编码后追加写入
            fw = new FileWriter(file, true);
            writer = new BufferedWriter(fw);
            writer.write(KeySource.encode(encryptedBytes));
            writer.newLine();

            // 只要文件记录不做清空，是不会出现hasData == false,因为它没重新创建。
            hasData = true;
        } catch (Exception e) {
            // Failures are logged and swallowed, so the caller never learns that a record was
            // dropped, and hasData keeps its previous value.
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 46) + e.toString());
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(writer);
            StreamUtils.closeQuietly(fw);
        }
    }

    public static boolean setUploading(boolean uploading) {
        LogFileManager.uploading = uploading;
        // Returns the value it was given, not the previous one.
        return uploading;
    }

    private static String getLogDir() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + File.separator + Base64DecryptUtils.decrypt(new byte[]{}, 20);
    }

    public static void setEnabled(boolean enabled) {
        LogFileManager.enabled = enabled;
    }

    public static boolean isFlagFileAbsent() {
        // Only the file's existence is checked; its contents are never read.
        File flagFile = new File(AppContext.getContext().getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 92));
        return !flagFile.exists();
    }

    public static boolean canUpload() {
        // Both flags are read without the class lock; requestUpload calls this under the lock so
        // the check and the setting of uploading happen together.
        return  (!uploading && hasData);
    }

    public static void submitRecord(String priority, String json) {
        TaskExecutor.execute(new RecordWriteTask(priority, json));
    }

    public static synchronized void requestUpload(EventReporter reporter) {
        // 有数据才真正发起上传, 此时标志位已经改变
        if (canUpload()) {
            // 上传时依然必需保证标志文件不存在
            if (reporter != null && isFlagFileAbsent()) {
                uploading = true;  // 只要发起上传(可以不存在日志文件)，就改变状态，防止在不满足上传条件下多次发起上传请求
                // If the reporter is null or the flag file exists, nothing is submitted and
                // uploading stays false, so a later call can try again.
                TaskExecutor.execute(new RecordUploadTask(reporter));
            }
        }
    }

    /**
     * 设置标志位文件
     */
    public static void setFlagFile(boolean isOpen) {
        // After a successful call exactly one of these two files exists: the one matching isOpen
        // is created and the other deleted. createNewFile returns false rather than failing when
        // the file already exists.
        File flagFileOn = new File(AppContext.getContext().getFilesDir(), Base64DecryptUtils.decrypt(new byte[]{}, 85));
        File flagFileOff = new File(AppContext.getContext().getFilesDir(), HexDecryptUtils.decrypt(new byte[]{}, 95));

        try {
            if (isOpen) { // 开关打开
                flagFileOn.createNewFile();  // 若已经存在该文件，无需特地判断
                if (flagFileOff.exists()) { // 若最新的状态正好与file file文件相反，则需要删除flagfile文件
                    flagFileOff.delete();
                }
            } else {  // 开关关闭
                flagFileOff.createNewFile();  // 若已经存在该文件，无需特地判断
                if (flagFileOn.exists()) { // 若最新的状态正好与file file文件相反，则需要删除flagfile文件
                    flagFileOn.delete();
                }
            }
        } catch (IOException ex) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 55) + isOpen + HexDecryptUtils.decrypt(new byte[]{}, 87), ex);
        }
    }

    public synchronized static void cleanOldFiles(boolean deleteAll) {
        try {
            File dir = new File(getLogDir());
            // 日志文件目录不存在的情况下，相当于已经清除，故置标志位为false。
            if (!dir.exists() || !dir.isDirectory()) {
                hasData = false;
                return;
            }

            String formatDateStr = dateFormat.format(new Date());
            String logFileName = String.format(fileNameFormat, formatDateStr);

            // If listFiles returns null on an I/O error, the loop throws, and the catch block
            // below logs it.
            File[] subFiles = dir.listFiles();
            for (int i = 0; i < subFiles.length; ++i) {
                if (subFiles[i].isFile()) {
                    // With deleteAll every plain file is removed; otherwise only today's file,
                    // matched by name ignoring case, is kept. Subdirectories are never removed.
                    if (deleteAll) {
                        subFiles[i].delete();
                    } else if (!subFiles[i].getName().equalsIgnoreCase(logFileName)) {
                        // 只删除非最新生成的日志文件
                        subFiles[i].delete();
                    }
                }
            }

            // hasData becomes false only when the directory is completely empty; a kept file or a
            // subdirectory leaves it unchanged.
            if (dir.listFiles().length == 0) {
                hasData = false;
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 232) + e.toString());
            e.printStackTrace();
        }
    }

    public synchronized static List<JSONObject> loadRecords() {
        // 只读取当天的日志文件
        String formatDateStr = dateFormat.format(new Date());
        String logFileName = String.format(fileNameFormat, formatDateStr);
        File logFile = new File(getLogDir(), logFileName);

        // Returning null instead of an empty list marks a missing file; RecordUploadTask checks
        // for null before iterating.
        if (!logFile.exists()) {
            // 没有找到日志文件，提前返回。
            return null;
        }

        FileReader fr = null;
        BufferedReader reader = null;
        List<JSONObject> recordList = new ArrayList<JSONObject>();
        try {
            fr = new FileReader(logFile);
            reader = new BufferedReader(fr);

            String line = null;
            while ((line = reader.readLine()) != null) {
                // Each line is decoded and decrypted back to the wrapper JSON written by
                // appendToFile. A bad line throws and ends the read, but records parsed before it
                // are still returned.
                String jsonString = EventDatabase.decrypt(KeySource.decode(line));
                recordList.add(new JSONObject(jsonString));
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 84) + e.toString());
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(reader);
            StreamUtils.closeQuietly(fr);
        }

        // 不全部取出，只取最后100条日志
        if (recordList.size() > 100) {
            // subList is a view over the full list; with 250 records it keeps indexes 150 to 249,
            // the newest 100, because lines are appended in time order.
            recordList = recordList.subList(recordList.size() - 100, recordList.size());
        }

        // 只要读取过数据，就改变有数据的标志
        if (recordList.size() > 0) {
            hasData = true;
        }

        return recordList;
    }
}
