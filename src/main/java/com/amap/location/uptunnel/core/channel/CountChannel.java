package com.amap.location.uptunnel.core.channel;

import com.amap.location.support.AmapContext;
import com.amap.location.support.db.AmapContentValues;
import com.amap.location.support.db.IAmapCursor;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.uptunnel.ChannelConfig;
import com.amap.location.uptunnel.NetworkState;
import com.amap.location.uptunnel.db.UpTunnelDbProvider;

/**
 * The count channel (id 1): one row per counter type, its value raised by each recordCount and
 * uploaded as CountRecords.
 */
public class CountChannel extends EventChannel {

    public void init(NetworkState state, ChannelConfig.Item config, AmapLooper looper) {
        // Channel id 1 makes upload send these rows as CountRecords instead of data blocks.
        super.init(state, config, 1, looper);
    }

    public void recordCount(int type) {
        UpTunnelDbProvider db = UpTunnelDbProvider.getInstance();
        if (db == null) {
            return;
        }
        long now = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        // Only the first row found for the type is raised, so each type is expected to have at
        // most one row.
        IAmapCursor cursor = db.query(table, new String[]{"ID", "value"}, "type = ?", new String[]{String.valueOf(type)}, null, null);
        long id = -1;
        int value = 0;
        if (cursor != null) {
            // With no row yet, id stays -1 and value stays 0, so the insert below writes value 1.
            if (cursor.moveToNext()) {
                id = cursor.getLong(0);
                value = cursor.getInt(1);
            }
            cursor.close();
        }
        AmapContentValues values = new AmapContentValues();
        // Adds one to the stored value, e.g. 4 becomes 5, and moves time to this count.
        values.put("value", value + 1);
        values.put("time", now);
        if (id >= 0) {
            db.update(table, values, "ID = ?", new String[]{String.valueOf(id)});
        } else {
            // type is written only on insert; an update keeps the type the row already has.
            values.put("type", type);
            db.insert(table, values);
        }
        // A counter row counts once toward maxCount, however often it is raised.
        afterWrite(db);
    }
}
