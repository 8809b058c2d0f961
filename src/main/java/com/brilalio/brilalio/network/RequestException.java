/*
 * Reports a failed request to ApiCallback with its code, an optional server message, and the
 * server JSON in data when the three-argument constructor is used.
 */
package com.brilalio.brilalio.network;

import com.alibaba.fastjson.JSONObject;

public class RequestException extends Exception {

    public int code;

    public RequestException( int code,String message){
        super(message);
        this.message=message;
        this.code= code;
    }
    public RequestException(int code) {this.code=code;}
    public String message;
    public JSONObject data;

    public RequestException(int code, JSONObject jsonObject,String message) {
        super(message);
        this.message=message;
        this.data = jsonObject;
        this.code=code;
    }
}
