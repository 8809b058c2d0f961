/*
 * Full-screen popup that lists rows from a supplied adapter over a dimmed backdrop. Tapping a row
 * reports its position to the registered listener, and tapping the outer parent layout dismisses
 * the popup. setAdapter writes to the list view that initViews looks up, so initViews must have
 * run before an adapter is set.
 */
package com.brilalio.brilalio.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilalio.brilalio.R;
import com.brilalio.brilalio.adapter.BaseListAdapter;

public class ListPopupWindow extends BasePopupWindow {

    private ListView listView;
    private BaseListAdapter adapter;
	private OnItemSelectListener itemListener;

	public ListPopupWindow(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.activity_simple_list, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 0x55000000 is black with alpha 0x55, 85 of 255, so content underneath stays faintly
		// visible.
		setBackgroundDrawable(new ColorDrawable(0x55000000));
        setFocusable(true);
	}

    @Override
	public void initViews() {
		listView = (ListView) contentView.findViewById(R.id.list_view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows can be tapped before a listener is set, and the null check makes such taps
				// do nothing. The position passed on is the one ListView gives.
				if (itemListener != null) {
					itemListener.onItemSelected(position);
				}
			}
		});

        // The parent layout fills the popup, so a tap that no child consumes, such as one on the
        // backdrop, closes the popup.
        contentView.findViewById(R.id.popup_parent_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

	public void setAdapter(BaseListAdapter adapter){
        // The adapter is kept so getAdapter can hand it back later for data updates.
        this.adapter = adapter;
		listView.setAdapter(adapter);

        // Forces the list to draw whatever the adapter holds at this moment.
        adapter.notifyDataSetChanged();
	}

    public BaseListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.itemListener = listener;
    }

	public interface OnItemSelectListener {
		void onItemSelected(int position);
	}
}
