/*
 * Shows a fixed layout titled 测试 and, as an API callback, logs the data object of a successful
 * response under the indextag tag while ignoring failures; nothing shown here starts a request.
 */
package com.brilalio.brilalio.subview;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.network.ApiResult;
import com.brilalio.brilalio.network.ApiTask;
import com.brilalio.brilalio.network.ApiTask.ApiCallback;
import com.brilalio.brilalio.network.RequestException;

public class TestSubview extends BaseSubview implements ApiCallback {
	public TestSubview(CMMMainActivity activity) {
		super(activity);
	}

	@Override
	void initView() {
		rootView = layoutInflater.inflate(R.layout.ceshi_subview, null);
	}

	@Override
	public String getTitle() {
		return "测试";
	}

	@Override
	public void onStart(ApiTask task) {

	}

	@Override
	public void onSuccess(ApiTask task, Object data, int requestCode) {
		// The response is expected to be an ApiResult whose json holds a data object.
		ApiResult result = (ApiResult) data;
		JSONObject object = result.json.getJSONObject("data");
		object.getJSONArray("list");
		Log.d("indextag", "---------------------"+object);
	}

	@Override
	public void onServerError(ApiTask task, RequestException exp, int requestCode) {

	}

	@Override
	public void onError(ApiTask task, RequestException exp, int requestCode) {

	}

	@Override
	public void onCancel(ApiTask task, int requestCode) {

	}
}
