// Stand-in for Aria's NormalTaskListener (com.arialyy.aria.core.scheduler), which the served Aria 3.8.16 lacks:
// the base of the hand-kept *$$DownloadListenerProxy classes, built on the AptNormalTaskListener it has.
package com.arialyy.aria.core.scheduler;

import com.arialyy.aria.core.task.ITask;

public class NormalTaskListener<TASK extends ITask> extends AptNormalTaskListener<TASK> {
}
