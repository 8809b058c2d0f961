/*
 * Wraps a Spinner inflated from a layout and exposes its selection as SpinnerItem value and label
 * pairs. init must run before setAdapter, since it stores the Context the adapter uses; the
 * constructor does so. Each selection is forwarded to the registered listener together with this
 * wrapper's view id, so one listener can tell several spinners apart.
 */
package com.brilalio.brilalio.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.brilalio.brilalio.R;

public class MySpinner extends FrameLayout {
    private Spinner spinner;
    private Context context;

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.my_spinner_layout, this);
        spinner = (Spinner) view.findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                if (onItemSelectListener != null) {
                    // The cast relies on setAdapter having installed an ArrayAdapter of
                    // SpinnerItem.
                    ArrayAdapter<SpinnerItem> adapter = (ArrayAdapter<SpinnerItem>) parent.getAdapter();
                    // getId() resolves to this MySpinner, since the anonymous listener has no such
                    // method of its own.
                    onItemSelectListener.onItemSelected(getId(), adapter.getItem(position).value,adapter.getItem(position).label,position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 设置Spinner内容
     */
    public void setAdapter(SpinnerItem[] data) {
        ArrayAdapter<SpinnerItem> arrayAdapter = new ArrayAdapter<SpinnerItem>(context, R.layout.spinner_item, data);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_down);
        spinner.setAdapter(arrayAdapter);
    }

    /**
     * 获取选择内容
     */
    public String getSelectItem() {
        // Returns the value, not the label, of the selected item; the cast assumes the adapter set
        // by setAdapter.
        return ((SpinnerItem)spinner.getSelectedItem()).value;
    }

    private OnItemSelectListener onItemSelectListener;

    public void setOnSelectchange(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface OnItemSelectListener {
        public void onItemSelected(int groupId, String selectId,String selectItem, int position);
    }


    public Spinner getmSpinner() {
        return spinner;
    }

    /**
     * ArrayAdapter shows each item through toString, so the label is what the user sees while
     * value is what callers get back.
     */
    public static class SpinnerItem {
        public String value;
        public String label;

        @Override
        public String toString() {
            return label;
        }
    }
}
