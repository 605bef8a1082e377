package unnamed;

import static org.junit.Assert.assertEquals;

import com.dalberen.securitydefence.delegate.INetworkDelegate;
import com.dalberen.securitydefence.service.SecurityDefenceService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import tenant.TenantServer;

@RunWith(RobolectricTestRunner.class)
public class SdkResultTest {

    /** With no config and model on the tenant's server, its refusal leaves the service unloaded and is reported. */
    @Test
    public void serverWithoutModelIsRefused() throws Exception {
        TenantServer server = new TenantServer();
        SecurityManagerTest.pointServerSetting(server.start(0));
        try {
            SecurityManagerTest.startWithSecurityOn();
            SecurityManagerTest.await(() -> ShadowLog.getLogsForTag("Analytics").stream()
                    .anyMatch(log -> log.msg.contains("action=getConfig") && log.msg.contains("status=1")));
            assertEquals(SecurityDefenceService.STATUS.INIT, SecurityDefenceService.getInstance().getState());
        } finally {
            server.stop();
        }
    }

    @After
    public void forgetLoadedFiles() {
        SdkResult.setConfigStr(null);
        SdkResult.setModelPath(null);
    }

    /** A later load whose config and model are already here, after an earlier load: the service gets one answer. */
    @Test
    public void laterLoadAnswersOnce() throws Exception {
        SecurityManager.getInstance().dependencies = new ComponentHolder();
        SecurityFileManager files = SecurityFileManager.getInstance();
        files.getConfigFile().getParentFile().mkdirs();
        Files.write(files.getConfigFile().toPath(), "{\"version\":\"2\"}".getBytes(StandardCharsets.UTF_8));
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(files.getModeFile()))) {
            zip.putNextEntry(new ZipEntry("model.config"));
            zip.write("{}".getBytes(StandardCharsets.UTF_8));
        }
        // the earlier load's config and model
        SdkResult.setConfigStr("{\"version\":\"1\"}");
        SdkResult.setModelPath(files.getDecoDir());
        String body = "{\"code\":1,\"data\":{\"config\":{\"md5\":\"" + Md5Util.digestFile(files.getConfigFile())
                + "\"},\"model\":{\"md5\":\"" + Md5Util.digestFile(files.getModeFile()) + "\"}}}";
        List<String> answers = new ArrayList<>();
        new SdkResult(200, body).requestModelAndConfig(null, new INetworkDelegate.IModelRequestCallback() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onResponse(String config, String modelPath) {
                answers.add(config);
            }
        });
        assertEquals(Collections.singletonList("{\"version\":\"2\"}"), answers);
    }
}
