/*
 * Downloads one file over HTTP with OkHttp on an AsyncTask background thread, appending to any
 * partial file on disk so an interrupted download resumes from the byte where it stopped.
 * requestCall does the work: it resolves the file name and path into the task entity, sends a
 * ranged request, streams the body to disk and maps each outcome to an int code. doInBackground
 * passes that code on, and onPostExecute turns it into a task status and a callback call on the
 * main thread. Progress goes through publishProgress and onProgressUpdate, whose first value is a
 * kind flag. The TaskEntity is shared state that the task fills with status, sizes, name and path
 * while it runs.
 */
package com.torvenix.chongya.download.bean;

import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.torvenix.chongya.download.utils.BmNetWorkUtils;
import com.torvenix.chongya.download.utils.DownloadManager;
import com.torvenix.chongya.download.utils.DownloadPrefs;
import com.torvenix.chongya.download.utils.StreamUtils;
import callback.BaseCallBack;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The Integer result is one of the code constants below, or UPDATE_FAILURE from the default branch
 * of doInBackground; as with any AsyncTask, an instance can be executed once.
 */
public class DownloadTask extends AsyncTask<Void, Long, Integer> {

    /**
     * Task statuses and progress kinds; UPDATE_LOADING is the first value of each progress report
     * and UPDATE_FAILURE is the status of a failed task.
     */
    private static final int UPDATE_START = 1;
    private static final int UPDATE_LOADING = 2;
    private static final int UPDATE_FAILURE = 3;
    private static final int UPDATE_SUCCESS = 4;

    /**
     * Retries left for socket and unknown-host errors; it starts at 3 per task instance and is not
     * reset anywhere in this class.
     */
    int maxRetry = 3;

    protected OkHttpClient mClient;
    protected TaskEntity mTaskEntity;
    protected BaseCallBack mCallback;

    /**
     * Uptime in milliseconds of the last progress report; it is set just before the call is made,
     * so the first in-loop report comes at least a second later.
     */
    private long lastUpdateTime;

    /**
     * mCall and mResponse are kept for onPostExecute, which hands them to the callback;
     * mExceptionMsg holds the text of the last caught exception and stays null if none was caught.
     */
    private Call mCall;
    private String mExceptionMsg;
    private Response mResponse;

    public DownloadTask(OkHttpClient client, TaskEntity taskEntity, BaseCallBack callback) {
        this.mClient = client;
        this.mTaskEntity = taskEntity;
        this.mCallback = callback;
    }

    /**
     * The returned path ends in a slash so a file name can be appended directly; a failed mkdirs
     * is only not logged, and the path is returned anyway.
     */
    public static String getDefaultFilePath() {
        String downloadFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/okhttp/download/";
        File file = new File(downloadFile);
        if (!file.exists()) {
            if (file.mkdirs()) {
                Log.d("DownloadTask", "create file dir success");
            }
        }
        return downloadFile;
    }

