/*
 * Fetches the message-center list from /mobile/message/list. It turns the reply's data.list array
 * into a List of MessageCenterListModel, one model per array element, kept in the order the server
 * sent them.
 */
package com.brilalio.brilalio.webtask;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.model.MessageCenterListModel;
import com.brilalio.brilalio.webservice.WebRequest;
import com.brilalio.brilalio.webservice.WebRequestTask;
import com.brilalio.brilalio.webservice.WebResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心列表
 */
public class MsgListTask extends WebRequestTask {

    private static final long serialVersionUID = 3147377076762412642L;

    public MsgListTask(Context mContext, boolean showDialog, boolean cancelAble, String dialogLoadingStr, WebRequestCallbackInfc mCallbackInfc) {
        super(mContext, showDialog, cancelAble, dialogLoadingStr, mCallbackInfc);
    }

    @Override
    protected WebRequest getRequest() {
        return new WebRequest("https://api.example/mobile/message/list", true);
    }

    /**
     * Walks result, then data, then list. Under fastjson a missing key gives null, so a missing
     * data or list object makes the next call throw NullPointerException. An empty list gives an
     * empty ArrayList. For example, a two-element list gives two models, with element 0 first.
     */
    @Override
    public Object handleResult(WebResponse webResponse) {
        JSONObject result = webResponse.result;

        JSONObject data = result.getJSONObject("data");

        JSONArray array = data.getJSONArray("list");
        List<MessageCenterListModel> dataList = new ArrayList<>();
        for (int i=0;i<array.size();i++){
            JSONObject o = array.getJSONObject(i);
            // Every field is read with getString, so an absent key becomes a null argument. The
            // second constructor argument is always null.
            MessageCenterListModel mcl = new MessageCenterListModel(o.getString("id"),null,o.getString("createTime"),o.getString("messageContent"),o.getString("messageType"));
            dataList.add(mcl);
        }

        return dataList;
    }
}
