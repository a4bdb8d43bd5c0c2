/*
 * Keeps an app icon badge count by sending it in the "text" extra of an UPDATE_TEXT broadcast.
 * addNumber also stores the running total under "widget_text", so later additions build on it.
 */
package com.privovex.website.widget;

import android.content.Context;
import android.content.Intent;

import com.privovex.website.Utilities;

public class AppIconBadgeUpdater {
    public static void addNumber(Context context, int add){
        String old_c_string = Utilities.load(context, "widget_text");
        // 第一次的資料讀取
        if(old_c_string.equals(""))
            old_c_string = "0";
        // 一方面傳當作目前字串
        int old_c = Integer.parseInt(old_c_string);

        Intent intent = new Intent("android.appwidget.action.UPDATE_TEXT");
        intent.putExtra("text", old_c+add);
        // 傳送Broadcast
        context.sendBroadcast(intent);
        // 把資料儲存
        Utilities.save(context, "widget_text", String.valueOf(old_c+add));
    }

    /**
     * Only broadcasts and leaves the stored total unchanged. So hideBadge followed by
     * addNumber(context, 1) shows the old total plus one: a stored 3 gives 4.
     */
    public static void setNumber(Context context, int number){
        Intent intent = new Intent("android.appwidget.action.UPDATE_TEXT");

        intent.putExtra("text", number);
        context.sendBroadcast(intent);
    }

    public static void hideBadge(Context context){
        setNumber(context,0);
    }
}
