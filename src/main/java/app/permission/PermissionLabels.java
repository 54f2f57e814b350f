/*
 * Maps a one-based person type to a label from AppContext, with 0 giving the same label as 2.
 */
package app.permission;

import app.common.AppContext;

public class PermissionLabels {

    public static String getLabel(int personType) {
        if (personType == 0) {//0 时使用第二项作为默认值
            return AppContext.getPersonTypes()[1];
        }
        return AppContext.getPersonTypes()[personType - 1];
    }


}
