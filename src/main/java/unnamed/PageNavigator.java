/*
 * Navigates back to a page on the stack. popToPage and popToPageLogged scan PageRegistry's stack
 * from the top with a PageMatcher and post an optional event. They then call
 * PageNavigator2.pushPage with back info (4 and a count of pages scanned) and the class to return
 * to. popToPage targets the page below the match, while popToPageLogged targets the match itself
 * and also sends analytics. The remaining helpers find a page class by name, read a path from a
 * URL and match a page by name and URL.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.valdevia.ajx3.Ajx3Page;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

public class PageNavigator {

    public static boolean popToPage(Page2 activeContext, String pageName, PageEvents.Event eventToPost,
                                    PageParams requestParams, PageMatcher matcher) {
        if (TextUtils.isEmpty(pageName) || activeContext == null) {
            return false;
        }

        List<PageEntry> pageStack = PageRegistry.getPageStack();
        if (pageStack == null) {
            return false;
        }

        Class<?> targetClass = null;
        int stackIndex = 0;
        Page2 lastResolvedPage = null;

        // Scans from the top (the last element) downward; stackIndex counts pages visited, plus
        // one for the page below a match. Example: with stack A,B,C,D from bottom to top and a
        // match on C, D gives 1, C gives 2, then B gives 3 and B's class becomes the target.
        for (int i = pageStack.size() - 1; i >= 0; i--) {
            stackIndex++;
            lastResolvedPage = ((PageStackEntry) pageStack.get(i)).getPage();
            if (matcher != null && matcher.matches(pageName, lastResolvedPage)) {
                // A match on the bottom page has nothing below it, so no target is set and the
                // method returns false.
                if (i > 0) {
                    stackIndex++;
                    Page2 prevPage = ((PageStackEntry) pageStack.get(i - 1)).getPage();
                    targetClass = prevPage.getClass();
                    break;
                }
            }
        }

        // Also reached when matcher is null, since then nothing can match.
        if (targetClass == null) {
            return false;
        }

        // Because the loop broke on it, lastResolvedPage is the matched page here; the event goes
        // to that page, not to the target below it.
        if (lastResolvedPage != null && eventToPost != null) {
            lastResolvedPage.dispatchEvent(eventToPost, requestParams);
        }

        PageParams backParams = new PageParams();
        backParams.setBackInfo(4, stackIndex);
        Logger2.logInfo("AmapPage", "startPage index=" + stackIndex);

        if (lastResolvedPage instanceof Ajx3Page) {
            Ajx3Page ajxPage = (Ajx3Page) lastResolvedPage;
            // requestParams is dereferenced here, so it must not be null when the matched page is
            // an Ajx3Page.
            PageMonitor.reportLargePageData(ajxPage.getPageUrl(), requestParams.get("returnData"), 2);
        }

        PageNavigator2.pushPage(activeContext, targetClass, backParams);
        return true;
    }

    public static boolean popToPageLogged(Page2 activeContext, String pageName, PageEvents.Event switchArgs,
                                          PageParams page, PageMatcher matcher) {
        if (TextUtils.isEmpty(pageName) || activeContext == null) {
            return false;
        }

        List<PageEntry> stack = PageRegistry.getPageStack();
        if (stack == null) {
            return false;
        }

        Class<?> targetClass = null;
        int stackIndex = 0;
        Page2 lastPage = null;
        Page2 prevPage = null;
        StringBuilder stackContext = new StringBuilder();
        int stackLength = stack.size() - 1;

        // Here the target is the matched page's own class, and stackIndex counts the pages from
        // the top down to and including it. Example: with stack A,B,C,D and a match on B,
        // stackIndex is 3, the target is B and prevPage is C.
        for (int i = stackLength; i >= 0; i--) {
            stackIndex++;
            Page2 currentPage = ((PageStackEntry) stack.get(i)).getPage();
            lastPage = currentPage;
            stackContext.append(currentPage).append("  ");
            if (matcher != null && matcher.matches(pageName, currentPage)) {
                targetClass = currentPage.getClass();
                if (i == stackLength && currentPage instanceof Ajx3Page) {
                    Ajx3Page ajx3Page = (Ajx3Page) currentPage;
                    // no page above it to hand the result over on closing: the page gets it now
                    ajx3Page.onResult(-1, ResultConverter.toInt(switchArgs), page);
                }
                break;
            }
            // Tracks the page just above the current one; it stays null if the top page matches.
            prevPage = currentPage;
        }

        // Analytics are sent before the null check, so a failed search is logged too, with
        // pageClass "null".
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", pageName);
            jsonObject.put("action", "ajx.history.backTo()");
            jsonObject.put("pageClass", targetClass + "");
            jsonObject.put("PagesStacks", stack.size() + "");
            jsonObject.put("PagesStackContext", stackContext.toString());
            Analytics.track("native", "pageSwitch", jsonObject.toString());
        } catch (Exception e) {
            Logger2.logException(e);
        }

        if (targetClass == null) {
            return false;
        }

        // The event goes to the page directly above the match, and is skipped when the match is
        // the top page, which has already received onResult.
        if (switchArgs != null && prevPage != null) {
            prevPage.dispatchEvent(switchArgs, page);
        }
        PageParams params = new PageParams();
        params.setBackInfo(4, stackIndex);

        if (lastPage instanceof Ajx3Page) {
            Ajx3Page ajx3Page = (Ajx3Page) lastPage;
            // page is dereferenced here and must not be null when the matched page is an Ajx3Page.
            PageMonitor.reportLargePageData(ajx3Page.getPageUrl(), page.get("returnData"), 2);
        }

        PageNavigator2.pushPage(activeContext, targetClass, params);
        return true;
    }

    public static Class<?> findPageClass(String pageName) {
        PageAction pageLookup = ServiceLocator3.getService(PageAction.class);
        // A null result is logged and then returned to the caller.
        Class<?> pageClass = pageLookup.findPageClass(pageName);
        if (pageClass == null) {
            Logger2.logDebug("PageBackImpl", "不存在Action为：" + pageName + "的Page");
        }
        return pageClass;
    }

    public static String parsePathParam(String url) {
        if (url == null) return null;
        String parsedPath = null;
        String prefix = PathConstants.PATH_PREFIX;
        // A URL that does not start with the prefix, or is nothing but the prefix, yields null.
        if (url.startsWith(prefix) && url.length() > prefix.length()) {
            String query = url.substring(prefix.length());
            if (query != null) {
                String[] params = query.split("&");
                if (params != null && params.length > 0) {
                    for (String param : params) {
                        // Takes only the first path= parameter. Example: the prefix followed by
                        // "a=1&path=%2Fhome" gives "/home" after decoding.
                        if (param.startsWith("path=")) {
                            parsedPath = param.substring(5);
                            break;
                        }
                    }
                }
            }
        }
        // An empty path= value is returned as "" without decoding.
        if (!TextUtils.isEmpty(parsedPath)) {
            // URLDecoder turns "+" into a space and each %XX escape into its character.
            parsedPath = URLDecoder.decode(parsedPath);
        }
        return parsedPath;
    }

    public static final boolean isPageMatch(@NonNull Page2 page, String pageName, String pageUrl) {
        // Pages that are not PageWithUrl never match. When both name and URL are given, both must
        // equal; when only one is given, only that one is checked; when neither is given, the
        // result is false.
        if (page instanceof PageWithUrl) {
            PageWithUrl extPage = (PageWithUrl) page;
            if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(pageUrl)) {
                if (pageUrl.equals(extPage.getPageUrl()) && pageName.equals(extPage.getPageName())) {
                    return true;
                }
            } else if (!TextUtils.isEmpty(pageUrl) && TextUtils.isEmpty(pageName)) {
                if (pageUrl.equals(extPage.getPageUrl())) {
                    return true;
                }
            } else if (!TextUtils.isEmpty(pageName) && TextUtils.isEmpty(pageUrl)) {
                if (pageName.equals(extPage.getPageName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
