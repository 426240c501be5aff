package com.teltatia.launcher.download;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

public final class DownloadDialog$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
  private DownloadDialog obj;

  @Override public void setListener(Object target) {
    this.obj = (DownloadDialog) target;
  }

  @Override public void onTaskComplete(DownloadTask task) {
    obj.taskComplete(task);
  }

  @Override public void onTaskFail(DownloadTask task, Exception e) {
    obj.taskFail(task);
  }

  @Override public void onTaskRunning(DownloadTask task) {
    obj.running(task);
  }
}
