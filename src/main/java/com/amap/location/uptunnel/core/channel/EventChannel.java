package com.amap.location.uptunnel.core.channel;

import com.amap.location.support.AmapContext;
import com.amap.location.support.db.AmapContentValues;
import com.amap.location.support.db.IAmapCursor;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.uptunnel.ChannelConfig;
import com.amap.location.uptunnel.NetworkState;
import com.amap.location.uptunnel.core.db.table.TableNames;
import com.amap.location.uptunnel.db.UpTunnelDbProvider;
import com.amap.location.uptunnel.flatbuffers.CountRecordBuilder;
import com.amap.location.uptunnel.flatbuffers.DataBlockBuilder;
import com.amap.location.uptunnel.flatbuffers.UploadRequestBuilder;
import com.amap.location.uptunnel.model.UpNetResult;
import com.amap.location.uptunnel.network.UpNetHelper;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * One event channel: rows are stored in the channel's table and uploaded, oldest first, when
 * maxCount rows wait or when the upload period comes round. Rows leave the table only after the
 * server accepted them.
 */
public class EventChannel {
    protected ChannelConfig.Item config;
    protected int channelId;
    protected String table;
    protected AmapHandler handler;
    /**
     * Volatile because start and pause may be called on one thread while the handler thread reads
     * the flag.
     */
    protected volatile boolean running;
    /**
     * Volatile so uploadTask sees the latest value from applyNetworkState, whatever thread set it.
     */
    protected volatile int networkType;

