/*
 * Tells ApiTask.doRequest where to send a request and how; the constructor always clears
 * multipart, so it selects requestJson with GET or POST.
 */
package com.brilalio.brilalio.network;

/**
 * @url:访问路径
 * @post:是否为post方式访问(如不是,则用默认的get方式访问)
 * @multiPart:是否为单独的multiPart方式访问(如果不是,则用默认的PostParameter方式post提交数据)
 */
public class RequestInfo {
    protected String url;
    protected boolean post = false;
    protected boolean multipart = false;

    public RequestInfo(String url, boolean post) {
        this.url = url;
        this.post = post;
        this.multipart = false;
    }

    public boolean isMultipart() {
        return multipart;
    }
}
