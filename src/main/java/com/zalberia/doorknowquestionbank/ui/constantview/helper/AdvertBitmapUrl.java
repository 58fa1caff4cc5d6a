/*
 * Holds advert display values (an int flag, dialog and icon image URLs, and a title) in one lazily
 * created instance that callers share through getSingleton.
 */
package com.zalberia.doorknowquestionbank.ui.constantview.helper;

public class AdvertBitmapUrl {
    public static AdvertBitmapUrl INSTANCE;
    /**
     * Stays 0 until setViewEmpty is called; the string fields stay null until set.
     */
    private int isViewEmpty;
    private String advertDialogUrl;
    private String advertIconUrl;
    private String advertTitle;

    /**
     * Double-checked creation: the outer check skips the lock once an instance exists, and the
     * inner check under the class lock stops two threads from each creating one.
     */
    public static AdvertBitmapUrl getSingleton() {
        if (INSTANCE == null) {
            synchronized (AdvertBitmapUrl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdvertBitmapUrl();
                }
            }
        }
        return INSTANCE;
    }

    public int getViewEmpty() {
        return isViewEmpty;
    }

    public void setViewEmpty(int viewEmpty) {
        isViewEmpty = viewEmpty;
    }

    public String getAdvertDialogUrl() {
        return advertDialogUrl;
    }

    public void setAdvertDialogUrl(String advertDialogUrl) {
        this.advertDialogUrl = advertDialogUrl;
    }

    public String getAdvertIconUrl() {
        return advertIconUrl;
    }

    public void setAdvertIconUrl(String advertIconUrl) {
        this.advertIconUrl = advertIconUrl;
    }

    public String getAdvertTitle() {
        return advertTitle;
    }

    public void setAdvertTitle(String advertTitle) {
        this.advertTitle = advertTitle;
    }
}
