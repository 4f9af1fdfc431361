/*
 * Static helpers for download and install files. They format byte counts as M or G strings, create
 * the APK target file on external storage, manage ".tmp" companion files, read and write a small
 * text file in the app's internal files directory, and report storage paths and free space.
 * createFile leaves its results in the static fields isCreateFileSuccess, updateDir and updateFile
 * for callers to read afterwards. A download can go to the path from getTmpFile and then be moved
 * by rename to the name without the suffix; deleteFile removes both names.
 */
package app.install;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.torvenix.chongya.basecommons.utils.BmLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

import download.config.DownloadConfig;

public class FileUtils {

    public static final String PATH = DownloadConfig.DownloadPaths.DOWNLOAD_PATH;
    public static final String SAVED_PATH = PATH + File.separator;
    public static boolean isCreateFileSuccess;// 文件是否创建成功
    public static File updateDir = null;// 文件存放目录
    public static File updateFile = null;// 存放文件
    public static final String KonkaApplication = "konkaUpdateApplication";// 目录名称
    private static final String TEMP = ".tmp";
    public static String base64AppFilename = "/bmsq/64AppInfo.txt";

    /**
     * Throwing here means even a reflective call cannot produce an instance.
     */
    private FileUtils() throws Exception {
        // 工具方法，不允许new 这个类

        throw new Exception("工具方法，不能使用构造器");
    }

    public static String byteToG(double bytes) {
        DecimalFormat format = new DecimalFormat("###,###.#G");
        // Pattern keeps one fractional digit with grouping, e.g. 1610612736 bytes / 1073741824 =
        // 1.5, formatted as "1.5G".
        double gigabytes = (bytes / 1073741824);// 1024*1024*1024
        return format.format(gigabytes);
    }

    public static String byteToM(double bytes) {
        DecimalFormat format = new DecimalFormat("###,###.#M");
        double megabytes = (bytes / 1048576);// 1024*1024
        // The switch is strictly above 1024: 2147483648 bytes is 2048 M and goes to byteToG as
        // "2G", while 1073741824 bytes is exactly 1024 and stays "1,024M".
        if (megabytes > 1024) {
            return byteToG(bytes);
        } else {
            return format.format(megabytes);
        }
    }

    public static String byteToM(long bytes) {
        return byteToM((double) bytes);
    }

