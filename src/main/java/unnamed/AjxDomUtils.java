/*
 * Helpers that inspect an AJX DOM tree and the screen geometry. Tree walks run upward (ancestor,
 * root, clickable node, node path) or level by level downward (title search, text collection).
 * findRootNode relies on getCellParent to climb out of list cells whose parent link is empty, and
 * buildNodePath recurses through itself toward the top. The screen and navigation-bar helpers read
 * the global application or top activity rather than a passed-in Context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.dom.AjxDomNode;
import com.autonavi.minimap.ajx3.dom.AjxDomTree;
import com.autonavi.minimap.ajx3.dom.ajxnode.AjxContainerDomNode;
import com.autonavi.minimap.ajx3.dom.ajxnode.AjxListCell;
import com.autonavi.minimap.ajx3.dom.ajxnode.AjxScrollerDomNode;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.view.Container;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.widget.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class AjxDomUtils {

    /**
     * Checks whichever activity is on top at call time, so the answer follows that activity.
     */
    public static boolean hasNavigationBar() {
        return ImmersionBar.hasNavigationBar(AMapAppGlobal.getTopActivity());
    }

    /**
     * 向上查找祖先节点，最多上溯到 maxLevel 层或无父节点为止
     *
     * @param node 起始节点
     * @param curLevel 当前层级
     * @param maxLevel 最大层级
     * @return 找到的祖先节点
     */
    public static AjxDomNode getAncestor(AjxDomNode node, int curLevel, int maxLevel) {
        AjxDomNode ajxDomNode;
        // Recursion stops at a null node, at the level limit, or at a node with no parent; e.g.
        // curLevel 0 and maxLevel 2 yield the grandparent, or the topmost node if the chain is
        // shorter.
        if (node == null || curLevel >= maxLevel || node.getParent() == null) {
            ajxDomNode = node;
        } else {
            ajxDomNode = getAncestor(node.getParent(), curLevel + 1, maxLevel);
        }
        return ajxDomNode;
    }

    /**
     * Each call scans one generation and gathers all of its children for the next call. The flag
     * turns true at a node whose id is com-nav-bar and then stays true for later siblings and all
     * deeper levels, so a navbar__title node only matches once such a node has been passed. The
     * first match returns its text attribute, or an empty string if it has none.
     */
    public static String findNavBarTitle(List<AjxDomNode> nodeList2, int level, boolean navBarTitle2) {
        List<AjxDomNode> nodeTemp = new ArrayList<>();
        String title = "";
        if (nodeList2 != null && nodeList2.size() > 0) {
            for (AjxDomNode node : nodeList2) {
                boolean isNavBar = navBarTitle2;
                if (!isNavBar && node.getAttributeKeys().contains("id") && "com-nav-bar".equals(node.getAttributeValue("id"))) {
                    isNavBar = true;
                }
                if (isNavBar && node.getAttributeKeys().contains("id") && "navbar__title".equals(node.getAttributeValue("id"))) {
                    if (node.getAttributeKeys().contains("text")) {
                        Object textObj = node.getAttributeValue("text");
                        if (textObj != null) {
                            title = String.valueOf(textObj);
                        }
                    }
                    return title;
                } else {
                    navBarTitle2 = isNavBar;
                    List<AjxDomNode> childList = node.getChildren();
                    if (childList != null && childList.size() > 0) {
                        nodeTemp.addAll(childList);
                    }
                }
            }
        }
        // Starting from level 0, levels 0 through 4 are scanned, five generations in all, before
        // the search gives up with an empty string.
        if (nodeTemp.size() <= 0 || level >= 4 || !TextUtils.isEmpty(title)) {
            return title;
        }
        return findNavBarTitle(nodeTemp, level + 1, navBarTitle2);
    }

    /**
     * 查询ajx根节点
     */
    public static AjxDomNode findRootNode(AjxDomNode ajxRootNode) {
        if (ajxRootNode == null) {
            return null;
        }
        AjxDomNode rootNode = ajxRootNode;
        // Climbs until a node reports itself as root; list cells go through getCellParent because
        // their own parent link may be empty. Returns null when the chain runs out before a root.
        while (rootNode != null && !rootNode.isRoot()) {
            if (rootNode instanceof AjxListCell) {
                rootNode = getCellParent((AjxListCell) rootNode);
            } else {
                rootNode = rootNode.getParent();
            }
        }
        return rootNode;
    }

    /**
     * Tests the starting node first, then each ancestor, returning the nearest one with an onclick
     * attribute key, or null if none has one.
     */
    public static AjxDomNode findClickableNode(AjxDomNode textDom) {
        AjxDomNode clickAbleNode = null;
        AjxDomNode parentNode = textDom;
        while (parentNode != null) {
            Iterator<String> iterator = parentNode.getAttributeKeys().iterator();
            boolean isTextClickable = false;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                if ("onclick".equals(iterator.next())) {
                    isTextClickable = true;
                    break;
                }
            }
            if (!isTextClickable) {
                parentNode = parentNode.getParent();
            } else {
                clickAbleNode = parentNode;
                return clickAbleNode;
            }
        }
        return clickAbleNode;
    }

    /**
     * 获取实际展示区域大小
     * 返回两个值，第一个值为高度，第二个值为宽度
     */
    public static int[] getScreenSize() {
        int screenWidth = 0;
        int screenHeight = 0;
        DisplayMetrics displayMetrics = null;

        WindowManager windowManager = ((WindowManager) AMapAppGlobal.getApplication().getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        if (windowManager != null) {
            // API 30 and up read the current window bounds; older releases read the default
            // display's real metrics, which include system decoration areas.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
                Rect bound = metrics.getBounds();
                // Subtracts left from right, and top from bottom, so the size holds wherever the
                // bounds start.
                screenWidth = bound.right - bound.left;
                screenHeight = bound.bottom - bound.top;
            } else {
                Display display = windowManager.getDefaultDisplay();
                if (display != null) {
                    displayMetrics = new DisplayMetrics();
                    display.getRealMetrics(displayMetrics);
                    screenWidth = displayMetrics.widthPixels;
                    screenHeight = displayMetrics.heightPixels;
                }
            }
        }

        // If either dimension is still zero (no window manager, no display, empty bounds), the
        // application's resource display metrics are used instead.
        if (screenWidth == 0 || screenHeight == 0) {
            displayMetrics = AMapAppGlobal.getApplication().getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }

        // Height first, then width, e.g. {2400, 1080} on a 1080x2400 portrait screen.
        return new int[]{screenHeight, screenWidth};
    }

    /**
     * 获取cell的父节点
     *
     * @param node 节点
     * @return 父节点，取不到时为 null
     */
    @Nullable
    public static AjxDomNode getCellParent(AjxListCell node) {
        AjxDomNode result = null;
        // The node must not be null. A direct parent wins; otherwise the owning list is found
        // through the cell's temporary view, its property, context and DOM tree. Any missing link
        // yields null, as does a temporary view that is not a ViewExtension.
        AjxDomNode parent = node.getParent();
        if (parent != null) {
            return parent;
        }

        View tempView = node.getTempView();
        if (tempView instanceof ViewExtension) {
            BaseProperty borderProp = ((ViewExtension) tempView).getProperty();
            if (borderProp == null) {
                return null;
            }
            IAjxContext ajxContext = borderProp.getAjxContext();
            if (ajxContext == null) {
                return null;
            }
            AjxDomTree domTree = ajxContext.getDomTree();
            if (domTree == null) {
                return null;
            }
            result = AjxListHelper.getListNode(domTree.findListByCell(node));
        }
        return result;
    }

    /**
     * 获取屏幕上的坐标
     *
     * @param view 某个view
     * @return 0:x 1:y
     */
    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new int[]{location[0], location[1]};
    }

    // 遍历收集所有 text 属性
    public static List<String> collectTexts(List<AjxDomNode> list, List<String> acc, int level) {
        // Breadth-first: each level's texts are appended in list order before any deeper level,
        // and recursion goes on until a level has no children, the level counter never limiting
        // depth. Each text key adds an entry, a null value becoming the string "null". The given
        // accumulator is filled and returned, and it must be non-null when the list has nodes.
        List<AjxDomNode> nextList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (AjxDomNode node : list) {
                if (node.getAttributeKeys().contains("text")) {
                    Object textObj = node.getAttributeValue("text");
                    String text = String.valueOf(textObj);
                    acc.add(text);
                }
                List<AjxDomNode> children = node.getChildren();
                if (children != null) {
                    nextList.addAll(children);
                }
            }
            return collectTexts(nextList, acc, ++level);
        }
        return acc;
    }

    /**
     * 构建节点路径
     */
    public static String buildNodePath(AjxDomNode targetNode) {
        String path = "";
        if (targetNode != null) {
            // An id attribute ends the recursion: the result is just /@id: plus its value, with no
            // ancestors before it.
            for (String key : targetNode.getAttributeKeys()) {
                if ("id".equals(key)) {
                    return "/@id:" + targetNode.getAttributeValue(key);
                }
            }
            String tagName;
            if (targetNode.getParent() != null) {
                List<AjxDomNode> nodes = targetNode.getParent().getChildren();
                // When a scroller parent reports no children, its scroller data supplies the
                // siblings, the parent being cast to AjxScrollerDomNode.
                if (nodes == null && !TextUtils.isEmpty(targetNode.getParent().getTagName()) && TextUtils.equals("scroller", targetNode.getParent().getTagName())) {
                    nodes = ((AjxScrollerDomNode) targetNode.getParent()).getScrollerData().getChildren();
                }
                if (nodes != null) {
                    // Positions are 1-based, matched by equality with the target.
                    int index = 1;
                    for (AjxDomNode child : nodes) {
                        if (child.equals(targetNode)) {
                            // Tag names are lower-cased, but container nodes keep their tag as is
                            // and list cells with a Container view use the tag from its property.
                            tagName = targetNode.getTagName() != null ? targetNode.getTagName().toLowerCase() : "";
                            if (targetNode instanceof AjxContainerDomNode) {
                                tagName = targetNode.getTagName();
                            }
                            if (targetNode instanceof AjxListCell) {
                                View v = ((AjxListCell) targetNode).getTempView();
                                if (v instanceof Container) {
                                    tagName = ((Container) v).getProperty().getTagName();
                                }
                            }
                            // Example: a parentless root without id yields an empty string, so its
                            // third child tagged View becomes /view_3, and that child's first Text
                            // child becomes /view_3/text_1.
                            return buildNodePath(targetNode.getParent()) + "/" + tagName + "_" + index;
                        }
                        index++;
                    }
                }
            } else if (targetNode instanceof AjxListCell) {
                View v = ((AjxListCell) targetNode).getTempView();
                if (v instanceof Container) {
                    tagName = ((Container) v).getProperty().getTagName();
                    return "/" + tagName;
                }
            }
        }
        return path;
    }

    public static int getNavigationBarHeight() {
        int result = 0;
        // Zero when no navigation bar is reported; otherwise the height is read from the top
        // activity.
        if (hasNavigationBar()) {
            result = ImmersionBar.getNavigationBarHeight(AMapAppGlobal.getTopActivity());
        }
        return result;
    }
}
