/*
 * Passes Aria download callbacks for failure, progress and completion on to the AddMusicActivity
 * handed to setListener, and drops the failure's exception. setListener has to run first, since
 * every callback calls through that field.
 */
package app.download;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * Forwards Aria download events to the activity.
 */
public final class AddMusicActivity$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
  private AddMusicActivity activity;

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    activity.taskFail(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    activity.running(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    activity.taskComplete(task);
  }

  @Override
  public void setListener(Object object) {
    activity = (AddMusicActivity) object;
  }
}
