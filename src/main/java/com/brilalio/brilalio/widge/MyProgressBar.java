/*
 * Wraps a horizontal ProgressBar with a percentage label that is moved along the bar to follow the
 * progress. setProgress updates the bar and the label text, then repositions the label, pulling it
 * left near the end.
 */
package com.brilalio.brilalio.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilalio.brilalio.R;
import com.brilalio.brilalio.util.CommonUtils;

public class MyProgressBar extends LinearLayout {
    private ProgressBar progressBar;
    private FrameLayout noticeContainer;
    private TextView noticeText;
    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateNoticePosition(context, 0);
    }

    //更新Notice的位置
    private void updateNoticePosition(Context context, float offset) {
        // 布局只加载一次
        if (progressBar == null) {
            View view = View.inflate(context, R.layout.my_progress_bar, this);
            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            noticeContainer = (FrameLayout) view.findViewById(R.id.notice);
            noticeText = (TextView) view.findViewById(R.id.notice_text);
        }
        float progressBarWidth = progressBar.getWidth();
        float max = progressBar.getMax();
        float progress = progressBar.getProgress();
        // Centres the label over the progress point, shifted 10dp right and then left by offset:
        // bar width 600, progress 50 of 100, label width 80 and 10dp = 30px give 300 - 40 + 30 =
        // 290.
        float x = progressBarWidth * (progress / max) - (noticeContainer.getWidth() / 2)+ CommonUtils.dp2px(getContext(), 10.0F) - offset;
        noticeContainer.setX(x);
    }

    //更新进度
    public void setProgress(float progress) {
        progressBar.setProgress((int) progress);
        noticeText.setText((int) progress + "%");
        float offset = 0;
        // Above 96 the label is pulled left by twice the excess over 90, e.g. 98 gives 16px, to
        // keep it near the end of the bar.
        if (progress > 96) {
            offset = (progress - 90) * 2;
        }
        updateNoticePosition(getContext(), offset);
    }


}
