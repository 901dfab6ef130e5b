/*
 * Runs doInBackground on a new thread for each execute call and hands its result to onPostExecute
 * on the owner activity's UI thread. Calling cancel(true) sends the result to onCancelled instead.
 */
package com.tormerel.jtlyanalyticsV2.addiction.tool;

import android.app.Activity;

/**
 * 异步任务辅助类
 */
public abstract class SdkAsyncTask<T> {

    public boolean isCancelled = false;
    public Thread thread = null;

    public abstract void onPostExecute(T result);

    public abstract Activity getOwnerActivity();

    // 取消
    public void cancel(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    // 执行
    public void execute() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final T result = doInBackground();
                // This check runs only after the work finishes, so cancelling never interrupts
                // doInBackground. In this branch onCancelled runs on the worker thread, not the UI
                // thread.
                if (isCancelled) {
                    onCancelled();
                    return;
                }
                Activity activity = getOwnerActivity();
                // With no owner activity the result is dropped and neither callback runs.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because cancel can be called while the posted runnable
                        // waits in the UI queue.
                        if (isCancelled) {
                            onCancelled();
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        thread.start();
    }

    public abstract T doInBackground();

    public abstract void onCancelled();

    public boolean isCanceled() {
        return isCancelled;
    }
}