    /**
     * 在SD卡上创建文件
     */
    public static void createFile(String url, long fileSize) {
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // Set true up front and cleared only when createNewFile throws; a failed mkdirs does
            // not clear it.
            isCreateFileSuccess = true;
            updateDir = new File(
                    Environment.getExternalStorageDirectory() + "/"
                            + KonkaApplication + "/");
            // Name comes from DownloadLauncher.getSaveApkName plus ".apk"; a file already at that
            // path is kept untouched.
            updateFile = new File(updateDir + "/"
                    + DownloadLauncher.getSaveApkName(url, fileSize) + ".apk");
            if (!updateDir.exists()) {

                updateDir.mkdirs();
            }
            if (!updateFile.exists()) {
                try {
                    updateFile.createNewFile();
                } catch (IOException e) {
                    isCreateFileSuccess = false;
                    e.printStackTrace();
                }
            }
        } else {

            isCreateFileSuccess = false;
        }
    }

    /**
     * 删除文件
     */
    public static void deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);
        // The ".tmp" companion from getTmpFile is removed too; either file being absent is skipped
        // silently.
        File tmpFile = new File(filePath + TEMP);
        if (file.exists()) {
            file.delete();
        }
        if (tmpFile.exists()) {
            // The temp file is deleted inside the log argument, so its delete result is what gets
            // logged.
            BmLogger.i(
                    "删除结果为：" + tmpFile.delete() + " ,保存路径为：%s" + tmpFile.getName());
        }
    }

    /**
     * 判断文件是否存在
     */
    public static boolean exists(String filePath) {
        if (filePath == null) {
            return false;
        }
        return new File(filePath).exists();
    }


    public static boolean exists(File file) {
        if (file == null) {
            return false;
        }
        return file.exists();
    }


    public static String get64AppInfo(Context context) {
        String ret = "";
        File tf = new File(context.getFilesDir().getAbsolutePath()
                + base64AppFilename);
        // Both a missing file and a directory at this path end up returning "".
        if (!tf.exists()) {
            return "";
        }
        if (tf.isDirectory()) {
            Log.d("TestFile", "The File doesn't not exist.");
        } else {

            InputStream instream = null;
            try {
                instream = new FileInputStream(tf);

                InputStreamReader inputreader = new InputStreamReader(instream);

                BufferedReader buffreader = new BufferedReader(inputreader);

                String line = "";

                while ((line = buffreader.readLine()) != null) {

                    // Every line gets "\n", so stored text "1" comes back as "1\n".
                    ret += line + "\n";
                }
                instream.close();
            } catch (FileNotFoundException e) {

                Log.d("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {

                Log.d("TestFile", e.getMessage());
            }
        }

        return ret;
    }


    public static void save64AppInfo(Context context, String is64App) {
        try {
            File tf = new File(context.getFilesDir().getAbsolutePath()
                    + base64AppFilename);
            // Creates the intermediate directory from base64AppFilename under the files directory
            // on first save.
            if (!tf.getParentFile().exists()) {
                tf.getParentFile().mkdirs();
            }

            // Replaces any previous content; any exception, such as a null is64App, is ignored.
            FileOutputStream out = new FileOutputStream(tf);

            out.write(is64App.getBytes());

            out.close();

        } catch (Exception e) {

        }


    }

    /**
     * 获取下载的默认路径
     */
    public static String getDefaultFilePath() {
        // The path, with trailing slash, is returned even if mkdirs fails.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/okhttp/download/";
        File file = new File(filePath);
        if (!file.exists()) {
            if (file.mkdirs()) {
                Log.d("DownloadTask", "create file dir success");
            }
        }
        return filePath;
    }

    /**
     * 获取SD卡剩余空间
     */
    public static long getFreeDiskSpace() {
        String status = Environment.getExternalStorageState();
        long freeSpace = 0;

        // Returns -1 when storage is not mounted and 0 when StatFs fails, so callers can tell the
        // two apart.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            try {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                // Free bytes are available blocks times block size, e.g. 1000 blocks of 4096 bytes
                // = 4096000.
                freeSpace = availableBlocks * blockSize;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return (freeSpace);
        } else
            return -1;
    }

    public static String getLoadSoFile(Context context) {
        // Mode 0 is Context.MODE_PRIVATE; getDir creates the directory if needed and returns it.
        File app_root = context.getDir("libs", 0);
        if (!app_root.exists()) {
            app_root.mkdirs();
        }
        return app_root.getAbsolutePath();
    }

    public static String getFileNameFromUrl(String url) {
        // Uses the current time in milliseconds when the URL is empty; otherwise the text after
        // the last "/", so "x/b.apk?v=1" gives "b.apk?v=1" and a URL without "/" is returned
        // whole.
        String name = "" + System.currentTimeMillis();
        if (!TextUtils.isEmpty(url)) {
            name = url.substring(url.lastIndexOf("/") + 1);
        }
        return name;
    }

    public static File mkdirs(String path) {
        File file = new File(path);
        // Creates an empty file at path, not only directories, along with any missing parents.
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }


    public static File getTmpFile(String path) throws IOException {
        File file = new File(path + TEMP);
        // The file is created only when its parent directory was missing; otherwise the returned
        // File may not exist on disk yet.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        return file;
    }

    public static File rename(File file) {
        String absolutePath = file.getAbsolutePath();
        if (absolutePath.contains(TEMP)) {
            // Cuts at the last ".tmp", e.g. "/d/a.apk.tmp" becomes "/d/a.apk".
            CharSequence subSequence = absolutePath.subSequence(0, absolutePath.lastIndexOf(TEMP));
            String s = subSequence.toString();
            File targetFile = new File(s);
            // An existing target blocks the rename, and the original File object is returned
            // either way.
            if (!targetFile.exists()) {
                file.renameTo(targetFile);
            }
        }
        return file;
    }


}
