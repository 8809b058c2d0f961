/*
 * Carries the outcome of one request: the server's JSON, an error message or a numeric code. Every
 * constructor except the JSONObject-only one sets hasError, and toString joins message with the
 * JSON text when json is present.
 */
package com.brilalio.brilalio.network;

import com.alibaba.fastjson.JSONObject;

public class ApiResult
{
    public ApiResult(int code, JSONObject jsonObject ){
        this.hasError = true;
        this.json = jsonObject;
        this.code = code;
    }

    public int code;
    public boolean hasError = false;
    public JSONObject json;
    public String message = "";
    public String extra = "";

    public ApiResult(int code, String message){
        this.hasError = true;
        this.message= message;
        this.code = code;
    }


    public ApiResult(int errCode){
        this.hasError = true;
        // message starts empty, so code 404 yields "err code:404".
        this.message += "err code:"+errCode;
        this.code = errCode;
    }

    public ApiResult( JSONObject jsonObject){
        this.json = jsonObject;
    }
    
    public String toString()
    {
    	if(json!=null)
    	{
    		 return message+json.toJSONString();
    	}
        return message;
    }
}
