/*
 * Holds one SQL statement and its string parameters for a greenDAO DAO, tied to the thread that
 * built it. Values are bound in place as strings, and each bind first calls checkThread, which
 * throws a DaoException for any other thread. toStrings gives an object array the string form the
 * parameters use.
 */
package db.statement;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.greendao.AbstractDao;
import com.xiaomi.greendao.DaoException;
import com.xiaomi.greendao.InternalQueryDaoAccess;

public abstract class DaoStatement<T> {

    public final String sql;

    public final String[] parameters;

    /**
     * Captured at construction; checkThread compares the calling thread with it by identity.
     */
    public final Thread ownerThread;

    public final AbstractDao<T, ?> dao;

    public final InternalQueryDaoAccess<T> queryAccess;

    public DaoStatement(AbstractDao<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        this.queryAccess = new InternalQueryDaoAccess<T>(dao);
        this.sql = sql;
        this.parameters = parameters;
        this.ownerThread = Thread.currentThread();
    }

    public static String[] toStrings(Object[] values) {
        String[] strings = new String[values.length];
        for (int i = 0; i < strings.length; i++) {
            Object object = values[i];
            // A null element stays null rather than becoming text, e.g. {5, null} gives {"5",
            // null}.
            strings[i] = (object == null) ? null : object.toString();
        }
        return strings;
    }

    public DaoStatement<T> bindValue(int argIndex, Object value) {
        checkThread();
        this.parameters[argIndex] = (value != null) ? value.toString() : null;
        return this;
    }

    public void checkThread() {
        if (Thread.currentThread() != ownerThread) {
            throw new DaoException(Base64DecryptUtils.decrypt(new byte[]{}, 9));
        }
    }

}
