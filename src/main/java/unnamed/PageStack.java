/*
 * Keeps pages in a LinkedList whose last element is the top page, mirrored by their views in one
 * FrameLayout. That FrameLayout is created on the first push and detached once it has no children.
 * Pushing deactivates the old top page, and removing the top page reactivates the one beneath it.
 * A back press goes to the top page, which is removed when it handles the press, unless it is a
 * DismissablePage that refuses dismissal.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.LinkedList;

/**
 * 页面栈管理器，维护Page页面入栈出栈
 * 栈结构使用一个LinkedList维护，一个FrameLayout容纳View，
 * 入栈只需要将页面View add到FrameLayout即可，栈中所有View在FrameLayout中会自动重叠
 */
public final class PageStack {

    public LinkedList<Page> stack = new LinkedList<>();
    public ViewGroup parent;
    public FrameLayout containerView;

    public PageStack(ViewGroup parent) {
        this.parent = parent;
    }

    public void pushPage(Page page) {
        if (page == null) {
            return;
        }
        if (containerView == null) {
            containerView = new FrameLayout(parent.getContext());
            parent.addView(containerView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The old top is deactivated here only for a new page; a page already in the stack is
        // handled below, so the old top is deactivated once either way.
        if (!stack.isEmpty() && !stack.contains(page)) {
            stack.getLast().setActive(false);
        }
        // A page already in the stack is moved to the top. For example, pushing A onto [A,B,C]
        // deactivates C, removes A and its view, and ends with [B,C,A] and A active. If the page
        // is already on top, nothing changes.
        if (stack.contains(page)) {
            if (stack.getLast() == page) {
                return;
            }
            stack.getLast().setActive(false);
            stack.remove(page);
            containerView.removeView(page.getView());
        }
        stack.add(page);
        containerView.addView(page.getView());
        page.setActive(true);
    }

    /**
     * 移除堆栈中的某一页，并更新View
     */
    public void removePage(Page page) {
        if (page == null || (!stack.contains(page))) {
            return;
        }
        // The removed page's own active flag is not cleared. Removing the only page activates
        // nothing.
        if (stack.getLast() == page && stack.size() > 1) { //最后一个页面，需要更新下一层页面的Active状态
            stack.get(stack.size() - 2).setActive(true);
        }
        stack.remove(page);
        containerView.removeView(page.getView());
        // Once the last view is gone the container is detached and nulled, so the next push builds
        // a new one.
        if (containerView.getChildCount() <= 0) {
            parent.removeView(containerView);
            containerView = null;
        }
    }

    public boolean containsPage(Page page) {
        return stack.contains(page);
    }

    /**
     * 栈顶页面处理返回键，处理后按需出栈
     */
    public boolean handleBackPressed() {
        if (!stack.isEmpty()) {
            Page last = stack.getLast();
            if (last == null) {
                return false;
            }
            // A handled press returns true even when a DismissablePage refuses dismissal: the
            // press is consumed but the page stays on the stack.
            if (last.onBackPressed()) {
                if (last instanceof DismissablePage) {
                    if (((DismissablePage) last).canDismiss()) {
                        removePage(last);
                    }
                } else {
                    removePage(last);
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 清空页面栈，同时移除容纳栈的FrameLayout
     */
    public void clearAll() {
        // Views are removed and the list is cleared without changing any page's active state.
        if (stack.size() == 0) {
            return;
        }
        for (Page page : stack) {
            containerView.removeView(page.getView());
        }
        stack.clear();
        parent.removeView(containerView);
        containerView = null;
    }

    /**
     * Pages are notified from bottom to top.
     */
    public void dispatchConfigurationChanged(Configuration configuration) {
        for (Page page : stack) {
            page.onConfigurationChanged(configuration);
        }
    }
}
