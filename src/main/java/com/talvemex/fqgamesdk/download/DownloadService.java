/*
 * Downloads a file through the system DownloadManager and opens the package installer on it when
 * it finishes. onCreate registers a receiver for download-complete broadcasts. onStartCommand
 * reads the URL from the start intent on a worker thread, enqueues the request and stores its id.
 * The receiver looks that id up and, if the download succeeded, launches the installer and stops
 * the service. The file name taken from the URL's last path segment serves both as the download
 * destination and to find the file afterwards.
 */
package com.talvemex.fqgamesdk.download;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.talvemex.fqgamesdk.utils.ResourceUtils;

import java.io.File;

public class DownloadService extends Service {

    private String downloadUrl;
    private DownloadManager mDownloadManager;
    private long mDownloadId;

    /**
     * 广播监听下载完成
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        // Fires for every DownloadManager completion, not only this one, and the query by
        // mDownloadId picks out this service's download.
        @Override
        public void onReceive(Context context, Intent intent) {
            installCompletedDownload();
        }
    };

    /**
     * 下载完成后安装新版本
     */
    private void installCompletedDownload(){
        //检查下载状态
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mDownloadId);
        Cursor c = mDownloadManager.query(query);
        // An empty cursor or a status other than successful skips installing, and the service
        // keeps running for a later broadcast.
        if (c.moveToFirst()){
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (DownloadManager.STATUS_SUCCESSFUL == status){
                //替换旧版本
                String filepath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+File.separator+downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                File file = new File(filepath);
                installApk(file);
                stopSelf();
            }
        }
        c.close();
    }



    /**
     * 替换旧版本
     * @param file
     */
    private void installApk(File file) {
        // A missing file returns silently, with no installer and no error.
        if (!file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because startActivity is called from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri apkUri;
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
            apkUri = FileProvider.getUriForFile(ResourceUtils.getContext(),ResourceUtils.getContext().getPackageName()+".fileprovider",file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else {
            apkUri = Uri.fromFile(file);
        }
        intent.setDataAndType(apkUri,"application/vnd.android.package-archive");
        ResourceUtils.getContext().startActivity(intent);
    }

    /**
     * 开始下载
     */
    private void startDownload(){
        //一.创建Uri
        Uri uri = Uri.parse(downloadUrl);
        //二.创建DownloadManager.Request下载请求
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedOverRoaming(false);//漫游等网络是否可用
        // The extension comes from the URL, for example apk from a name ending in game.apk. An
        // unknown extension gives a null MIME type.
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
        request.setMimeType(mimeString);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        //设置文件保存的文件夹和文件名
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,downloadUrl.substring(downloadUrl.lastIndexOf("/")));
        //三.将下载工作加入队列
        mDownloadManager = (DownloadManager) ResourceUtils.getContext().getSystemService(DOWNLOAD_SERVICE);
        // The manager and id are only set here, so the completion check depends on this having run
        // first.
        mDownloadId = mDownloadManager.enqueue(request);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //注册广播接收者
        registerReceiver(downloadReceiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销广播接收者
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The URL is read and enqueued on a new thread, so onStartCommand returns at once. Each
        // start overwrites downloadUrl and mDownloadId, so only the latest download is checked and
        // installed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //开始下载
                downloadUrl = intent.getStringExtra(ResourceUtils.getString(ResourceUtils.getIdentifier("key_download_url","string")));
                startDownload();
            }
        }).start();
        // Not sticky: a restart after a kill would bring a null intent.
        return START_NOT_STICKY;
    }


}
