package com.amap.location.uptunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.amap.location.sdk.SdkInitializer;
import com.amap.location.sdk.api.AutoNaviLocationParam;
import com.amap.location.support.AmapContext;
import com.amap.location.support.db.IDbHelper;
import com.amap.location.support.db.OnInitDbListener;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.INetwork;
import com.amap.location.support.network.gateway.LocalHttpResponse;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.uptunnel.core.channel.EventChannel;
import com.amap.location.uptunnel.db.UpTunnelDbProvider;
import com.amap.location.uptunnel.model.UpNetResult;
import com.amap.location.uptunnel.network.UpNetHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UpTunnelTest {
    /** what the server answers next */
    private HttpResponse answer;
    private int posts;

    @Before
    public void setUp() {
        AutoNaviLocationParam param = new AutoNaviLocationParam();
        param.networkImpl = new INetwork() {
            @Override
            public HttpResponse post(HttpRequest request) {
                posts++;
                return answer;
            }

            @Override
            public HttpResponse get(HttpRequest request) {
                return answer;
            }
        };
        SdkInitializer.initialize(RuntimeEnvironment.getApplication(), param, Looper.getMainLooper());
    }

    private void answer(int status, String body) {
        answer = new HttpResponse();
        answer.statusCode = status;
        answer.body = body.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void uploadSucceedsOnlyOnHttp200WithBodyTrue() {
        byte[] data = {1, 2, 3};
        answer(200, "false");
        assertSame(UpNetResult.FAILURE, UpNetHelper.upload("http://127.0.0.1/u", data, 1000));
        answer(500, "true");
        assertSame(UpNetResult.FAILURE, UpNetHelper.upload("http://127.0.0.1/u", data, 1000));
        answer(200, "true ");
        assertSame(UpNetResult.FAILURE, UpNetHelper.upload("http://127.0.0.1/u", data, 1000));
        answer(200, "true");
        assertSame(UpNetResult.SUCCESS, UpNetHelper.upload("http://127.0.0.1/u", data, 1000));

        answer = new LocalHttpResponse("no network", 7);
        UpNetResult local = UpNetHelper.upload("http://127.0.0.1/u", data, 1000);
        assertEquals(-1, local.code);
        assertEquals("no network", local.reason);
        assertEquals(7, local.arg1);

        posts = 0;
        assertSame(UpNetResult.FAILURE, UpNetHelper.upload("http://127.0.0.1/u", new byte[0], 1000));
        assertEquals(0, posts);
    }

    @Test
    public void blocksStayQueuedUntilTheServerAcceptsThem() {
        UpTunnel.reportBlockData(100712, new byte[]{9, 8, 7});
        UpTunnel.reportBlockData(100713, new byte[]{6});
        UpTunnelDbProvider db = UpTunnelDbProvider.getInstance();
        assertEquals(2, db.getTotalCount("data_block"));

        answer(200, "false");
        assertSame(UpNetResult.FAILURE, EventChannel.upload(2, new ChannelConfig.Item()));
        assertEquals(2, db.getTotalCount("data_block"));

        answer(200, "true");
        assertSame(UpNetResult.SUCCESS, EventChannel.upload(2, new ChannelConfig.Item()));
        assertEquals(0, db.getTotalCount("data_block"));
        assertEquals(null, EventChannel.upload(2, new ChannelConfig.Item()));
    }

    @Test
    public void countsAddUpPerType() {
        UpTunnel.addCount(190100);
        UpTunnel.addCount(190100);
        UpTunnel.addCount(190101);
        assertEquals(2, UpTunnelDbProvider.getInstance().getTotalCount("count"));
        answer(200, "true");
        assertSame(UpNetResult.SUCCESS, EventChannel.upload(1, new ChannelConfig.Item()));
        assertEquals(0, UpTunnelDbProvider.getInstance().getTotalCount("count"));
    }

    @Test
    public void aDroppedTableIsCreatedAgain() {
        UpTunnelDbProvider db = UpTunnelDbProvider.getInstance();
        db.execSql("drop table data_block");
        UpTunnel.reportBlockData(100712, new byte[]{1});
        assertEquals(0, db.getTotalCount("data_block")); // lost while the table was missing
        UpTunnel.reportBlockData(100712, new byte[]{2});
        assertEquals(1, db.getTotalCount("data_block"));
        db.delete("data_block", null, null);
    }

    @Test
    public void aNewerDatabaseOpensAndItsDowngradeRunsSql() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("downgrade.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase newer = SQLiteDatabase.openOrCreateDatabase(file, null);
        newer.setVersion(2);
        newer.close();
        IDbHelper helper = AmapContext.getDbManager().getDbHelper("downgrade.db", 1);
        helper.initDb(new OnInitDbListener() {
            @Override
            public void onCreate() {
            }

            @Override
            public void onUpgrade(int oldVersion, int newVersion) {
            }

            @Override
            public void onDowngrade(int oldVersion, int newVersion) {
                helper.createTable("create table t (a integer)");
            }
        });
        assertEquals(0, helper.getTotalCount("t"));
    }
}
