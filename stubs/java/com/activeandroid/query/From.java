// Stand-in for com.activeandroid.query.From (ActiveAndroid, not served by any registry): a query on
// one table with a where clause whose values are passed as parameters, and an order.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Tables;

import java.util.List;

public final class From {

    private final Class<? extends Model> mTable;
    private String                       mWhere;
    private Object[]                     mArgs;
    private String                       mOrderBy;

    From(Class<? extends Model> table) {
        mTable = table;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        mArgs = args;
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        return (List<T>) Tables.select(mTable, mWhere, mArgs, mOrderBy);
    }
}
