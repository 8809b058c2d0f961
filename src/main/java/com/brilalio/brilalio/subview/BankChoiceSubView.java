/*
 * Shows a searchable list handed over through the controller and returns the tapped item to the
 * page below. refresh reads the list from chooseList, clears chooseResult and the search box, and
 * shows the footer bind button only when isChooseCard is true. Typing in the header's search box
 * rebuilds the adapter over either the full list or a filtered copy. The item click listener reads
 * from whichever list the search text implies and stores that item under chooseResult before
 * popping. The footer button either starts the bind-card activity or replaces this page with the
 * add-card page, depending on isChooseCardNew.
 */
package com.brilalio.brilalio.subview;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalio.brilalio.BindBankCardActivity;
import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.R;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.util.ExtraKeys;

import java.util.ArrayList;
import java.util.List;

public class BankChoiceSubView extends BaseSubview {

	/**
	 * 列表数据
	 */
	private List<Object> allBanks;

	/**
	 * 搜索结果
	 */
	private List<Object> filteredBanks;

	/**
	 * 输入框内容
	 */
	private EditText searchInput;

	/**
	 * 列表
	 */
	private ListView bankListView;

	/**
	 * Added once as the list footer in initView; each non-empty refresh sets whether it is
	 * visible.
	 */
	Button bindButton;

	/**
	 * UI
	 */
	private ImageView emptyView;

	public BankChoiceSubView(CMMMainActivity activity) {
		super(activity);
	}

	@Override
	void initView() {
		allBanks = new ArrayList<Object>();
		filteredBanks = new ArrayList<Object>();
		rootView = layoutInflater.inflate(R.layout.choice_bank_subview, null);
		emptyView = (ImageView) rootView.findViewById(R.id.empty);
		bankListView = (ListView) rootView.findViewById(R.id.bank_list);
		Object chooseCardNewValue = getController().getAttribute(ExtraKeys.isChooseCardNew);
		// The flag counts only when the stored value is a Boolean true; a missing or other-typed
		// value takes the add-card page path. It is read once here, so the click listener keeps
		// the value from the time the view was created.
		final boolean chooseCardNew = chooseCardNewValue != null && chooseCardNewValue instanceof Boolean && (Boolean) chooseCardNewValue;
		bindButton = new Button(activity);
		bindButton.setText("\u7ed1\u5b9a\u94f6\u884c\u5361");
		bindButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chooseCardNew) {
					activity.startActivity(new Intent(activity, BindBankCardActivity.class));
				} else {
					// The old choice is cleared and this list popped first, and then the add-card
					// page is shown in its place.
					getController().putAttribute(ExtraKeys.choiceBank, null);
					getController().popPage();
					getController().showPage(PageId.ADDBANKCARD);
				}
			}
		});
		// The header and footer also take list positions. With one header, adapter item i sits at
		// list position i + 1.
		bankListView.addFooterView(bindButton);
		View header = View.inflate(activity, R.layout.choice_bank_list_header, null);
		searchInput = (EditText) header.findViewById(R.id.input_bank);
		bankListView.addHeaderView(header);
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				if (text != null) {
					// An empty search shows the full list again. filteredBanks keeps its old
					// contents but is no longer on screen.
					if (TextUtils.isEmpty(text.toString())) {
						bankListView.setAdapter(new BankListAdapter(allBanks));
					} else {
						filteredBanks.clear();
						for (Object o : allBanks) {
							// Matching is a case-sensitive substring test on each item's toString,
							// which is the same text the rows show. For example, the text "ab"
							// keeps an item shown as "xaby" and drops one shown as "Ab".
							if (o.toString().contains(text.toString())) {
								filteredBanks.add(o);
							}
						}
						bankListView.setAdapter(new BankListAdapter(filteredBanks));
					}
				}
			}
		});
		bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// position 0 is the search header
				if (position < 1) {
					return;
				}

				if (TextUtils.isEmpty(searchInput.getText().toString())) {
					// Subtracting one removes the header offset, so tapping list position 3 stores
					// item 2. Both this branch and the search listener decide by whether the
					// search text is empty, so they pick the same list.
					getController().putAttribute(ExtraKeys.chooseResult, allBanks.get(position - 1));
				} else {
					getController().putAttribute(ExtraKeys.chooseResult, filteredBanks.get(position - 1));

				}

				getController().popPage();
			}
		});
	}

	@Override
	public void refresh() {
		// Cleared first, so leaving with the left button gives the page below a null result.
		getController().putAttribute(ExtraKeys.chooseResult, null);
		// The list is replaced on every refresh. The search listener and click listener read the
		// field when they run, so they see the new list. The search text is cleared with it, so
		// the click listener reads allBanks, the list now on screen.
		allBanks = (List<Object>) getController().getAttribute(ExtraKeys.chooseList);
		if (allBanks != null && allBanks.size() != 0) {
			searchInput.setText("");
			BankListAdapter adapter = new BankListAdapter(allBanks);
			bankListView.setAdapter(adapter);
			if ((Boolean) getController().getAttribute(ExtraKeys.isChooseCard)) {
				bindButton.setVisibility(View.VISIBLE);
			} else {
				bindButton.setVisibility(View.GONE);
			}
			super.refresh();
		} else {
			// An empty or missing list only shows the empty image. The adapter is not replaced,
			// and super.refresh is not called on this path.
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onHide() {
		super.onHide();
	}

	@Override
	public String getTitle() {
		return "\u9009\u62e9\u94f6\u884c";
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
		return "\u53d6\u6d88";
	}

	/**
	 * Adapter over a single list. A new instance is built whenever the shown list changes, instead
	 * of changing items in place.
	 */
	class BankListAdapter extends BaseAdapter {
		List<Object> items;

		public BankListAdapter(List<Object> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled rows are reused; only their name text is set again.
			if (view == null) {
				view = View.inflate(activity, R.layout.choice_bank_list_item, null);
			}
			Object bank = getItem(position);
			TextView text = (TextView) view.findViewById(R.id.bank_name);
			text.setText(bank.toString());
			return view;
		}
	}
}