    /**
     * A single instance so that removeCallbacks can find and drop it again.
     */
    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            // With no network, the rows stay in the table for the next try.
            if (networkType != 0) {
                upload(channelId, config);
            }
        }
    };

    /**
     * Uploads, then schedules its next run. Checking running lets pause end the cycle even if a
     * run had already begun.
     */
    private final Runnable timedUpload = new Runnable() {
        @Override
        public void run() {
            uploadTask.run();
            if (running) {
                // The period counts from the end of this upload: with 60 000 ms and a 2 s upload,
                // runs start 62 s apart.
                handler.postDelayed(this, config.uploadIntervalMs);
            }
        }
    };

    /**
     * Must run before start, write or pause, because they use the config and handler set here.
     */
    public void init(NetworkState state, ChannelConfig.Item config, int channelId, AmapLooper looper) {
        this.config = config;
        this.channelId = channelId;
        this.table = TableNames.forChannel(channelId);
        // A snapshot taken now; later changes arrive only through applyNetworkState.
        this.networkType = state.getNetworkType();
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    public void write(int type, byte[] body) {
        UpTunnelDbProvider db = UpTunnelDbProvider.getInstance();
        // A null body is dropped; an empty one is stored.
        if (db == null || body == null) {
            return;
        }
        AmapContentValues values = new AmapContentValues();
        values.put("type", type);
        values.put("value", body);
        values.put("time", AmapContext.getPlatformStatus().getCurrentTimeMillis());
        db.insert(table, values);
        afterWrite(db);
    }

    protected void afterWrite(UpTunnelDbProvider db) {
        // Counts every row in the table: with maxCount 20, the twentieth waiting row posts an
        // upload, and so does each later write while 20 or more wait. While paused, rows are still
        // stored but nothing is posted.
        if (running && db.getTotalCount(table) >= config.maxCount) {
            handler.post(uploadTask);
        }
    }

    public void applyNetworkState(int type) {
        networkType = type;
    }

    public void start() {
        // The guard keeps a second start from adding a second timer.
        if (!running) {
            running = true;
            // The first timed upload comes one period after start, not at once.
            handler.postDelayed(timedUpload, config.uploadIntervalMs);
        }
    }

    /**
     * Drops queued uploads. An upload already running finishes, and timedUpload then sees running
     * false and does not reschedule.
     */
    public void pause() {
        running = false;
        handler.removeCallbacks(timedUpload);
        handler.removeCallbacks(uploadTask);
    }

    public void stop() {
        // Rows stay in the table; stop only ends the scheduling, as pause does.
        pause();
    }

    /**
     * A command is about to upload this channel: the pending upload is dropped so the rows are
     * not sent twice.
     */
    public void beforeCommand() {
        // Only the early upload is removed; the timed one keeps its schedule.
        handler.removeCallbacks(uploadTask);
    }

    /**
     * Sends up to maxCount of the channel's oldest rows as one UploadRequest; null when there was
     * nothing to send.
     */
    public static synchronized UpNetResult upload(int channelId, ChannelConfig.Item config) {
        // Static and synchronized, so only one upload runs at a time across all channels, whether
        // started by a timer or a command.
        UpTunnelDbProvider db = UpTunnelDbProvider.getInstance();
        if (db == null) {
            return null;
        }
        String table = TableNames.forChannel(channelId);
        // Reads oldest first by ID, and the loop takes at most maxCount rows.
        IAmapCursor cursor = db.query(table, new String[]{"ID", "type", "value", "time"}, null, null, null, "ID ASC");
        if (cursor == null) {
            return null;
        }
        FlatBufferBuilder builder = new FlatBufferBuilder();
        List<Integer> items = new ArrayList<>();
        long lastId = -1;
        try {
            // maxCount is checked before moveToNext, so no row past the limit is read.
            while (items.size() < config.maxCount && cursor.moveToNext()) {
                // Since rows come in ascending ID order, lastId ends as the highest ID sent.
                lastId = cursor.getLong(0);
                // Count rows keep an int in value; rows of the other channels keep bytes.
                if (channelId == 1) {
                    items.add(CountRecordBuilder.createCountRecord(builder, cursor.getInt(1), cursor.getInt(2), cursor.getLong(3)));
                } else {
                    // The payload vector is built before the block that refers to it, because
                    // FlatBuffers cannot create a vector while a table is open.
                    int payload = DataBlockBuilder.createPayloadVector(builder, cursor.getBlob(2));
                    items.add(DataBlockBuilder.createDataBlock(builder, cursor.getInt(1), payload, cursor.getLong(3)));
                }
            }
        } finally {
            cursor.close();
        }
        // An empty table sends no request and returns null, so callers must expect null.
        if (items.isEmpty()) {
            return null;
        }
        int[] offsets = new int[items.size()];
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = items.get(i);
        }
        // The items vector and header string are created before startUploadRequest, for the same
        // FlatBuffers reason.
        int itemsOffset = UploadRequestBuilder.createItemsVector(builder, offsets);
        // For example, productId 3, version "1.0", adiu "a" and tid "t" give "3|1.0|a|t". Unset
        // parts show as "null".
        int header = builder.createString(HeaderConfig.getProductId() + "|" + HeaderConfig.getProductVersion()
                + "|" + HeaderConfig.getAdiu() + "|" + HeaderConfig.getTid());
        UploadRequestBuilder.startUploadRequest(builder);
        UploadRequestBuilder.addHeader(builder, header);
        // The channel id goes out as a byte; ids 1 to 5 fit.
        UploadRequestBuilder.addFlag(builder, (byte) channelId);
        UploadRequestBuilder.addItems(builder, itemsOffset);
        UploadRequestBuilder.finishUploadRequest(builder, UploadRequestBuilder.endUploadRequest(builder));

        // For example, channel 2 posts to serverUrl + "/2".
        UpNetResult result = UpNetHelper.upload(ChannelConfig.serverUrl + "/" + channelId, builder.sizedByteArray(), config.timeoutMs);
        if (result == UpNetResult.SUCCESS) {
            // Removes exactly the rows sent, every ID up to lastId. Rows written during the upload
            // have higher IDs and stay.
            db.delete(table, "ID <= ?", new String[]{String.valueOf(lastId)});
        } else {
            // On failure every row stays and is sent again on the next upload.
            ALLog.w("uptunnel", "channel " + channelId + " upload failed: " + result.reason);
        }
        return result;
    }
}
