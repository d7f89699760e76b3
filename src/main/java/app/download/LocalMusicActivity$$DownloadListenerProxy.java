/*
 * Relays the download scheduler's failure, progress and completion callbacks to the
 * LocalMusicActivity given to setListener. setListener must run before any callback, because each
 * callback calls a method on that target.
 */
package app.download;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

// Forwards Aria download callbacks to LocalMusicActivity
public final class LocalMusicActivity$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
  private LocalMusicActivity obj;

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    obj.taskFail(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    obj.running(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    obj.taskComplete(task);
  }

  @Override
  public void setListener(Object target) {
    obj = (LocalMusicActivity) target;
  }
}
