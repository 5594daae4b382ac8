/*
 * Builder for one background server request. setProcessor, or any alias, stores the work, and
 * setResultCallback, or any alias, stores the result handler. setSecurity decides whether the
 * waiting dialog appears. doTask starts a RequestTask on AsyncTask's thread pool. The task runs
 * processor.process() on a worker thread and catches any exception. Then, on the UI thread, it
 * runs the base teardown and calls both onResult and onComplete, with success meaning the response
 * is non-null.
 */
package vn.lansaria.tse.client.dialog;

import android.app.Activity;
import android.os.AsyncTask;

import vn.lansaria.logger.TseLogger;
import vn.lansaria.tse.connector.Response;

/**
 * Runs a server request off the UI thread and hands its response to a callback on the UI thread,
 * with success meaning a response came back. A waiting dialog is shown meanwhile unless the
 * security is NONE. The screens build it under several names; each alias below is the same step.
 */
public class AsyncExecutor extends DefaultTaskDialog {

    public interface RequestProcessor {
        Response process();
    }

    public interface AsyncRequestProcessor extends RequestProcessor {
    }

    public interface AsyncRequest extends RequestProcessor {
    }

    /**
     * Callers implement either name; both are called.
     */
    public interface ResultCallback {
        default void onResult(boolean success, Response response) {
        }

        default void onComplete(boolean success, Response response) {
        }
    }

    /**
     * The callback written as a lambda.
     */
    public interface ResultLambda extends ResultCallback {
        /**
         * Redeclaring onResult as abstract makes this a functional interface, so a two-argument
         * lambda can be passed. onComplete stays a no-op.
         */
        @Override
        void onResult(boolean success, Response response);
    }

    public static TseLogger logger = new TseLogger("AsyncExecutor");

    public RequestProcessor processor;
    /**
     * The default callback ignores the result, so a request without a callback just drops it.
     */
    public ResultCallback callback = new ResultCallback() {
    };
    /**
     * The default PIN shows the waiting dialog. Only NONE skips it.
     */
    public AppSecurity security = AppSecurity.PIN;

    public AsyncExecutor(Activity activity) {
        super(activity);
    }

    public static AsyncExecutor create(Activity activity) {
        return new AsyncExecutor(activity);
    }

    public static AsyncExecutor forActivity(Activity activity) { return create(activity); }
    public static AsyncExecutor get(Activity activity) { return create(activity); }
    public static AsyncExecutor getInstance(Activity activity) { return create(activity); }
    public static AsyncExecutor newInstance(Activity activity) { return create(activity); }
    public static AsyncExecutor with(Activity activity) { return create(activity); }

    public AsyncExecutor setProcessor(RequestProcessor processor) {
        this.processor = processor;
        return this;
    }

    public AsyncExecutor setRequestProcessor(RequestProcessor processor) { return setProcessor(processor); }
    public AsyncExecutor setRequest(RequestProcessor processor) { return setProcessor(processor); }
    public AsyncExecutor request(RequestProcessor processor) { return setProcessor(processor); }
    public AsyncExecutor submit(RequestProcessor processor) { return setProcessor(processor); }
    public AsyncExecutor withProcessor(RequestProcessor processor) { return setProcessor(processor); }
    public AsyncExecutor withRequest(RequestProcessor processor) { return setProcessor(processor); }
    /**
     * Despite its name, this only stores the processor and starts nothing.
     */
    public AsyncExecutor execute(RequestProcessor processor) { return setProcessor(processor); }

    public AsyncExecutor setResultCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public AsyncExecutor setCallback(ResultCallback callback) { return setResultCallback(callback); }
    /**
     * ResultCallback has no abstract method and cannot take a lambda. This overload lets a bare
     * lambda such as (ok, r) -> {} resolve to ResultLambda.
     */
    public AsyncExecutor setCallback(ResultLambda callback) { return setResultCallback(callback); }
    public AsyncExecutor then(ResultCallback callback) { return setResultCallback(callback); }
    public AsyncExecutor onComplete(ResultCallback callback) { return setResultCallback(callback); }
    public AsyncExecutor withCallback(ResultCallback callback) { return setResultCallback(callback); }
    public AsyncExecutor withResult(ResultCallback callback) { return setResultCallback(callback); }

    public AsyncExecutor setSecurity(AppSecurity security) {
        this.security = security;
        return this;
    }

    public AsyncExecutor withSecurity(AppSecurity security) { return setSecurity(security); }
    public AsyncExecutor setAppSecurity(AppSecurity security) { return setSecurity(security); }

    @Override
    public void doTask() {
        // THREAD_POOL_EXECUTOR lets several requests run at once instead of queueing on
        // AsyncTask's default serial executor.
        new RequestTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public class RequestTask extends WaitingTask {
        public Response response;

        @Override
        public void onPreExecute() {
            if (security != AppSecurity.NONE) {
                super.onPreExecute();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // If no processor was set, the NullPointerException is caught and logged. response
                // stays null, and the callback reports failure.
                response = processor.process();
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void dummy) {
            // The base teardown runs only when the inherited dialog field is set.
            if (dialog != null) {
                super.onPostExecute(dummy);
            }
            // Success only means a Response object came back, whatever it contains, so callers
            // check its content themselves.
            callback.onResult(response != null, response);
            callback.onComplete(response != null, response);
        }
    }
}
