package org.litepal.crud;

import java.util.List;

/**
 * Stand-in for the LitePal library (not served by any registry): only the members the app calls.
 * A query built by DataSupport.where, run by find.
 */
public class ClusterQuery {

    private final String[] mConditions;

    ClusterQuery(String[] conditions) {
        mConditions = conditions;
    }

    /** The beans of this class whose rows match the where conditions, in id order. */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, mConditions);
    }
}
