/*
 * Collects where conditions for one DAO's table and writes them into SQL text together with their
 * bind values. Each condition is checked before it is stored or written: a property condition must
 * use a Property object that belongs to the DAO. appendConditions writes the stored list in
 * insertion order with a separator between each pair. It adds each condition's values to the
 * caller's list in that same order, so placeholders and values line up. combine instead builds one
 * parenthesized string condition from two or more conditions joined by an operator.
 */
package db.statement;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.greendao.AbstractDao;
import com.xiaomi.greendao.DaoException;
import com.xiaomi.greendao.Property;
import com.xiaomi.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class WhereBuilder<T> {
    public final AbstractDao<T, ?> dao;

    /**
     * Kept in the order added; appendConditions relies on that order to match values to
     * placeholders.
     */
    public final List<WhereCondition> conditions;

    public final String tablePrefix;

    public WhereBuilder(AbstractDao<T, ?> dao, String tablePrefix) {
        this.dao = dao;
        this.tablePrefix = tablePrefix;
        this.conditions = new ArrayList<WhereCondition>();
    }

    public void appendConditions(StringBuilder builder, String logicOperator, List<Object> valueCollector) {
        ListIterator<WhereCondition> it = conditions.listIterator();
        while (it.hasNext()) {
            // hasPrevious is false only before the first next call, so no separator comes before
            // the first condition; three conditions get two separators.
            if (it.hasPrevious()) {
                builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 163));
            }
            WhereCondition condition = it.next();
            condition.appendTo(builder, logicOperator);
            condition.appendValuesTo(valueCollector);
        }
    }

    public void checkCondition(WhereCondition condition) {
        if (condition instanceof WhereCondition.PropertyCondition) {
            // Only property conditions are checked; string conditions carry no Property and pass
            // without a check.
            checkProperty(((WhereCondition.PropertyCondition) condition).d);
        }
    }

    /**
     * Each condition is checked just before it is added, so an invalid one throws after the
     * earlier ones in the same call are already stored.
     */
    public void addConditions(WhereCondition condition, WhereCondition... additionalConditions) {
        checkCondition(condition);
    	conditions.add(condition);
    	for (WhereCondition cond : additionalConditions) {
    	    checkCondition(cond);
    	    conditions.add(cond);
    	}
    }

    public WhereCondition combine(String logicOp, WhereCondition condition1, WhereCondition condition2, WhereCondition... more) {
        StringBuilder builder = new StringBuilder(HexDecryptUtils.decrypt(new byte[]{ 58 }, 18));
        List<Object> combinedValues = new ArrayList<Object>();

        appendCondition(builder, combinedValues, condition1);
        // logicOp is appended as given, so any spacing around it comes from the caller's string.
        builder.append(logicOp);
        appendCondition(builder, combinedValues, condition2);

        for (WhereCondition condition : more) {
            builder.append(logicOp);
            appendCondition(builder, combinedValues, condition);
        }

        builder.append(')');
        // Values are gathered in the order the parts were written; combining a=? with b=? collects
        // [value of a, value of b] into the one condition.
        return new WhereCondition.StringCondition(builder.toString(), combinedValues.toArray());
    }

    public void checkProperty(Property property) {
        // With no DAO there is nothing to check against, so every property is accepted.
        if (dao != null) {
            Property[] allProperties = dao.getProperties();
            boolean found = false;
            for (Property known : allProperties) {
                // Compared by identity, not equals, so a separately built Property for the same
                // column is rejected.
                if (property == known) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new DaoException(HexDecryptUtils.decrypt(new byte[]{}, 87) + property.c + HexDecryptUtils.decrypt(new byte[]{}, 147) + dao);
            }
        }
    }

    public void appendCondition(StringBuilder builder, List<Object> valueCollector, WhereCondition condition) {
        checkCondition(condition);
        condition.appendTo(builder, tablePrefix);
        condition.appendValuesTo(valueCollector);
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }

}
