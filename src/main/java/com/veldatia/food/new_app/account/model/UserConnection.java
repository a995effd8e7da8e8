package com.veldatia.food.new_app.account.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A third-party account (weixin, sina_weibo, qq_zone) bound to the user.
 */
public class UserConnection {

    public int id;
    public String provider;
    public String nickname;

    /**
     * Reads the "user_connections" array of the passport answer; null when it is absent.
     */
    public static ArrayList<UserConnection> parseUserConnections(JSONObject json) {
        JSONArray array = json.optJSONArray("user_connections");
        if (array == null) {
            return null;
        }
        ArrayList<UserConnection> connections = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                UserConnection conn = new UserConnection();
                conn.id = item.optInt("id");
                conn.provider = item.optString("provider");
                conn.nickname = item.optString("nickname");
                connections.add(conn);
            }
        }
        return connections;
    }
}
