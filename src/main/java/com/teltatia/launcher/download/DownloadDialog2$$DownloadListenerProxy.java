/*
 * Forwards Aria download task events to a bound DownloadDialog2. setListener must run before any
 * callback, since each callback calls a method on the stored dialog and a null target would throw.
 */
package com.teltatia.launcher.download;

import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.core.scheduler.AptNormalTaskListener;

public final class DownloadDialog2$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private DownloadDialog2 obj;

  @Override public void setListener(Object target) {
    // A target that is not a DownloadDialog2 throws ClassCastException here.
    this.obj = (DownloadDialog2) target;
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
