/*
 * Runs one HTTP request on an AsyncTask and reports it through ApiCallback. onPreExecute checks
 * connectivity, opens an optional loading dialog and calls onStart. doInBackground lets the
 * subclass's buildRequestInfo pick a multipart upload or a form POST or GET, and each path returns
 * an ApiResult whose code is the server's code, the HTTP status or a local code for a caught
 * exception. onPostExecute hands it to handleResult, which maps codes to toasts, onError, a login
 * redirect or onServerError; on success it calls the subclass's parseResult before onSuccess. The
 * running flag, shared with the dialog's cancel listener and onCancelled, keeps callbacks from
 * firing after the task stops.
 */
package com.brilalio.brilalio.network;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.PatternLoginActivity;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.util.AppSettings;
import com.brilalio.brilalio.util.CommonUtils;
import com.brilalio.brilalio.util.ExtraKeys;
import com.brilalio.brilalio.util.PrefsHelper;
import com.brilalio.brilalio.widge.LoadingDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * Subclasses supply buildRequestInfo, giving the URL and method, and parseResult, turning a
 * successful ApiResult into the object passed to onSuccess.
 */
public abstract class ApiTask extends AsyncTask implements Serializable {
    protected Context context;
    protected RequestInfo requestInfo;

    /**
     * Governs both opening the LoadingDialog in onPreExecute and dismissing it in handleResult and
     * onCancelled.
     */
    private boolean showDialog = false;
    private boolean cancelable = true;

    protected ApiCallback callback;
    private String loadingMessage = "数据请求中，请稍后...";
    /**
     * Set only while the dialog is shown and cleared on dismissal, so it is dismissed once.
     */
    LoadingDialog dialog;
    /**
     * Cleared by every branch of handleResult, by the dialog's cancel listener and by onCancelled;
     * while false, isStopped makes handleResult ignore results.
     */
    boolean running = true;
    /**
     * Passed back unchanged in every callback so one ApiCallback can tell several tasks apart;
     * stays -1 unless setRequestCode is called.
     */
    public int requestCode = -1;

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * All methods are called on the main thread, from onPreExecute, onPostExecute, onCancelled or
     * the dialog's cancel listener.
     */
    public interface ApiCallback {
        public void onStart(ApiTask task);

        /**
         * Called at most once per task, either by the dialog's cancel listener or by onCancelled,
         * never both.
         */
        public void onCancel(ApiTask task,int requestCode);

        /**
         * Receives every error result whose code handleResult does not single out (999, 1000,
         * 1003, 3, 404, 504, 1001), such as 1002, 1005 or a server code like 2; data holds the
         * JSON only when the server sent no message.
         */
        public void onServerError(ApiTask task,RequestException error,int requestCode);

        /**
         * 服务器端返回成功
         * 
         * @param task
         * @param resultData
         * @param requestCode
         */
        public void onSuccess(ApiTask task,Object resultData,int requestCode);

        /**
         * 请求失败(无网络、超时、服务器不可达等)
         * 
         * @param task
         * @param error
         * @param requestCode
         */
        public void onError(ApiTask task,RequestException error,int requestCode);
    }

    /**
     * Called at the start of doRequest on the background thread; its url and post flag drive the
     * whole request.
     */
    protected abstract RequestInfo buildRequestInfo();

    /**
     * Keeps the RequestInfo in requestInfo, which handleResult later reads for logging, then sends
     * the parameters by multipart upload or by requestJson.
     */
    protected ApiResult doRequest(PostParameter... params) {
        requestInfo = this.buildRequestInfo();
        CommonUtils.logPair("qianmamWEBAPI","doInBackground::"+requestInfo.url);
        if (requestInfo.isMultipart()) {
            return requestMultipart(requestInfo.url, params);
        } else {
            return requestJson(requestInfo.url, requestInfo.post, params);
        }
    }

    public boolean isStopped() {
        return isCancelled() || !running;
    }

