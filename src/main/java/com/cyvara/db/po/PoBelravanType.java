/*
 * Groups three Integer codes for one tb_belravan_type row. An instance can be built empty or from
 * all three codes at once, and it offers plain accessors and a toString for logging.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

/**
 * One row of tb_belravan_type. All three fields are boxed and may be null.
 */
@DbTable("tb_belravan_type")
public class PoBelravanType {



    public Integer type;
    /* 1-- 当前 2--下一餐 3 -- 过去 4--已过期  */
    public Integer showType ;

    /* 默认 1-- 选择餐段 0 --无选择餐段 */

    public Integer channel;

    public PoBelravanType() {

    }

    /**
     * Arguments are taken in the order type, showType, channel and stored unchanged.
     */
    public PoBelravanType(Integer type, Integer showType, Integer channel) {
        this.type = type;
        this.showType = showType;
        this.channel = channel;
    }

    public Integer getChannel() {
        return channel;
    }

    public Integer getShowType() {
        return showType;
    }

    public Integer getType() {
        return type;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Prints nulls literally; for type 1, showType 2 and channel null it yields
     * PoBelravanType{type=1, showType=2, channel=null}.
     */
    @Override
    public String toString() {
        return "PoBelravanType{" +
                "type=" + type +
                ", showType=" + showType +
                ", channel=" + channel +
                '}';
    }
}