    /**
     * Takes everything after the last slash, so ".../files/app.apk?v=2" yields "app.apk?v=2" and a
     * URL ending in a slash yields an empty name; an empty URL yields the current time in
     * milliseconds.
     */
    public static String getFileNameFromUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.substring(url.lastIndexOf("/") + 1);
        }else {
            return  "" + System.currentTimeMillis();
        }
    }

    /**
     * Exact string matches only, so a type with parameters other than the one listed charset
     * variant does not match.
     */
    private boolean isSupportContentType(String contentType) {
        if (
                "application/vnd.android.package-archive".equals(contentType)
                        || "application/octet-stream".equals(contentType)
                        || "application/x-zip-compressed".equals(contentType)
                        || "application/vnd.android.package-archive; charset=UTF-8".equals(contentType)
                        || "applicationvnd.android.package-archive".equals(contentType)
                        || "multipart/form-data".equals(contentType)
                        || "application/zip".equals(contentType)
        ) {
            return true;
        }
        return false;
    }

    /**
     * Result codes from requestCall; 301, 304 and 309 are used as bare literals for a bad URL, a
     * file that cannot be opened and a socket timeout.
     */
    private static final int CANCEL = 4;
    private static final int SUCCESS = 5;

    private static final int FAILURE_RESPONSE_NOT_SUCCESSFUL = 302;
    private static final int FAILURE_RESPONSE_BODY_IS_NULL = 303;
    private static final int FAILURE_CONTENT_TYPE_ERROR = 305;
    private static final int FAILURE_IO_EXCEPTION = 306;

    private static final int FAILURE_CODE_416 = 308;
    private static final int FAILURE_SOCKET_EXCEPTION = 310;
    private static final int FAILURE_UNKNOWN_HOST_EXCEPTION = 311;


    /**
     * Runs synchronously and blocks on the network and on retry sleeps, so it belongs on the
     * background thread. It may call itself on retryable errors, and each nested call appends to
     * the same file from its current length.
     */
    private int requestCall() {

        Log.w("task_down", "发送请求下载文件: requestCall");

        // On mobile data the download goes ahead only if the entity's isWifiToMobile flag is set
        // and the Wi-Fi-only preference is off.
        if (BmNetWorkUtils.Companion.isMobileData()) {
            if (!mTaskEntity.isWifiToMobile() || DownloadPrefs.isOnlyWifiDown()) {
                Log.w("task_down", "下载失败 -1 : 网络切换时候");
                return CANCEL;
            }
        }

        String fileName;
        if (TextUtils.isEmpty(mTaskEntity.getFileName())) {
            fileName = getFileNameFromUrl(mTaskEntity.getUrl());
        } else {
            fileName = mTaskEntity.getFileName();
        }

        String filePath;
        if (TextUtils.isEmpty(mTaskEntity.getFilePath())) {
            filePath = getDefaultFilePath();
        } else {
            filePath = mTaskEntity.getFilePath();
        }

        // Written back so the caller and any nested retry see the resolved name and path.
        mTaskEntity.setFileName(fileName);
        mTaskEntity.setFilePath(filePath);

        InputStream is = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            // Path and name are joined with no separator, so a custom path must end in a slash, as
            // the default path does.
            File outputFile = new File(filePath + fileName);
            if (!outputFile.exists()) {
                File parentFile = outputFile.getParentFile();
                if (parentFile.exists() || parentFile.mkdirs()) {
                    //创建文件
                    outputFile.createNewFile();
                }
            }
            // The length on disk is the resume offset; a new empty file gives 0, so the range asks
            // for the whole file.
            long downLoadFileSize = outputFile.length() <= 0 ? 0 : outputFile.length();//已下载大小 文件已有多大
            Request request;

            try {
                // Request.Builder.url throws IllegalArgumentException for a malformed URL, which
                // ends the task with code 301 before the output file is opened.
                request = new Request.Builder()
                        .url(mTaskEntity.getUrl().trim())
                        .header("Connection","close")
                        .header("Accept-Encoding","identity")//服务端不会对数据压缩处理
                        .header("RANGE", "bytes=" + downLoadFileSize + "-")//断点续传要用到的，指示下载的区间
                        .header("Referer", "downloads.client.example")
                        .tag(mTaskEntity)
                        .build();
            } catch (IllegalArgumentException e) {
                mTaskEntity.setTaskStatus(UPDATE_FAILURE);
                mExceptionMsg = e.toString();
                Log.w("task_down", "下载失败:" + mExceptionMsg);
                return 301;
            }
            // Append mode, so new bytes follow those already on disk.
            fos = new FileOutputStream(outputFile, true);

            mCall = mClient.newCall(request);
            lastUpdateTime = SystemClock.uptimeMillis();

            // execute blocks until the response headers arrive; network errors come out as
            // IOException and are handled in the catch blocks below.
            mResponse = mCall.execute();
            if (mResponse.isSuccessful()) {
                ResponseBody body = mResponse.body();
                if (body != null) {
                    // A server that ignores the range (200, not 206) sends the whole file, so the
                    // bytes already on disk are dropped and the file is written again.
                    if (mResponse.code() != 206) {
                        fos.getChannel().truncate(0);
                        downLoadFileSize = 0;
                    }
                    // The server sends only the rest of the file, so the full size is the
                    // remaining length plus the bytes already on disk. For example, 4000 bytes on
                    // disk and a 6000-byte body give a total of 10000. OkHttp reports -1 when the
                    // length is unknown; the total is then -1 until the whole body has been read.
                    long finalFileSize = body.contentLength() < 0 ? -1 : body.contentLength() + downLoadFileSize;
                    mTaskEntity.setTotalSize(finalFileSize);
                    is = new BufferedInputStream(body.byteStream());
                    bos = new BufferedOutputStream(fos);//缓存

                    // A total of 0 means an empty body for a file with nothing on disk, which is
                    // reported as a failure.
                    if (mTaskEntity.getTotalSize() == 0) {
                        Log.w("task_down", "下载失败 1: 下载文件长度为0");
                        return FAILURE_RESPONSE_NOT_SUCCESSFUL;
                    } else if (mTaskEntity.getTotalSize() > 0 && outputFile.length() == mTaskEntity.getTotalSize()) {
                        // the local file is already complete
                        publishProgress((long) UPDATE_LOADING, outputFile.length(), mTaskEntity.getTotalSize());
                        return SUCCESS;
                    } else if (mTaskEntity.getTotalSize() > 0 && downLoadFileSize != mTaskEntity.getTotalSize()) {
                        // Reports the starting position before the first chunk, so a resume with
                        // 3000 of 10000 bytes on disk shows 3000/10000 at once.
                        publishProgress((long) UPDATE_LOADING, downLoadFileSize, mTaskEntity.getTotalSize());
                    }

                    // Copies up to 4096 bytes at a time; completedSize is updated for every chunk,
                    // while progress callbacks are throttled below.
                    byte[] buffer = new byte[4096];
                    int offset = 0;
                    while (((offset = is.read(buffer)) != -1)) {
                        bos.write(buffer, 0, offset);
                        downLoadFileSize += offset;
                        mTaskEntity.setCompletedSize(downLoadFileSize);
                        // report progress at most once per second
                        long curTime = SystemClock.uptimeMillis();
                        if (curTime - lastUpdateTime >= 1000) {
                            lastUpdateTime = curTime;
                            // No report is sent while the total is unknown (-1) or once the count
                            // equals the total; the last position is reported after the finally
                            // block.
                            if (mTaskEntity.getTotalSize() > 0
                                    && downLoadFileSize != mTaskEntity.getTotalSize()) {
                                publishProgress((long) UPDATE_LOADING, downLoadFileSize, mTaskEntity.getTotalSize());
                            }
                        }

                        // Cancellation is checked after each chunk, so up to one more buffer may
                        // be written; the entity passed to cancelTag is also the tag set on the
                        // request.
                        if (isCancelled()) {
                            DownloadManager.getInstance().cancelTag(mTaskEntity);
                            break;
                        }
                    }
                    // After a cancel the loop exits with a short file, which the length check at
                    // the end turns into CANCEL.
                    bos.flush();
                    // When the server sent no length, the bytes written become the total so the
                    // final length check can match; after a cancel it stays -1.
                    if (mTaskEntity.getTotalSize() < 0 && !isCancelled()) {
                        mTaskEntity.setTotalSize(downLoadFileSize);
                    }

                } else {
                    Log.w("task_down", "下载失败 2: FAILURE_RESPONSE_BODY_IS_NULL");
                    return FAILURE_RESPONSE_BODY_IS_NULL;
                }
            } else {
                // Closing releases the connection; the status code is still readable afterwards.
                mResponse.close();
                // HTTP 416 means the requested range cannot be served, for instance when the file
                // on disk is already as long as the server's copy.
                if (mResponse.code() == 416) {
                    Log.w("task_down", "下载失败 3: FAILURE_CODE_416");
                    return FAILURE_CODE_416;
                } else {
                    Log.w("task_down", "下载失败 4: FAILURE_RESPONSE_NOT_SUCCESSFUL");
                    return FAILURE_RESPONSE_NOT_SUCCESSFUL;
                }
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is caught before its parent IOException, so a file that cannot
            // be opened for writing gives 304 and is not retried.
            mExceptionMsg = e.toString();
            Log.w("task_down", "下载失败 5:" + mExceptionMsg);
            return 304;
        } catch (IOException e) {
            mExceptionMsg = e.toString();
            Log.w("task_down", "下载失败 6:" + mExceptionMsg);
            // Timeouts end the task at once with 309 and are not retried.
            if (e instanceof SocketTimeoutException) {
                return 309;
            }
            //失败,自动重试
            if (e instanceof SocketException) {
                // Flushes buffered bytes to disk so the retry's resume offset, read from the file
                // length, includes them.
                if (bos != null) {
                    try {
                        bos.flush();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                // maxRetry is a field, so the nested requestCall calls share it and a task gets
                // at most 3 retries in total. The nested call's return value is not used; after
                // it, success is decided only by comparing the file length with the total size.
                if (maxRetry > 0) {
                    maxRetry--;
                    try {
                        // The 2-second pause runs on the background thread before the retry
                        // starts.
                        Thread.sleep(2000);//休眠2秒
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    // The retry is skipped if the task was cancelled or the device is now on
                    // mobile data.
                    if (!isCancelled() && mTaskEntity.getTaskStatus() != CANCEL && !BmNetWorkUtils.Companion.isMobileData()) {
                        requestCall();
                    }
                }
                // The nested call updates the entity's total, so a finished retry gives SUCCESS
                // here, e.g. a 10000-byte file with a total of 10000; a total of -1 never matches
                // and the socket failure code is returned.
                File outputFile = new File(filePath + fileName);
                if (outputFile.exists() && outputFile.length() == mTaskEntity.getTotalSize()) {
                    return SUCCESS;
                }
                Log.w("task_down", "下载失败 7: FAILURE_SOCKET_EXCEPTION");
                return FAILURE_SOCKET_EXCEPTION;
            } else if (e instanceof UnknownHostException) {
                Log.w("task_down", "下载失败 8: UnknownHostException");
                if (bos != null) {
                    try {
                        bos.flush();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                // Same retry rule as for socket errors, drawing on the same maxRetry count.
                if (maxRetry > 0) {
                    maxRetry--;
                    try {
                        Thread.sleep(2000);//休眠2秒
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    if (!isCancelled() && mTaskEntity.getTaskStatus() != CANCEL && !BmNetWorkUtils.Companion.isMobileData()) {
                        requestCall();
                    }
                }
                File outputFile = new File(filePath + fileName);
                if (outputFile.exists() && outputFile.length() == mTaskEntity.getTotalSize()) {
                    return SUCCESS;
                }
                Log.w("task_down", "下载失败 9: FAILURE_UNKNOWN_HOST_EXCEPTION");
                return FAILURE_UNKNOWN_HOST_EXCEPTION;
            } else if (e instanceof ProtocolException) {
                // A protocol error retries at once, without a pause or the maxRetry count, but
                // only if the output stream was opened; control then falls out of the catch to the
                // final length check.
                Log.w("task_down", "下载失败 10: ProtocolException");
                if (bos != null) {
                    try {
                        bos.flush();
                        requestCall();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                // Any other I/O error ends the task without a retry.
                Log.w("task_down", "下载失败 11: FAILURE_IO_EXCEPTION");
                return FAILURE_IO_EXCEPTION;
            }
        } finally {
            // Runs on every exit, including the early returns, so the buffered data is flushed and
            // each stream is passed to StreamUtils.close on all paths.
            try {
                if (bos != null) {
                    bos.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            StreamUtils.close(is);
            StreamUtils.close(bos);
            StreamUtils.close(fos);
        }

        // Reached after a full read, a cancel break or a protocol-error retry; the file length
        // against the total decides the result, so with a total of 10000 a 10000-byte file gives
        // SUCCESS, 7000 gives CANCEL and 10500 gives FAILURE_CODE_416.
        File outputFile = new File(filePath + fileName);
        if (outputFile.exists()) {
            publishProgress((long) UPDATE_LOADING, outputFile.length(), mTaskEntity.getTotalSize());
            if (outputFile.length() > mTaskEntity.getTotalSize()) {
                Log.w("task_down", "下载失败 12: FAILURE_CODE_416");
                return FAILURE_CODE_416;
            } else if (outputFile.length() < mTaskEntity.getTotalSize()) {
                Log.w("task_down", "下载失败 13: CANCEL");
                return CANCEL;
            } else {
                return SUCCESS;
            }
        }
        // Reached only when the output file no longer exists.
        Log.w("task_down", "下载失败 14: CANCEL");
        return CANCEL;
    }

    /**
     * AsyncTask calls this on the main thread after cancel() in place of onPostExecute, so the
     * cancelled status is set here.
     */
    @Override
    public void onCancelled() {
        mTaskEntity.setTaskStatus(CANCEL);
        if (mCallback != null) {
            mCallback.onCancelled();
        }
    }

    @Override
    public void onPreExecute() {
        // Starting on mobile data sets the flag that lets requestCall continue over mobile data
        // unless the Wi-Fi-only preference is set.
        if (BmNetWorkUtils.Companion.isMobileData()) {
            mTaskEntity.setWifiToMobile(true);
        }
        mTaskEntity.setTaskStatus(0);
        mCallback.onStart();
    }

    @Override
    public Integer doInBackground(Void... aVoid) {
        // Known codes pass through unchanged; any other value becomes UPDATE_FAILURE, which
        // onPostExecute reports as an unknown error.
        Integer result = requestCall();
        switch (result) {
            case CANCEL:
                return CANCEL;
            case SUCCESS:
                return SUCCESS;
            case 301:
                return 301;
            case FAILURE_RESPONSE_NOT_SUCCESSFUL:
                return FAILURE_RESPONSE_NOT_SUCCESSFUL;
            case FAILURE_RESPONSE_BODY_IS_NULL:
                return FAILURE_RESPONSE_BODY_IS_NULL;
            case 304:
                return 304;
            case FAILURE_CONTENT_TYPE_ERROR:
                return FAILURE_CONTENT_TYPE_ERROR;
            case FAILURE_IO_EXCEPTION:
                return FAILURE_IO_EXCEPTION;
            case FAILURE_CODE_416:
                return FAILURE_CODE_416;
            case 309:
                return 309;
            case FAILURE_SOCKET_EXCEPTION:
                return FAILURE_SOCKET_EXCEPTION;
            case FAILURE_UNKNOWN_HOST_EXCEPTION:
                return FAILURE_UNKNOWN_HOST_EXCEPTION;
            default:
                return UPDATE_FAILURE;
        }
    }


    @Override
    public void onPostExecute(Integer result) {
        // Every failure code sets the UPDATE_FAILURE status and goes to onFailure with that code;
        // only SUCCESS calls onResponse with the saved response, and CANCEL goes to onFailure with
        // the last exception message, which may be null.
        switch (result) {
            case UPDATE_FAILURE:
                mTaskEntity.setTaskStatus(UPDATE_FAILURE);
                mCallback.onFailure(mCall, UPDATE_FAILURE, new Exception("unKnow error"));
                break;
            case SUCCESS:
                mTaskEntity.setTaskStatus(SUCCESS);
                mCallback.onResponse(mResponse);
                break;
            case CANCEL:
                mTaskEntity.setTaskStatus(CANCEL);
                mCallback.onFailure(mCall, CANCEL, new Exception(mExceptionMsg));
                break;
            case 301:
                mTaskEntity.setTaskStatus(UPDATE_FAILURE);
                mCallback.onFailure(mCall, 301, new Exception(mExceptionMsg));
                break;
            case FAILURE_RESPONSE_NOT_SUCCESSFUL:
                mTaskEntity.setTaskStatus(UPDATE_FAILURE);
                mCallback.onFailure(mCall, FAILURE_RESPONSE_NOT_SUCCESSFUL, new Exception("response not successful"));
                break;
            case FAILURE_RESPONSE_BODY_IS_NULL:
                mTaskEntity.setTaskStatus(UPDATE_FAILURE);
                mCallback.onFailure(mCall, FAILURE_RESPONSE_BODY_IS_NULL, new Exception("response body is null"));
                break;
            case 304:
                mTaskEntity.setTaskStatus(UPDATE_FAILURE);
                mCallback.onFailure(mCall, 304, new Exception(mExceptionMsg));
                break;
            case FAILURE_CONTENT_TYPE_ERROR:
                mTaskEntity.setTaskStatus(UPDATE_FAILURE);
                mCallback.onFailure(mCall, FAILURE_CONTENT_TYPE_ERROR, new Exception("contentType error"));
                break;
            case FAILURE_IO_EXCEPTION:
                mTaskEntity.setTaskStatus(UPDATE_FAILURE);
                mCallback.onFailure(mCall, FAILURE_IO_EXCEPTION, new Exception(mExceptionMsg));
                break;
            case FAILURE_CODE_416:
                mTaskEntity.setTaskStatus(UPDATE_FAILURE);
                mCallback.onFailure(mCall, FAILURE_CODE_416, new Exception(mExceptionMsg));
                break;
            case 309:
                mTaskEntity.setTaskStatus(UPDATE_FAILURE);
                mCallback.onFailure(mCall, 309, new Exception(mExceptionMsg));
                break;
            case FAILURE_SOCKET_EXCEPTION:
                mTaskEntity.setTaskStatus(UPDATE_FAILURE);
                mCallback.onFailure(mCall, FAILURE_SOCKET_EXCEPTION, new Exception(mExceptionMsg));
                break;
            case FAILURE_UNKNOWN_HOST_EXCEPTION:
                mTaskEntity.setTaskStatus(UPDATE_FAILURE);
                mCallback.onFailure(mCall, FAILURE_UNKNOWN_HOST_EXCEPTION, new Exception(mExceptionMsg));
                break;
        }
    }

    @Override
    public void onProgressUpdate(Long... values) {
        // values[0] selects the kind; a loading report carries bytes done and the total as
        // values[1] and values[2], where the total may be -1, and a report of another length is
        // ignored.
        switch (values[0].intValue()) {
            case UPDATE_LOADING:
                if (values.length != 3) {
                    return;
                }
                mTaskEntity.setTaskStatus(UPDATE_LOADING);
                Log.i("DownloadAsyncTask", "process: " + values[1] + " / " + values[2] + ".." + Thread.currentThread().getName());
                mCallback.onLoading(values[1], values[2]);
                break;
            case UPDATE_FAILURE:
                mTaskEntity.setTaskStatus(UPDATE_FAILURE);
                // Code 307 is used only here, for a failure sent as progress; requestCall
                // publishes only UPDATE_LOADING reports.
                mCallback.onFailure(mCall, 307, new Exception("loading error"));
                break;
            case 9:
                mCallback.onStateChange(9);
                break;
        }
    }


}
