/*
 * Request task for the message list endpoint that turns the response into MessageItem objects.
 * parseResult reads the array under data.list and maps each entry's fields by name, so the
 * callback receives a List of MessageItem instead of the raw ApiResult.
 */
package com.brilalio.brilalio.api2;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.model.MessageItem;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.RequestInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageListRequest extends ApiTask {

    @Override
    protected RequestInfo buildRequestInfo() {
        return new RequestInfo("https://api.example/mobile/message/list", true);
    }

    @Override
    public Object parseResult(ApiResult apiResult) {
        JSONArray list = apiResult.json.getJSONObject("data").getJSONArray("list");
        List<MessageItem> messages = new ArrayList<>();
        // A missing list gives an empty list rather than null, so callers can always take size()
        // of the result.
        if (list == null) return messages;
        for (int i = 0; i < list.size(); i++) {
            JSONObject item = list.getJSONObject(i);
            // The second constructor argument is always null here. The other four fields are
            // looked up by key, and fastjson's getString gives null for an absent key, so a sparse
            // entry still produces an item.
            MessageItem messageItem = new MessageItem(item.getString("id"), null, item.getString("createTime"), item.getString("messageContent"), item
                    .getString("messageType"));
            messages.add(messageItem);
        }
        return messages;
    }

    public MessageListRequest(Context context, boolean showDialog, boolean cancelable, String loadingMessage, ApiCallback callback) {
        super(context, showDialog, cancelable, loadingMessage, callback);
    }
}
