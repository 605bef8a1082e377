/*
 * Routes navigation requests given as lists of candidate paths. Each method tries the paths in
 * order and maps each through PathConstants.getRealPath. It stops at the first path that succeeds.
 * Paths with the AJX prefix are matched against the page stack with PageMatcher2; all others go
 * through UrlFallbackRouter. openOrBackTo and backToOrOpen also compare the last handled path with
 * a fallback URL. When navigation succeeded but the two differ, they open the fallback as an
 * Ajx3Page or as an intent. backToOrOpen sends page-switch diagnostics to Analytics along the way.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valdevia.ajx3.Ajx3Page;

import java.util.List;

import org.json.JSONObject;

public class UrlRouter implements LocationService {
    @Override
    public boolean openAny(List<String> paths, Page2 page, PageEvents.Event event, PageParams params) {
        // A null page, a null list or an empty list fails at once; null or empty entries inside
        // the list are skipped.
        if (page == null || paths == null || paths.isEmpty()) {
            return false;
        }
        boolean mainResult = false;
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            // A null result keeps the path as given; otherwise the mapped path replaces it for
            // both the prefix test and navigation.
            String realName = PathConstants.getRealPath(path);
            if (realName != null) {
                path = realName;
            }
            // The prefix picks the matcher handed to popToPage. mainResult holds only the latest
            // path's outcome, and the break makes that the first success.
            if (path.startsWith(PathConstants.AJX_URL_PREFIX)) {
                PageMatcher2 matcher = new PageMatcher2();
                mainResult = PageNavigator.popToPage(page, path, event, params, matcher);
            } else {
                UrlFallbackRouter router = new UrlFallbackRouter();
                mainResult = PageNavigator.popToPage(page, path, event, params, router);
            }
            if (mainResult) {
                break;
            }
        }
        return mainResult;
    }

    @Override
    public boolean openOrBackTo(List<String> paths, Page2 page, PageEvents.Event event, PageParams params, String fallbackUrl) {
        if (page == null || paths == null || paths.isEmpty()) {
            return false;
        }
        boolean mainResult = false;
        String backUri = null;
        Page2 fullyPage = null;
        boolean normal = false;
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            String realName = PathConstants.getRealPath(path);
            if (realName != null) {
                path = realName;
            }
            if (path.startsWith(PathConstants.AJX_URL_PREFIX)) {
                PageMatcher2 matcher = new PageMatcher2();
                // The stack is read afresh for each AJX path. A null stack ends the call with
                // false, and the fallback URL is then never considered.
                List<PageEntry> pages = PageRegistry.getPageStack();
                if (pages == null) {
                    return false;
                }
                Page2 backToPage = null;
                int backLength = 0;
                Class cls = null;
                // Walks from the top (last index) downward, counting visited pages in backLength.
                // For example, with stack [A,B,C] and a match on B (i=1): C and B give 2, the
                // match adds 1 for 3, fullyPage is A, and A's class is pushed.
                for (int i = pages.size() - 1; i >= 0; i--) {
                    backLength++;
                    backToPage = ((PageStackEntry) pages.get(i)).getPage();

                    // a match on the bottom page does not count; the page below the match is the target
                    if (matcher.matches(path, backToPage) && i > 0) {
                        backLength++;
                        fullyPage = ((PageStackEntry) pages.get(i - 1)).getPage();
                        cls = fullyPage.getClass();
                        break;
                    }
                }
                // cls is set only by a qualifying match. After a miss nothing is pushed, and
                // backToPage, left at the bottom page, goes unused.
                if (cls != null) {
                    mainResult = true;
                    // The event reaches the matched page, not the page below it that gets pushed.
                    if (backToPage != null && event != null) {
                        backToPage.dispatchEvent(event, params);
                    }
                    // The pushed page gets a fresh PageParams holding only back info: 4 and the
                    // counted length. The caller's params travel only with the dispatched event.
                    PageParams copy = new PageParams();
                    copy.setBackInfo(4, backLength);
                    if (backToPage instanceof Ajx3Page) {
                        PageMonitor.reportLargePageData(((Ajx3Page) backToPage).getPageUrl(), params.get("returnData"), 2);
                    }
                    PageNavigator2.pushPage(page, cls, copy);
                }
                // backUri is the handled path's tail, compared with the fallback's tail below. It
                // is overwritten for each path tried, so it reflects the last one.
                backUri = PageNavigator.parsePathParam(path);
            } else {
                UrlFallbackRouter router = new UrlFallbackRouter();
                mainResult = PageNavigator.popToPage(page, path, event, params, router);
                // A non-AJX path's key is the text before its first '?'. For example, 'a/b?x=1'
                // gives 'a/b'.
                String[] parts = path.split("\\?");
                if (parts != null && parts.length > 0) {
                    backUri = parts[0];
                }
            }
            if (mainResult) {
                break;
            }
        }
        // normal turns true only when both tails are non-empty and equal, meaning the fallback
        // names the path just handled. Without a fallback it stays false.
        if (!TextUtils.isEmpty(fallbackUrl)) {
            String backPathTail;
            if (fallbackUrl.startsWith(PathConstants.AJX_URL_PREFIX)) {
                backPathTail = PageNavigator.parsePathParam(fallbackUrl);
            } else {
                String[] parts2 = fallbackUrl.split("\\?");
                if (parts2 != null && parts2.length > 0) {
                    backPathTail = parts2[0];
                } else {
                    backPathTail = null;
                }
            }
            if (TextUtils.isEmpty(backPathTail) || TextUtils.isEmpty(backUri) || !backUri.equals(backPathTail)) {
                normal = false;
            } else {
                normal = true;
            }
        }
        // The fallback opens only after a successful navigation to a different target. A failed
        // navigation never opens it.
        if (mainResult && !normal && !TextUtils.isEmpty(fallbackUrl)) {
            // An AJX fallback launches from the page found below the match. fullyPage stays null
            // after a non-AJX success, so that case falls through to the intent.
            if (fallbackUrl.startsWith(PathConstants.AJX_URL_PREFIX) && fullyPage != null) {
                Uri fallbackUri = Uri.parse(fallbackUrl);
                // The page url comes from the 'path' query parameter, with a non-empty '__bv__'
                // re-appended. For example, path=p/x and __bv__=7 give 'p/x&__bv__=7'.
                String url = fallbackUri.getQueryParameter("path");
                String data = fallbackUri.getQueryParameter("data");
                String version = fallbackUri.getQueryParameter("__bv__");
                if (!TextUtils.isEmpty(version)) {
                    url = url + "&__bv__=" + version;
                }
                PageParams pageParams = new PageParams();
                pageParams.putString("url", url);
                pageParams.putObject("jsData", data);
                PageMonitor.reportLargePageData(url, data, 2);
                PageNavigator2.launchPage(fullyPage, Ajx3Page.class, pageParams, -1);
                return true;
            }
            // Any other fallback is handed to IntentLauncher as an intent whose data is the URL.
            Intent intent = new Intent();
            intent.setData(Uri.parse(fallbackUrl));
            IntentLauncher.startActivity(intent);
        }
        return mainResult;
    }

    @Override
    public boolean backToOrOpen(List<String> paths, Page2 page, PageEvents.Event event, PageParams params, String fallbackUrl) {
        if (page == null || paths == null || paths.isEmpty()) {
            return false;
        }
        boolean mainResult = false;
        String backUri = null;
        Page2 fullyPage = null;
        boolean enterNormal = false;
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            String realName = PathConstants.getRealPath(path);
            if (realName != null) {
                path = realName;
            }
            if (path.startsWith(PathConstants.AJX_URL_PREFIX)) {
                if (TextUtils.isEmpty(path) || page == null) {
                    return false;
                }
                PageMatcher2 matcher = new PageMatcher2();
                List<PageEntry> pages = PageRegistry.getPageStack();
                // A null stack is reported to Analytics before returning false, and the fallback
                // is then never considered.
                if (pages == null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("action", "ajx.history.backToAndStart()");
                        jsonObject.put("msg", "pages is null");
                        Analytics.logEvent("native", "pageSwitch", jsonObject.toString());
                    } catch (Exception e) {
                        Logger2.logException(e);
                    }
                    return false;
                }
                Page2 beforePage = null;
                Page2 backToPage = null;
                int backLength = 0;
                Class cls = null;
                StringBuilder context = new StringBuilder();
                // Walks from the top. Unlike openOrBackTo, the matched page itself is the target,
                // and a match at index 0 counts. beforePage keeps the page visited just above the
                // match. For example, with stack [A,B,C] and a match on B: beforePage is C,
                // backLength is 2, and B's class is pushed.
                for (int i = pages.size() - 1; i >= 0; i--) {
                    backLength++;
                    backToPage = ((PageStackEntry) pages.get(i)).getPage();
                    // Collects each visited page's string form, top first, for the diagnostics
                    // below.
                    context.append(backToPage).append("  ");

                    if (matcher.matches(path, backToPage)) {
                        cls = backToPage.getClass();
                        break;
                    } else {
                        beforePage = backToPage;
                    }
                }
                if (cls == null) {
                    // nothing matched: keep the page found for an earlier path
                    backToPage = fullyPage;
                }
                // Diagnostics are sent whether or not a page matched. A failure while building
                // them is only logged and does not stop navigation.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("action", "ajx.history.backToAndStart()");
                    jsonObject.put("pagesStacks", pages.size() + "");
                    jsonObject.put("pagesStackContext", context.toString());
                    jsonObject.put("pageClass", cls + "");
                    jsonObject.put("backToPageContext", backToPage + "");
                    jsonObject.put("beforePage", beforePage + "");
                    Analytics.logEvent("native", "pageSwitch", jsonObject.toString());
                } catch (Exception e) {
                    Logger2.logException(e);
                }
                // fullyPage is the matched page, or after a miss whatever an earlier path left. It
                // decides below whether an AJX fallback can launch.
                fullyPage = backToPage;
                if (cls != null) {
                    mainResult = true;
                    // The event goes to the page just above the match. When the top page itself
                    // matched, beforePage is null and no event is sent.
                    if (event != null && beforePage != null) {
                        beforePage.dispatchEvent(event, params);
                    }
                    PageParams copy = new PageParams();
                    copy.setBackInfo(4, backLength);
                    if (backToPage instanceof Ajx3Page) {
                        PageMonitor.reportLargePageData(((Ajx3Page) backToPage).getPageUrl(), params.get("returnData"), 2);
                    }
                    PageNavigator2.pushPage(page, cls, copy);
                }
                backUri = PageNavigator.parsePathParam(path);
            } else {
                UrlFallbackRouter router = new UrlFallbackRouter();
                // Non-AJX paths use the logging variant of popToPage here.
                mainResult = PageNavigator.popToPageLogged(page, path, event, params, router);
                String[] parts = path.split("\\?");
                if (parts != null && parts.length > 0) {
                    backUri = parts[0];
                }
            }
            if (mainResult) {
                break;
            }
        }
        if (!TextUtils.isEmpty(fallbackUrl)) {
            String backPathTail;
            if (fallbackUrl.startsWith(PathConstants.AJX_URL_PREFIX)) {
                backPathTail = PageNavigator.parsePathParam(fallbackUrl);
            } else {
                String[] parts = fallbackUrl.split("\\?");
                if (parts != null && parts.length > 0) {
                    backPathTail = parts[0];
                } else {
                    backPathTail = null;
                }
            }
            if (TextUtils.isEmpty(backPathTail) || TextUtils.isEmpty(backUri) || !backUri.equals(backPathTail)) {
                enterNormal = false;
            } else {
                enterNormal = true;
            }
        }
        // Same rule as openOrBackTo: after a failure, with a matching fallback, or with no
        // fallback, only the outcome and the match flag are logged, and nothing is opened.
        if (!mainResult || enterNormal || TextUtils.isEmpty(fallbackUrl)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", "ajx.history.backToAndStart()");
                jsonObject.put("value", mainResult + "");
                jsonObject.put("backEqualsOpen", enterNormal + "");
                Analytics.logEvent("native", "pageSwitch", jsonObject.toString());
            } catch (Exception e) {
                Logger2.logException(e);
            }
        } else {
            // An AJX fallback needs fullyPage to launch from; otherwise the URL goes out as an
            // intent.
            if (fallbackUrl.startsWith(PathConstants.AJX_URL_PREFIX) && fullyPage != null) {
                Uri openUri = Uri.parse(fallbackUrl);
                String url = openUri.getQueryParameter("path");
                String data = openUri.getQueryParameter("data");
                String version = openUri.getQueryParameter("__bv__");
                if (!TextUtils.isEmpty(version)) {
                    url = url + "&__bv__=" + version;
                }
                PageParams pageParams = new PageParams();
                pageParams.putString("url", url);
                pageParams.putObject("jsData", data);
                PageMonitor.reportLargePageData(url, data, 2);
                PageNavigator2.launchPage(fullyPage, Ajx3Page.class, pageParams, -1);
                return true;
            }
            Intent intent = new Intent();
            intent.setData(Uri.parse(fallbackUrl));
            IntentLauncher.startActivity(intent);
        }
        return mainResult;
    }

    /**
     * Same loop as openAny, except that both kinds of path go through popToPageLogged.
     */
    @Override
    public boolean openAnyAlt(List<String> paths, Page2 page, PageEvents.Event event, PageParams params) {
        if (page == null || paths == null || paths.isEmpty()) {
            return false;
        }
        boolean mainResult = false;
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            String realName = PathConstants.getRealPath(path);
            if (realName != null) {
                path = realName;
            }
            if (path.startsWith(PathConstants.AJX_URL_PREFIX)) {
                PageMatcher2 matcher = new PageMatcher2();
                mainResult = PageNavigator.popToPageLogged(page, path, event, params, matcher);
            } else {
                UrlFallbackRouter router = new UrlFallbackRouter();
                mainResult = PageNavigator.popToPageLogged(page, path, event, params, router);
            }
            if (mainResult) {
                break;
            }
        }
        return mainResult;
    }
}
