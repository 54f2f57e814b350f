/*
 * Holds one row of the nextRemind table as six public fields with direct getters and setters and a
 * toString. It pairs an orderId with a reminderTime, along with name and bedNum strings and an
 * isLocal Integer.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

@DbTable("nextRemind")
public class PoNextRemind {

    public Integer getId() {
        return id;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public String getBedNum() {
        return bedNum;
    }

    public Integer getIsLocal() {
        return isLocal;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBedNum(String bedNum) {
        this.bedNum = bedNum;
    }

    public void setIsLocal(Integer isLocal) {
        this.isLocal = isLocal;
    }


    @Override
    public String toString() {
        // Prints id, reminderTime, orderId, name and bedNum but leaves out isLocal, so two objects
        // that differ only in isLocal print the same text.
        return "PoNextRemind{" +
                "id=" + id +
                ", reminderTime='" + reminderTime + '\'' +
                ", orderId=" + orderId +
                ", name='" + name + '\'' +
                ", bedNum='" + bedNum + '\'' +
                '}';
    }

    public Integer id;

    public String reminderTime;

    public Integer orderId;

    public String name;

    public String bedNum;

    /**
     * isLocal is a boxed Integer, null until it is set.
     */
    public Integer isLocal;
}
