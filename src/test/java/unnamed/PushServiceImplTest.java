package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Push registration through the registered push service (PushServiceImpl over UmengPushRegistrar). */
@RunWith(RobolectricTestRunner.class)
public class PushServiceImplTest {

    @Test
    public void registrationFailsBeforeUmengInitThenGivesTheDeviceToken() {
        Application app = RuntimeEnvironment.getApplication();
        IPushService push = ServiceLocator.getService(IPushService.class);
        final List<String> answers = new ArrayList<>();
        ResultCallback4 callback = new ResultCallback4() {
            @Override
            public void onSuccess(String token) {
                answers.add("token " + token);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                answers.add("failed " + errorCode);
            }
        };

        push.registerPushCallback(app, callback);
        shadowOf(Looper.getMainLooper()).idle();
        push.initUmeng(app, "appkey", "secret", "official");
        push.registerPushCallback(app, callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, answers.size());
        assertEquals("failed -1", answers.get(0));
        assertEquals("token " + push.getRegistrationId2(app), answers.get(1));
    }
}
