// Stand-in for com.activeandroid.Model (ActiveAndroid, not served by any registry): a row of the
// table of its class in the app's SQLite database (see Tables); save() inserts or updates it,
// delete() removes it.
package com.activeandroid;

public abstract class Model {

    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(long id) {
        mId = id;
    }

    public final Long save() {
        try {
            android.database.sqlite.SQLiteDatabase db = Tables.open(getClass());
            if (mId == null) {
                mId = db.insert(Tables.name(getClass()), null, Tables.values(this));
            } else {
                db.update(Tables.name(getClass()), Tables.values(this), "Id = ?", new String[]{String.valueOf(mId)});
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return mId;
    }

    public final void delete() {
        if (mId != null) {
            Tables.open(getClass()).delete(Tables.name(getClass()), "Id = ?", new String[]{String.valueOf(mId)});
        }
    }
}
