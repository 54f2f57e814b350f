/*
 * Turns a column-to-value map into a where clause of "1=1" plus one AND-joined "column = ?" term
 * per non-empty value, with the values as arguments in matching order.
 */
package com.cyvara.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Condition {
    // 通过ContentValuses中的元素组合成where条件
    public String mWhereCause;
    // 通过ContentValuses中的元素组合成where条件的占位符对应的参数的数组
    public String[] mWhereArguments;

    /**
     * Leaves clause and arguments null, which Android's delete and query treat as no filter.
     */
    public Condition() {

    }

    /**
     * 只能是and连接，不能是其它，只能是ContentValuses的元素KEY大小写要相同
     */
    public Condition(Map<String, String> whereMap) {
        List<String> list = new ArrayList<String>();
        StringBuilder stringBuilder = new StringBuilder();
        // The leading 1=1 keeps the clause valid when no value qualifies. For example, {name:"a",
        // age:""} gives "1=1 AND name = ? " with arguments ["a"].
        stringBuilder.append("1=1");
        Set<String> keys = whereMap.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String columnName = iterator.next();
            String columnValue = whereMap.get(columnName);
            if (!TextUtils.isEmpty(columnValue)) {
                stringBuilder.append(" AND " + columnName + " = ? ");
                list.add(columnValue);
            }
        }
        mWhereCause = stringBuilder.toString();
        mWhereArguments = list.toArray(new String[list.size()]);
    }

    public String[] getWhereArguments() {
        return mWhereArguments;
    }

    public String getWhereCause() {
        return mWhereCause;
    }

}
