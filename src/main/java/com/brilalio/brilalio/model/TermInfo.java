/*
 * Public-field record of a term with a title, time range, image URL and progress values; getDays
 * derives a day count from termText. Fields outside the constructor, such as pageIndex and status,
 * start at zero.
 */
package com.brilalio.brilalio.model;

import android.text.TextUtils;

public class TermInfo {
    public String title;
    public long startTime;
    public String description;
    public String imageUrl;
    public long endTime;
    public String category;
    public String termText;
    public String unit;
    public float progress;
    public float ratio;

    public int pageIndex;
    public int status;
    public int level;
    public int priority;
    public int pageSize;

    public TermInfo(String title, long startTime, String description, String imageUrl, long endTime, String category, String termText, String unit, float progress, float ratio) {
        this.title = title;
        this.startTime = startTime;
        this.description = description;
        this.imageUrl = imageUrl;
        this.endTime = endTime;
        this.category = category;
        this.termText = termText;
        this.unit = unit;
        this.progress = progress;
        this.ratio = ratio;
    }

    /**
     * Returns the number before a fixed one-character suffix, so "30" followed by that suffix
     * gives 30. Text that is null or empty, is the suffix alone, lacks the suffix or has a
     * non-numeric prefix gives 0. A non-numeric prefix also prints a stack trace.
     */
    public int getDays() {
        int days = 0;
        if (!TextUtils.isEmpty(termText)) {
            if (termText.endsWith("\u5929")) {
                if (termText.length() > 1) {
                    try {
                        days = Integer.parseInt(termText.substring(0, termText.length() - 1));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return days;
    }
}
