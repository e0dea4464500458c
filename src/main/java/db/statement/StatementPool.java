/*
 * Hands each thread its own statement, built from one shared SQL text and a template parameter
 * array. obtain keys statements by the native thread id, or by the Java thread id when that is
 * zero. It holds them only through weak references, so unused statements can be collected. A
 * cached statement has the template parameters copied back over it before it is returned. A
 * missing or collected one is replaced through create, after stale entries are purged.
 */
package db.statement;

import android.os.Process;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.greendao.AbstractDao;

import java.lang.ref.WeakReference;

public abstract class StatementPool<T, Q extends DaoStatement<T>> {
    public final String sql;

    public final String[] parameters;

    public final SparseArray<WeakReference<Q>> statements;

    public final AbstractDao<T, ?> dao;

    public StatementPool(AbstractDao<T, ?> dao, String sql, String[] parameters) {
        this.dao = dao;
        this.sql = sql;
        this.parameters = parameters;
        statements = new SparseArray<WeakReference<Q>>();
    }

    /**
     * Returns the given statement, reset to the template parameters, when the current thread owns
     * it; otherwise it falls back to the calling thread's pooled statement.
     */
    public Q reuse(Q orphan) {
        if (Thread.currentThread() == orphan.ownerThread) {
            // Copies parameters.length entries, so the statement's array must be at least that
            // long.
            System.arraycopy(parameters, 0, orphan.parameters, 0, parameters.length);
            return orphan;
        }
        return obtain();
    }

    public abstract Q create();

    public Q obtain() {
        int tid = Process.myTid();
        if (tid == 0) {
            // No native thread id: fall back to the Java thread id, which must fit into an int
            long id = Thread.currentThread().getId();
            // Ids outside 0..Integer.MAX_VALUE would not survive the int cast that becomes the
            // SparseArray key.
            if (id < 0 || id > Integer.MAX_VALUE) {
                throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 203) + id);
            }
            tid = (int) id;
        }
        Q statement;
        synchronized (statements) {
            WeakReference<Q> reference = statements.get(tid);
            statement = (reference != null) ? reference.get() : null;
            if (statement == null) {
                // Purging runs only on a cache miss, so collected entries stay until some thread
                // needs a new statement.
                purgeCleared();
                statement = create();
                statements.put(tid, new WeakReference<Q>(statement));
            } else {
                System.arraycopy(parameters, 0, statement.parameters, 0, parameters.length);
            }
        }
        return statement;
    }

    public void purgeCleared() {
        synchronized (statements) {
            // Walking backwards keeps the remaining indexes valid while entries are removed.
            for (int i = statements.size() - 1; i >= 0; i--) {
                WeakReference<Q> reference = statements.valueAt(i);
                if (reference.get() == null) {
                    statements.remove(statements.keyAt(i));
                }
            }
        }
    }
}
