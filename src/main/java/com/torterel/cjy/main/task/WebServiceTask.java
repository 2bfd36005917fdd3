package com.torterel.cjy.main.task;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.torterel.util.WebServiceHelper;

import java.util.Map;

/**
 * Runs one web service call off the main thread, then reports the outcome to the listener on the
 * main thread, unless the listener is a fragment no longer added.
 */
public class WebServiceTask extends AsyncTask<Map<String, Object>, Integer, String> {

    private String serviceMethod;
    TaskFinishListener listener;

    public interface TaskFinishListener {
        public void taskFinish(String result);

        public void taskError();
    }

    public WebServiceTask(TaskFinishListener listener, String serviceMethod) {
        this.serviceMethod = serviceMethod;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Map<String, Object>... params) {
        // Only the first map passed to execute is used; any further maps are ignored.
        return new WebServiceHelper().connWebService(serviceMethod, params[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // A fragment whose page has been left (another tab chosen, screen closed) gets no reply.
        if (listener instanceof Fragment && !((Fragment) listener).isAdded()) {
            return;
        }
        // A null result counts as an error. Any non-null string, even an empty one, goes to
        // taskFinish.
        if (result != null) {
            listener.taskFinish(result);
        } else {
            listener.taskError();
        }
    }
}
