// Stand-in for the Jieli jl_rcsp task listener with empty methods.
package com.jieli.jl_rcsp.task;

public class SimpleTaskListener implements TaskListener {
    @Override
    public void onBegin() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onCancel(int reason) {
    }
}