    protected void handleResult(ApiResult apiResult) {
        // A result arriving after a dialog cancel or earlier handling is dropped without
        // callbacks.
        if (isStopped()) {
            return;
        }
        // The dialog is dismissed before any callback runs, including the login redirect.
        if (showDialog && dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // 999 comes from UnknownHostException in either request method; onError gets a
        // RequestException holding only the code, so its message and data are null.
        if (apiResult.hasError && apiResult.code == 999) {
            CommonUtils.showToast(context,"未检测到网络");
            running = false;
                if(callback!=null) {
                    callback.onError(this, new RequestException(apiResult.code), this.getRequestCode());
                }
        } else if(apiResult.hasError && apiResult.code == 1000){
            // 1000 comes from SocketTimeoutException.
            CommonUtils.showToast(context, "请求超时，请稍后重试");
            running = false;
            if(callback!=null) {
                callback.onError(this, new RequestException(apiResult.code), this.getRequestCode());
            }
        } else if (apiResult.hasError && apiResult.code == 1003) {

            // 1003 comes from ConnectTimeoutException.
            CommonUtils.showToast(context, "访问服务器超时，请稍后再试！");
            running = false;
            if(callback!=null) {
                callback.onError(this, new RequestException(apiResult.code), this.getRequestCode());
            }
        } else if (apiResult.hasError && apiResult.code == 3) {//登陆超时

            // Code 3 arrives from the server's JSON code via parseResponse; no callback is called
            // here, only the login flow runs.
            running = false;
            redirectToLogin();

        } else if (apiResult.hasError && (apiResult.code == 404 || apiResult.code == 504)) {
            // 404 and 504 are HTTP statuses; their ApiResult carries the response body as message,
            // but onError gets only the code.
            CommonUtils.showToast(context,"服务器貌似离家出走了...");
            if(callback!=null)
            {
                callback.onError(this,new RequestException(apiResult.code),this.getRequestCode());
            }

            running = false;
        }else if (apiResult.hasError && apiResult.code == 1001) {
            // 1001 comes from a NullPointerException outside 2xx or, in requestJson, any other
            // unexpected exception such as a non-String value in a GET or form POST.
            CommonUtils.showToast(context, "发生未知错误，请稍稍候重试");
            running = false;
            if(callback!=null) {
                callback.onError(this, new RequestException(apiResult.code), this.getRequestCode());
            }
        } else {
            // Every remaining result: either an unlisted error code or a success, whose hasError
            // is false because the server's code was 1.
            if (callback != null) {
                if(apiResult.hasError)
                {
                    // The RequestException keeps the server's message and, when no message was
                    // sent, its JSON.
                    callback.onServerError(this,new RequestException(apiResult.code,apiResult.json,apiResult.message),this.requestCode);
                }
                else {

                    CommonUtils.logPair("qianmamWEBAPI","SUCCESSFUL FOR:::"+requestInfo.url);
                    // parseResult runs on the main thread inside onPostExecute.
                    if (!isStopped()) {
                        //解析Json数据
                        Object resultData = parseResult(apiResult);
                        // A null from parseResult means no callback at all, neither onSuccess nor
                        // onServerError.
                        if (resultData != null) {
                            callback.onSuccess(this, resultData, this.requestCode);

                            // Logs the parsed JSON only after onSuccess; any failure while logging
                            // is swallowed.
                            try {
                                if (JSONObject.class.isInstance(resultData)) {
                                    Log.i("gangban", ((JSONObject)resultData).toJSONString());
                                }
                            } catch (Exception ex) {

                            }
                        }
                    } else if (!isStopped()) {
                        callback.onServerError(this, new RequestException(apiResult.code, apiResult.message), this.requestCode);
                    }
                }
            } else {
                if (!isStopped()) {

                }
            }

            // Marks the task finished, so a later onCancelled reports no cancel.
            running = false;
        }
    }

    /**
     * With a pattern lock, the activity is finished after starting PatternLoginActivity. Otherwise
     * CMMMainActivity shows the login page with loginTimeOut set; an activity of its own opens the
     * main screen afresh on the phone page, as a change of account does.
     */
    public void redirectToLogin()
    {


       // Cleared before either login screen is started.
       AppSettings.loggedIn = false;
      //锁屏
      if (PrefsHelper.isPatternPwdEnabled(context)) {
          // With a pattern lock, context must be an Activity, since it is finished after starting
          // PatternLoginActivity.
          Intent intent = new Intent();
          intent.setClass(context, PatternLoginActivity.class);
          context.startActivity(intent);
          ((Activity) context).finish();
           //非锁屏
       } else if (!(context instanceof CMMMainActivity)) {
           // From any other screen, CLEAR_TOP brings an existing CMMMainActivity forward and drops
           // activities above it; the intent carries action "change_acount".
           Intent intent = new Intent(context, CMMMainActivity.class);
           intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           intent.putExtra("action", "change_acount");
           context.startActivity(intent);
       } else {
           ((CMMMainActivity) context).getPageManager().putAttribute(ExtraKeys.loginTimeOut,true);
           ((CMMMainActivity) context).getPageManager().showPage(PageId.INPUTPHONEREGISTER);
       }

    }


    /**
     * Runs on the main thread with a result whose hasError is false; returning null suppresses
     * onSuccess.
     */
    public abstract Object parseResult(ApiResult result);

    @SuppressWarnings("unchecked")
    @Override
    protected Object doInBackground(Object... objects) {
        // execute packs its arguments into an Object[], so they are copied into a PostParameter[].
        PostParameter[] params = new PostParameter[objects.length];
        // System.arraycopy throws ArrayStoreException if any argument is not a PostParameter; a
        // null argument is copied and later skipped by both request methods.
        System.arraycopy(objects, 0, params, 0, objects.length);
        return doRequest(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // AsyncTask calls onCancelled instead of this after cancel(), so handleResult never sees a
        // cancelled task's result.
        handleResult((ApiResult) result);
    }

    /**
     * context serves toasts, the dialog, the connectivity check and redirectToLogin, which casts
     * it to Activity when a pattern lock is set.
     */
    public ApiTask(Context context, boolean showDialog, boolean cancelable,
            String loadingMessage, final ApiCallback callback) {
        this.context = context;
        this.showDialog = showDialog;
        this.cancelable = cancelable;
        this.loadingMessage = loadingMessage;
        this.callback = callback;
    }

    @Override
    public final String toString() {
        return this.getClass().getSimpleName();
    }

    public boolean skipCallback = false;



    /**
     * Returns an ApiResult for every outcome: the parsed body on HTTP 200, the status with the
     * body as message otherwise, or a local code when an exception is caught.
     */
    public ApiResult requestJson(String url, boolean isPost,
            PostParameter... postParameters) {
        if (isPost) {
            CommonUtils.logPair("qianmamWEBAPI","进入到JSON请求POST方法");
        } else {
            CommonUtils.logPair("qianmamWEBAPI","进入到JSON请求GET方法");
        }
        HttpResponse response;
        // Stays -100 only if UnsupportedEncodingException is thrown before a response arrives;
        // after one it holds the HTTP status, which the catches below read or overwrite.
        int statusCode = -100;
        try {
            if (isPost) {
                HttpPost request = new HttpPost(url);
                request.addHeader("Connection", "Keep-Alive");
                request.addHeader("Charset", "UTF-8");
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // Null parameters are skipped; each value is cast to String, so a File or other
                // object ends in ClassCastException and code 1001.
                for (PostParameter para : postParameters) {
                    if (para != null) {
                        CommonUtils.logPair("qianmamWEBAPI",
                                "post>>>" + para.toString());
                        params.add(new BasicNameValuePair(para.getName(),
                                (String) para.getValue()));
                    }
                }
                request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                response = HttpExecutor.execute(request);
            } else {
                StringBuffer sb = new StringBuffer(url);
                if (postParameters != null && postParameters.length > 0) {
                    sb.append("?");
                    // index counts only appended parameters, so a null adds no stray "&":
                    // ("page",1),("size",20) after "/list" give "/list?page=1&size=20".
                    int index = 0;
                    for (PostParameter para : postParameters) {
                        if (para != null) {
                            if (index > 0) {
                                sb.append("&");
                            }
                            index++;
                            // Names and values go into the URL exactly as given, so callers supply
                            // any encoding they need.
                            sb.append(para.name).append("=")
                                    .append((String) para.value);
                        }
                    }
                }
                CommonUtils.logPair("qianmamWEBAPI",
                        "build get --->URI:" + sb.toString());
                HttpGet request = new HttpGet(sb.toString());
                response = HttpExecutor.execute(request);
            }

            statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200, including other 2xx codes, is an error; the body lines,
            // joined without line breaks, become the ApiResult message.
            if (statusCode != HttpStatus.SC_OK) {
                CommonUtils.logPair("qianmamWEBAPI","ERROR CODE:"+statusCode+"--->URI:"+url);
                InputStream ips = response.getEntity().getContent();
                StringBuffer sb = new StringBuffer();
                InputStreamReader isr = new InputStreamReader(ips, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                String line = br.readLine();
                while (null != line) {
                    CommonUtils.log(line);
                    sb.append(line);
                    line = br.readLine();
                }
                CommonUtils.logException("qianmamWEBAPI",new Exception(sb.toString()));
                return new ApiResult(statusCode,sb.toString());
            } else {
                InputStream ips = response.getEntity().getContent();
                StringBuffer sb = new StringBuffer();
                InputStreamReader isr = new InputStreamReader(ips, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                String line = br.readLine();
                while (null != line) {
                    CommonUtils.log(line);
                    sb.append(line);
                    line = br.readLine();
                }
                CommonUtils.logPair("qianmamWEBAPI","CODE:"+statusCode+"--->URI:"+url);
                CommonUtils.logPair("qianmamWEBAPI","result::"+sb.toString());
                // A 200 body is joined without line breaks and handed to parseResponse; a body
                // that is not JSON throws there and ends in code 1001 below.
                return parseResponse(sb.toString());
            }
        } catch (UnknownHostException ex) {
            // The IOException subclasses must be caught before IOException itself, which maps the
            // remaining I/O failures to 1002.
            statusCode = 999;
            ex.printStackTrace();
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (SocketTimeoutException ex) {
            statusCode = 1000;
            ex.printStackTrace();
        } catch (ConnectTimeoutException ex) {
            statusCode = 1003;
            ex.printStackTrace();
        } catch (IOException ex) {
            statusCode = 1002;
            ex.printStackTrace();
        } catch (NullPointerException ex) {
            // A NullPointerException after a 2xx status keeps that status: a 200 response without
            // an entity returns ApiResult(200) with hasError set, which handleResult sends to
            // onServerError.
            if (statusCode >= 200 && statusCode < 300) {
                CommonUtils.logPair("qianmamWEBAPI","请求成功，服务费无返回的空指\ufffd?  statusCode <-(200,300)");
            } else {
                statusCode = 1001;
            }
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
            statusCode = 1001;
        }

        // Every caught exception falls through to here, so hasError is set and message reads "err
        // code:" plus the code.
        return new ApiResult(statusCode);
    }

    /**
     * 以multipart方式提交参数，文件类型的参数作为文件上传
     * 
     * @param url
     * @param postParameters
     * @return 请求结果
     */
    public ApiResult requestMultipart(String url,
            PostParameter... postParameters) {

        // Always a POST with a multipart body, and its results follow requestJson's rules.
        CommonUtils.logPair("qianmamWEBAPI","进入到multiPart方法"+url);
        HttpResponse response;
        int statusCode = -100;
        try {
            HttpPost request = new HttpPost(url);
            request.addHeader("Connection", "Keep-Alive");
            request.addHeader("Charset", "UTF-8");
            // With no parameters the POST is sent without a body.
            if (postParameters != null && postParameters.length > 0) {
                MultipartEntity entity = new MultipartEntity();
                for (PostParameter param : postParameters) {
                    if (param != null) {
                        // File values go through FileBody; every other value must be a String and
                        // goes through StringBody as UTF-8.
                        if (param.isFile()) {
                            File file = (File) param.value;
                            CommonUtils.logPair("qianmamWEBAPI","post  file: key "+param.name.toString());
                            CommonUtils.logPair("qianmamWEBAPI","post  file: file "+file.getAbsolutePath());
                            entity.addPart(param.name, new FileBody(file));
                        } else {
                            entity.addPart(
                                    param.name,
                                    new StringBody((String) param.value, Charset
                                            .forName("utf-8")));
                            CommonUtils.logPair("qianmamWEBAPI","name:>>>"+param.name+"  value::"+param.value);
                        }
                    }
                }
                request.setEntity(entity);
            }
            response = HttpExecutor.execute(request);
            statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                CommonUtils.logPair("qianmamWEBAPI","ERROR CODE:"+statusCode+"--->URI:"+url);
                InputStream ips = response.getEntity().getContent();
                StringBuffer sb = new StringBuffer();
                // Unlike requestJson, both body readers here use the platform default charset.
                InputStreamReader isr = new InputStreamReader(ips);
                BufferedReader br = new BufferedReader(isr);
                String line = br.readLine();
                while (null != line) {
                    CommonUtils.log(line);
                    sb.append(line);
                    line = br.readLine();
                }

                CommonUtils.logException("qianmamWEBAPI",new Exception(sb.toString()));
                return new ApiResult(statusCode,sb.toString());
            } else {
                InputStream ips = response.getEntity().getContent();
                StringBuffer sb = new StringBuffer();
                InputStreamReader isr = new InputStreamReader(ips);
                BufferedReader br = new BufferedReader(isr);
                String line = br.readLine();
                while (null != line) {
                    CommonUtils.log(line);
                    sb.append(line);
                    line = br.readLine();
                }

                CommonUtils.logPair("qianmamWEBAPI","CODE:"+statusCode+"--->URI:"+url);
                CommonUtils.logPair("qianmamWEBAPI","result::"+sb.toString());
                return parseResponse(sb.toString());
            }
        } catch (UnknownHostException ex) {
            statusCode = 999;
            ex.printStackTrace();
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (SocketTimeoutException ex) {
            statusCode = 1000;
            ex.printStackTrace();
        } catch (ConnectTimeoutException ex) {
            statusCode = 1003;
            ex.printStackTrace();
        } catch (IOException ex) {
            statusCode = 1002;
            ex.printStackTrace();
        } catch (NullPointerException ex) {
            if (statusCode >= 200 && statusCode < 300) {
                CommonUtils.logPair("qianmamWEBAPI","请求成功，服务费无返回的空指\ufffd?  statusCode <-(200,300)");
            } else {
                statusCode = 1001;
            }
            ex.printStackTrace();
        } catch (Exception ex) {
            // Unexpected exceptions give 1005 here rather than 1001, so handleResult passes them
            // to onServerError instead of onError.
            statusCode = 1005;
            ex.printStackTrace();
        }
        return new ApiResult(statusCode);
    }

    @Override
    protected void onCancelled() {
        // Runs on the main thread after cancel(), in place of onPostExecute.
        CommonUtils.logPair("qianmamWEBAPI","Canceled::"+this.toString());
        super.onCancelled();
        // The dialog's cancel listener has already cleared running and reported the cancel.
        boolean reported = !running;
        running = false;
        if (showDialog && dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        // A task already finished by handleResult also has running false, so it reports no cancel
        // either.
        if (callback != null && !reported)
            callback.onCancel(this,this.requestCode);
    }

    @Override
    protected void onPreExecute() {

        // Without any connection only a toast is shown: no dialog opens, running is not set here
        // and onStart is not called.
        ConnectivityChecker connectivityChecker = new ConnectivityChecker(context);
        if (connectivityChecker.getConnectionType() == ConnectionType.NetWorkConnectionType_none) {
              CommonUtils.showToast(context, "未检测到网络");

        }else {
            super.onPreExecute();
            running = true;
            if (showDialog) {
                dialog = LoadingDialog.show(context, null, loadingMessage, true, cancelable);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        CommonUtils.logPair("qianmamWEBAPI","loadingDialog   loadingDialog.setOnCancelListener:");
                        // Clearing running first makes onCancelled treat the cancel as reported
                        // and handleResult drop any late result; the task is then cancelled with
                        // interruption.
                        running = false;
                        ApiTask.this.cancel(true);

                        if (callback != null)
                            callback.onCancel(ApiTask.this, requestCode);
                    }
                });
                // Outside touches cancel the dialog, and so the task, only when cancelable is
                // true.
                dialog.setCanceledOnTouchOutside(cancelable);
            }

            if (callback != null)
                callback.onStart(this);
        }
    }

    /**
     * Turns a 200 body into an ApiResult: code 1 is success; any other code is an error carrying
     * the server's message or, without one, its JSON.
     */
    private ApiResult parseResponse(String response) {
        JSONObject json = JSONObject.parseObject(response);
        // A body without a code field leaves code null, so the comparison below throws
        // NullPointerException, which the request method keeps as status 200.
        Integer code = json.getInteger("code");
        if (code == 1)
            return new ApiResult(json);
        else {
        	// Codes 9 and 10 also show a toast before the usual error result is built below.
        	if(code==9)
        	{
        		CommonUtils.showToast(context,"系统异常");
        		new ApiResult(code);
        	}
        	if(code==10)
        	{
        		CommonUtils.showToast(context,"连接服务器超时，请稍候再试！");
        		new ApiResult(code);
        	}
            // Example: {"code":3,"message":"m"} gives ApiResult(3,"m"), which handleResult turns
            // into the login redirect.
            if (json != null) {
                String message = json.getString("message");
                if (message != null) {
                    return new ApiResult(code,message);
                }
                return new ApiResult(code,json);
            }
            return new ApiResult(code);
        }
    }

}
