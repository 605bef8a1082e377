package com.torretro.dazhongcx.service;

import static org.junit.Assert.assertTrue;

import com.torretro.dazhongcx.model.UpdateStateModel;
import com.torretro.dazhongcx.module.login.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.DriverBackend;

@RunWith(RobolectricTestRunner.class)
public class UploadPhotoTaskTest {
    @Rule
    public BackendRule server = new BackendRule();

    /** The photo goes out as the multipart part "file", between the boundary lines the header names. */
    @Test
    public void thePhotoIsSentAsAMultipartFilePart() throws Exception {
        DriverBackend.Call[] got = new DriverBackend.Call[1];
        server.backend.on("upload", c -> {
            got[0] = c;
            return DriverBackend.ok("ok");
        });
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("photo".getBytes());
        }
        ArrayList<UpdateStateModel> states = new ArrayList<>();
        new UploadPhotoTask(0, photo.getPath(), server.backend.url() + "upload", null, states).execute();
        BackendRule.await(() -> !states.isEmpty());

        String boundary = got[0].contentType.replaceFirst(".*boundary=", "");
        String body = new String(got[0].raw, "UTF-8");
        assertTrue(body, body.startsWith("--" + boundary + "\r\n") && body.contains("name=\"file\"")
                && body.endsWith("\r\n\r\nphoto\r\n--" + boundary + "--\r\n"));
    }
}
