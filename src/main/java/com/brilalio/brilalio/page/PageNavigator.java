/*
 * Keeps a stack of PageIds with one subview per id, and tells the main activity which view to
 * display and whether the bottom tab bar shows. The stack, view map and attribute map are static,
 * so every instance shares them and only the activity is per instance. resetToPage must run first,
 * since showTopPage and getCurrentView read the last stack entry and throw on an empty stack.
 * Pushes, pops and resets each end in showTopPage.
 */
package com.brilalio.brilalio.page;

import com.brilalio.brilalio.CMMMainActivity;
import com.brilalio.brilalio.navigation.PageId;
import com.brilalio.brilalio.subview.BaseSubview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageNavigator {

    private CMMMainActivity activity;

    /**
     * The top of the stack is the last element. Ids stay unique because showPage ignores one
     * already present and resetToPage clears the stack first.
     */
    private static List<PageId> pageStack = new ArrayList<>();

    private static Map<PageId,BaseSubview> viewsByPage = new HashMap<>();

    /**
     * Carries values between pages, and no method here removes entries, not even clearStack.
     */
    private static Map<String,Object> attributes = new HashMap<>();

    public PageNavigator(CMMMainActivity activity) {
        this.activity = activity;
    }

    public void putAttribute(String name,Object value){
        attributes.put(name, value);
    }

    public Object getAttribute(String name){
        return attributes.get(name);
    }

    public BaseSubview getCurrentView(){
        return viewsByPage.get(pageStack.get(pageStack.size()-1));
    }

    /**
     * 显示页面
     */
    public void showPage(PageId pageId) {

        // An id already on the stack is ignored outright: it is not moved to the top and not shown
        // again.
        if (!pageStack.contains(pageId)) {

            //放入页面栈
            pageStack.add(pageId);
            //创建页面View
            BaseSubview pageView = PageFactory.createPage(activity, pageId);

            //将页面view放入map
            viewsByPage.put(pageId, pageView);

            //显示页面
            activity.hideBottomTab();
            showTopPage();
        }
    }

    /**
     * 重置到页面
     */
    public void resetToPage(PageId pageId) {

        //清空页面
        clearStack();

        //放入页面栈
        pageStack.add(pageId);
        //创建页面View
        BaseSubview pageView = PageFactory.createRootPage(activity, pageId);

        //将页面view放入map
        viewsByPage.put(pageId, pageView);

        //显示页面
        activity.showBottomTab();
        showTopPage();

    }

    /**
     * 弹出页面
     */
    public boolean popPage() {

        activity.hideKeyboard(null);

        //只剩根页面了，不能关闭
        if (pageStack.size() == 1) {
            return false;
        } else {
            //从页面栈中取出栈顶页面
            PageId topPageId = pageStack.get(pageStack.size() - 1);
            //隐藏页面
            if (viewsByPage.get(topPageId) != null) {
                viewsByPage.get(topPageId).onHide();
            }
            //删除页面view
            viewsByPage.remove(topPageId);
            //删除页面栈里的key值
            pageStack.remove(topPageId);

            if (pageStack.size() == 1) {
                activity.showBottomTab();
            }

            //显示页面
            showTopPage();

            return true;
        }
    }

    /**
     * 弹出到根页面
     */
    public void popToRoot() {

        // For a stack of four, i runs 3, 2, 1 and each pass pops the current top, leaving only the
        // root. onHide is called on each popped view.
        for (int i = pageStack.size() - 1; i > 0; i--) {

            //不能弹出第一个页面
            if (i != 0) {
                PageId topPageId = pageStack.get(pageStack.size() - 1);
                if (viewsByPage.get(topPageId) != null) {
                    viewsByPage.get(topPageId).onHide();
                }
                viewsByPage.remove(topPageId);
                pageStack.remove(topPageId);
            }
        }

        activity.showBottomTab();
        showTopPage();
    }

    /**
     * 清空页面栈
     */
    public void clearStack() {
        // Drops the views without calling onHide on them, unlike the pop methods.
        pageStack.clear();
        viewsByPage.clear();
    }

    /**
     * 显示页面
     */
    private void showTopPage() {
        //从页面栈中取出栈顶页面
        PageId topPageId = pageStack.get(pageStack.size() - 1);
        // Can be null for an id the factory has no case for. showSubview still receives it; only
        // onShow and refresh are skipped.
        BaseSubview topPage = viewsByPage.get(pageStack.get(pageStack.size() - 1));

        //显示页面
        activity.showSubview(topPage, topPageId);

        //页面刷新
        if(topPage != null) {
            // onShow runs before refresh, because some pages' titles read what onShow loads.
            topPage.onShow();
            topPage.refresh();
        }
    }

}
