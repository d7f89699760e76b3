/*
 * Adapts the download library's task events to FirmwareUpdateActivity. setListener stores the
 * activity, and then each running or completed download task is forwarded to its running and
 * taskComplete methods.
 */
package app.dial;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class FirmwareUpdateActivity$$DownloadListenerProxy
    extends NormalTaskListener<DownloadTask> {
  private FirmwareUpdateActivity obj;

  @Override
  public void onTaskRunning(DownloadTask task) {
      obj.running(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
      obj.taskComplete(task);
  }

  @Override
  public void setListener(Object obj) {
      this.obj = (FirmwareUpdateActivity) obj;
  }
}
