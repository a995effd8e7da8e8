// Stand-in for com.activeandroid.query.Select (ActiveAndroid, not served by any registry): starts a
// query on a Model class's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
