/*
 * Holds one auto_save row pairing a userId with an Integer autoSave value; both fields are public
 * and boxed, so either may be null.
 */
package com.cyvara.db.po;

import com.cyvara.db.annotation.DbTable;

@DbTable("auto_save")
public class PoAutoSave {

    public Integer autoSave;

    public String userId;

    /**
     * Argument order is autoSave first, then userId.
     */
    public PoAutoSave(Integer autoSave, String userId) {
        this.autoSave = autoSave;
        this.userId = userId;
    }

    public PoAutoSave() {
    }




    public Integer getAutoSave() {
        return autoSave;
    }

    public String getUserId() {
        return userId;
    }

    public void setAutoSave(Integer autoSave) {
        this.autoSave = autoSave;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
