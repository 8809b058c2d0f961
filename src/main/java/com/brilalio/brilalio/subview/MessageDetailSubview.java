/*
 * Read-only page for one message handed over through the controller's attributes. initView copies
 * the message's title, time and content into the layout, and the left button pops the page.
 */
package com.brilalio.brilalio.subview;

import android.view.View;
import android.widget.TextView;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.model.MessageItem;
import com.brilalio.brilalio.util.ExtraKeys;

public class MessageDetailSubview extends BaseSubview {

	public MessageDetailSubview(CMMMainActivity activity) {
		super(activity);
	}

	@Override
	void initView() {
		// The message must be stored under ExtraKeys.message before this page is built. Without
		// it, message is null and the setText calls below throw a NullPointerException.
		final MessageItem message = (MessageItem) getController().getAttribute(ExtraKeys.message);
		rootView = layoutInflater.inflate(R.layout.message_detail_subview, null);
		TextView title = (TextView) rootView.findViewById(R.id.title);
		TextView time = (TextView) rootView.findViewById(R.id.time);
		TextView content = (TextView) rootView.findViewById(R.id.message);
		title.setText(message.title);
		time.setText(message.createTime);
		content.setText(message.messageContent);
	}

	@Override
	public String getTitle() {
		return "消息详情";
	}

	@Override
	public View.OnClickListener getLeftButtonListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getController().popPage();

			}
		};
	}

	@Override
	public String getLeftButtonText() {
		return "返回";
	}
}
