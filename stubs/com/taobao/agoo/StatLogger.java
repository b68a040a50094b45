package com.taobao.agoo;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/** Stand-in for the agoo SDK's local alias store: the aliases the alias server confirmed, each with its token. That server is out of reach, so none gets stored. */
public final class StatLogger {

    private StatLogger() {
    }

    private static JSONObject aliases(Context context) {
        try {
            return new JSONObject(context.getSharedPreferences("agoo_alias", Context.MODE_PRIVATE).getString("aliases", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static ArrayList<String> getAliases(Context context) {
        ArrayList<String> list = new ArrayList<>();
        for (Iterator<String> it = aliases(context).keys(); it.hasNext(); ) list.add(it.next());
        return list;
    }

    public static String getToken(Context context, String alias) {
        return alias == null ? null : aliases(context).optString(alias, null);
    }
}
