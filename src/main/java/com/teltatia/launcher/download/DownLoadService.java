/*
 * Background service that runs downloads requested over EventBus. A posted Task removes any Aria
 * record for its URL and starts a fresh download into the cache download folder; a ClearTask only
 * removes the record. Aria callbacks arrive through the listener proxy and just log, except
 * completion, which posts a DownLoad event with the file, its MD5 and the URL. onCreate must run
 * first, since it sets path and registers with Aria and EventBus.
 */
package com.teltatia.launcher.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.teltatia.launcher.base.MyApplication;
import com.teltatia.launcher.util.Logger;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownLoadService extends Service {
    private static final String TAG = "DownLoadService";
    /**
     * Set in onCreate; a Task handled before then would get a file path made of its name alone.
     */
    private String path = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs on an EventBus background thread; finds the first stored entity for the URL and removes
     * its record by id, doing nothing when no task exists.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void clearTask(ClearTask task) {
        LogUtils.d("接收到取消任务" + task.getUrl());
        if (Aria.download(this).taskExists(task.getUrl())) {
            Aria.download(this).load(Aria.download(this).getFirstDownloadEntity(task.getUrl()).getId()).removeRecord();
        }
    }

    /**
     * Removing the old record and calling resetState makes a repeated URL start from scratch
     * instead of resuming; the true flag lets Aria replace an existing file of the same name.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void getTask(Task task) {
        LogUtils.d("接收到任务" + task.getUrl());
        if (Aria.download(this).taskExists(task.getUrl())) {
            Aria.download(this).load(Aria.download(this).getFirstDownloadEntity(task.getUrl()).getId()).removeRecord();
        }
        Aria.download(this).load(task.getUrl()).setFilePath(path + task.getName(), true).resetState().create();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        path = MyApplication.getInstance().getCacheDir() + "/download/";
        // Aria 3.8.16 refuses a path whose folder does not exist
        new File(path).mkdirs();
        Aria.download(this).register();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister();
        EventBus.getDefault().unregister(this);
    }

    public void onNoSupportBreakPoint(DownloadTask task) {
        LogUtils.d( task.getDownloadEntity().getFileName() + "该下载链接不支持断点");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public void onTaskCancel(DownloadTask task) {
        LogUtils.d( task.getDownloadEntity().getFileName() + "，取消下载");
    }

    /**
     * Hashes the finished file on the callback thread before posting; code 0 marks success, and
     * the task key, which is the URL given to load, lets subscribers match the event to their
     * request.
     */
    public void onTaskComplete(DownloadTask task) {
        LogUtils.d( task.getDownloadEntity().getFileName() + "，下载完成");
        File file = FileUtils.getFileByPath(task.getFilePath());
        String md5 = FileUtils.getFileMD5ToString(file);
        DownLoad downLoad = new DownLoad();
        downLoad.setFile(file);
        downLoad.setMd5(md5);
        downLoad.setCode(0);
        downLoad.setUrl(task.getKey());
        EventBus.getDefault().post(downLoad);
    }

    public void onTaskFail(DownloadTask task) {
        LogUtils.d( task.getDownloadEntity().getFileName() + "，下载失败");
    }

    public void onTaskRunning(DownloadTask task) {
        String size = task.getConvertCurrentProgress();
        int percent = task.getPercent();
        Logger.trace(task.getDownloadEntity().getFileName() + "- - 文件大小" + size + " - - - 文件进度" + percent);
    }

    public void onTaskStart(DownloadTask task) {
        LogUtils.d( task.getDownloadEntity().getFileName() + "，开始下载");
    }

    public void onTaskStop(DownloadTask task) {
        LogUtils.d(task.getDownloadEntity().getFileName() + "，停止下载");
    }
}
