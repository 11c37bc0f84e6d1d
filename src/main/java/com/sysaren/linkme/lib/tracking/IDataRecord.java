package com.sysaren.linkme.lib.tracking;

import java.util.Map;

/**
 * The recorded actions; "top" means oldest first, and the maps (id to action) keep that order.
 */
public interface IDataRecord {

    int getActionCount();

    Map<Integer, String> getTopActions(int count);

    int getActionCountWithLevel(int level);

    Map<Integer, String> getTopActionWithLevel(int level, int count);

    void deleteActionWithId(String[] ids);

    // Drops the oldest records beyond the newest 1000.
    void deleteExtraIds();
}
