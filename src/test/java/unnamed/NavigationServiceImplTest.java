package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationServiceImplTest {
    private final NavigationServiceImpl interceptor = new NavigationServiceImpl();

    @Test
    public void webSchemesLoadInTheWebViewOthersAreBlocked() {
        // https, file, javascript (in any case) and an empty URL stay in the WebView; tel and
        // custom app schemes are blocked.
        assertFalse(interceptor.isBlockedUrl("https://127.0.0.1/help.html"));
        assertFalse(interceptor.isBlockedUrl("file:///android_asset/a.html"));
        assertFalse(interceptor.isBlockedUrl("JavaScript:void(0)"));
        assertFalse(interceptor.isBlockedUrl(""));
        assertTrue(interceptor.isBlockedUrl("tel:10086"));
        assertTrue(interceptor.isBlockedUrl("alipays://platformapi/startapp"));
    }

    @Test
    public void aBlockedUrlGoesToTheAppThatTakesIt() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());

        // A URL that is not blocked returns false and starts no activity.
        assertFalse(interceptor.shouldOverrideUrl(webView, "http://127.0.0.1/a"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A blocked URL is handed to an ACTION_VIEW intent that carries the URL as its data.
        assertTrue(interceptor.shouldOverrideUrl(webView, "tel:10086"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tel:10086", started.getDataString());

        assertTrue(interceptor.shouldOverrideUrl(webView, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"));
        assertEquals("com.example.scanner", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());
    }
}
