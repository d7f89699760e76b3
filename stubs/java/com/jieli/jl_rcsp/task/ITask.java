// Stand-in for the Jieli jl_rcsp task interface (a job run against the watch).
package com.jieli.jl_rcsp.task;

public interface ITask {
    void setListener(TaskListener listener);

    void start();

    boolean isRun();

    void cancel(byte reason);
}
