package com.tapsdk.antiaddictionui;

import android.app.Activity;

/**
 * Stand-in for the real-name (anti-addiction) sign-in service, which cannot be had here.
 * startup signs the given user in; until a non-empty user id has been started the age range is
 * unknown (-1), afterwards it is adult (18).
 */
public class AntiAddictionUIKit {
    private static String user;

    public static void startup(Activity activity, String userIdentifier) {
        if (userIdentifier != null && !userIdentifier.isEmpty()) {
            user = userIdentifier;
        }
    }

    public static int getAgeRange() {
        return user == null ? -1 : 18;
    }
}
