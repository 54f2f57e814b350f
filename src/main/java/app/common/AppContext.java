/*
 * Holds the Application in a static field, then loads and caches the string arrays and order
 * colours from its resources the first time each is asked for. init must run before any getter,
 * because each getter reads through app and fails while it is still null. A getter reloads only
 * while its cached array is null or empty. The first call pays for the resource lookup, and later
 * calls return the same array instance.
 */
package app.common;

import android.app.Application;

import androidx.core.content.ContextCompat;

import app.data.repository.AppHolder;

import com.cyvara.domain.R;

/**
 * @description share config data
 */
public class AppContext {
    public static Application app;

    public static String[] diabetesTypes;
    public static String[] genders;
    public static String[] iptStatuses;
    public static String[] orderTypes;
    public static String[] orderStatuses;
    public static int[] orderColors;
    public static String[] personTypes;

    public static Application getApp() {
        return app;
    }

    /**
     * Also passes the same application on to AppHolder.
     */
    public static void init(Application application) {
        app = application;
        AppHolder.init(application);
    }


    public static String[] getDiabetesTypes() {
        // An empty array counts as not loaded, so a caller that sets the public field to an empty
        // array forces a fresh read on the next call.
        if (diabetesTypes == null || diabetesTypes.length == 0) {
            diabetesTypes = app.getResources().getStringArray(R.array.diabetesType);
        }
        return diabetesTypes;
    }

    public static String[] getGenders() {
        if (genders == null || genders.length == 0) {
            genders = app.getResources().getStringArray(R.array.gender);
        }
        return genders;
    }

    public static String[] getIptStatuses() {
        if (iptStatuses == null || iptStatuses.length == 0) {
            iptStatuses = app.getResources().getStringArray(R.array.iptStatus);
        }
        return iptStatuses;
    }

    public static String[] getOrderStatuses() {
        if (orderStatuses == null || orderStatuses.length == 0) {
            orderStatuses = app.getResources().getStringArray(R.array.orderStatus);
        }
        return orderStatuses;
    }

    public static int[] getOrderColors() {
        if (orderColors == null || orderColors.length == 0) {
            // Always three entries, resolved to colour ints rather than resource ids: index 0 is
            // pending, 1 is complete and 2 is interrupt.
            orderColors = new int[3];
            orderColors[0] = ContextCompat.getColor(app, R.color.orderStatusPending);
            orderColors[1] = ContextCompat.getColor(app, R.color.orderStatusComplete);
            orderColors[2] = ContextCompat.getColor(app, R.color.orderStatusInterrupt);
        }
        return orderColors;
    }

    public static String[] getOrderTypes() {
        if (orderTypes == null || orderTypes.length == 0) {
            orderTypes = app.getResources().getStringArray(R.array.orderType);
        }
        return orderTypes;
    }


    public static String[] getPersonTypes() {
        if (personTypes == null || personTypes.length == 0) {
            personTypes = app.getResources().getStringArray(R.array.personType);
        }
        return personTypes;
    }
}
