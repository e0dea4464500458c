/*
 * Adds typed binding and reserved LIMIT and OFFSET slots to a thread-bound statement. Booleans
 * become 1 or 0 and dates become epoch milliseconds before they go through bindChecked, which
 * refuses the two reserved indexes. bindLimit and bindOffset are the only way to fill those slots.
 * An index of -1 marks a slot the query does not have.
 */
package db.statement;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.greendao.AbstractDao;

import java.util.Date;

public abstract class TypedDaoStatement<T> extends DaoStatement<T> {

    public final int limitIndex;

    public final int offsetIndex;

    public TypedDaoStatement(AbstractDao<T, ?> dao, String sql, String[] parameters, int limitIndex, int offsetIndex) {
        super(dao, sql, parameters);
        this.limitIndex = limitIndex;
        this.offsetIndex = offsetIndex;
    }

    public TypedDaoStatement<T> bindBoolean(int argIndex, Boolean value) {
        // Example: true binds "1", false binds "0", and null stays null.
        return bindChecked(argIndex, (value == null) ? null : (value ? 1 : 0));
    }

    public TypedDaoStatement<T> bindDate(int argIndex, Date value) {
        return bindChecked(argIndex, (value == null) ? null : value.getTime());
    }

    /**
     * Overridden so a plain bindValue cannot write into the limit or offset slot either.
     */
    @Override
    public DaoStatement<T> bindValue(int argIndex, Object value) {
        return bindChecked(argIndex, value);
    }

    public TypedDaoStatement<T> bindChecked(int argIndex, Object value) {
        // The argIndex >= 0 guard keeps an argIndex of -1 from matching a limitIndex or
        // offsetIndex of -1.
        if (argIndex >= 0 && (argIndex == limitIndex || argIndex == offsetIndex)) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 13) + argIndex);
        }
        return (TypedDaoStatement) super.bindValue(argIndex, value);
    }

    public void bindLimit(int limit) {
        checkThread();
        if (limitIndex == -1) {
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 172));
        }
        // Stored as decimal text like every other parameter, e.g. 20 becomes "20".
        parameters[limitIndex] = Integer.toString(limit);
    }

    public void bindOffset(int offset) {
        checkThread();
        if (offsetIndex == -1) {
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 78));
        }
        parameters[offsetIndex] = Integer.toString(offset);
    }
}
