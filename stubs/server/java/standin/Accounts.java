/*
 * Answers each named sign-in or profile request from the shared Store. handle picks the case by
 * name, reads parameters through Server.Req, and returns a JSON object, null for a name it does
 * not know, or throws Fail with an HTTP status, a code and a message. Codes are kept under their
 * phone, so a new send replaces the earlier code. phoneLogin, bindPhone and finishReset remove a
 * code once it is used, while checkCode only marks it verified. Users found by phone, name or
 * social identity are changed in place.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static standin.Store.Code;
import static standin.Store.Fail;
import static standin.Store.User;
import static standin.Store.o;
import static standin.Store.phone;
import static standin.Store.str;

/**
 * Part of the stand-in server for the app's service hosts: a plain sign-in stand-in on the
 * passport host (codes sent to a phone are kept and accepted by the matching verify call; login by
 * phone and code or by password; agreements, social bindings, passwords) and the user's profile on
 * the record host. Users are kept by phone number.
 */
class Accounts {

    private static final String[] PROFILE_FIELDS = {"user_name", "sex_type", "birthday", "height",
            "begin_weight", "avatar_url", "agreement_state"};

    private final Store s;

    Accounts(Store s) {
        this.s = s;
    }

    Object handle(String name, Server.Req r) {
        switch (name) {
            case "sendCode": return o("token", send(phoneOf(r)).token);
            case "checkCode": {
                Code c = check(r, true);
                c.verified = true;
                return o("success", true, "token", c.token);
            }
            case "phoneLogin": return phoneLogin(r);
            case "agreements": {
                User u = s.byPhone(r.str("cellphone"));
                return o("cellphone", phone(r.str("cellphone")), "agreed", u != null && u.agreed);
            }
            case "passwordLogin": return passwordLogin(r);
            case "snsLogin": return snsLogin(r);
            case "bindCode": return bindCode(r);
            case "bindPhone": return bindPhone(r);
            case "connections": return o("user_connections", r.login().connections);
            case "connect": return connect(r);
            case "disconnect": return disconnect(r);
            case "changePassword": {
                User u = r.login();
                if (u.password == null || !u.password.equals(r.str("old_password"))) {
                    throw new Fail(422, 422, "原密码错误");
                }
                return setPassword(u, r.str("new_password"));
            }
            case "setPassword": return setPassword(r.login(), r.str("password"));
            case "resetPassword": {
                if (s.byPhone(r.str("cellphone")) == null) {
                    throw new Fail(404, 404, "这个手机号还没有注册");
                }
                return o("token", send(phoneOf(r)).token);
            }
            case "finishReset": return finishReset(r);
            case "sms": {
                Code c = s.codes.get(phone(r.str("cellphone")));
                if (c == null) {
                    throw new Fail(404, 404, "没有发给这个手机号的验证码");
                }
                return o("cellphone", c.phone, "code", c.code);
            }
            case "profile": return o("profile", s.userJson(r.login()));
            case "changeProfile": return changeProfile(r);
            default: return null;
        }
    }

    private String phoneOf(Server.Req r) {
        String p = phone(r.str("cellphone"));
        if (p.length() == 0) {
            throw new Fail(422, 422, "请输入手机号");
        }
        return p;
    }

    /** Sends (keeps) a new six-digit code for the phone; the stand-in's outbox is /stand-in/sms. */
    private Code send(String phone) {
        Code c = new Code();
        c.phone = phone;
        // %06d pads the draw to six digits, so a draw of 4217 is kept as 004217.
        c.code = String.format("%06d", s.random.nextInt(1000000));
        c.token = s.hex(12);
        s.codes.put(phone, c);
        return c;
    }

    private Code check(Server.Req r, boolean withToken) {
        Code c = s.codes.get(phone(r.str("cellphone")));
        if (c == null || !c.code.equals(r.str("code")) || (withToken && !c.token.equals(r.str("token")))) {
            throw new Fail(422, 422, "验证码错误");
        }
        return c;
    }

    private JsonObject loginAnswer(User u) {
        return o("user", s.userJson(u), "token", u.token, "user_key", u.userKey, "agreed_tos", u.agreed,
                "check_cellphone_binding", u.phone.length() == 0);
    }

    private JsonObject phoneLogin(Server.Req r) {
        Code c = check(r, true);
        User u = s.byPhone(c.phone);
        if (u == null) {
            u = s.newUser(c.phone, "用户" + c.phone.substring(Math.max(0, c.phone.length() - 4)));
        }
        // The app sends this only once its agreement box is ticked.
        u.agreed = true;
        s.codes.remove(c.phone);
        return loginAnswer(u);
    }

    private JsonObject passwordLogin(Server.Req r) {
        User u = s.byPhone(r.str("login"));
        for (User other : s.users) {
            u = u == null && other.name.equals(r.str("login")) ? other : u;
        }
        if (u == null || u.password == null || !u.password.equals(r.str("password"))) {
            throw new Fail(422, 422, "账号或密码错误");
        }
        return loginAnswer(u);
    }

    private JsonObject connection(Server.Req r) {
        JsonObject in = r.p.has("user_connection") ? r.p.getAsJsonObject("user_connection") : new JsonObject();
        if (str(in, "provider").length() == 0 || str(in, "identity").length() == 0) {
            throw new Fail(422, 422, "第三方账号信息不完整");
        }
        return o("id", ++s.seq, "provider", str(in, "provider"), "identity", str(in, "identity"),
                "nickname", str(in, "nickname"), "avatar_url", str(in, "avatar_url"), "expires_at", str(in, "expires_at"));
    }

    private User holder(JsonObject conn) {
        for (User u : s.users) {
            for (JsonObject c : u.connections) {
                if (str(c, "provider").equals(str(conn, "provider")) && str(c, "identity").equals(str(conn, "identity"))) {
                    return u;
                }
            }
        }
        return null;
    }

    private JsonObject snsLogin(Server.Req r) {
        JsonObject conn = connection(r);
        User u = holder(conn);
        if (u == null) {
            u = s.newUser("", str(conn, "nickname").length() > 0 ? str(conn, "nickname") : "用户" + conn.get("id"));
            u.avatar = str(conn, "avatar_url");
            u.connections.add(conn);
        }
        return loginAnswer(u);
    }

    private JsonObject bindCode(Server.Req r) {
        User me = r.login();
        String p = phoneOf(r);
        User other = s.byPhone(p);
        if (other != null && other != me && r.num("force") != 1) {
            throw new Fail(422, 111, "这个手机号已绑定其他账号");
        }
        send(p);
        return o("success", true);
    }

    private JsonObject bindPhone(Server.Req r) {
        User me = r.login();
        Code c = check(r, false);
        User other = s.byPhone(c.phone);
        if (other != null && other != me) {
            if (r.num("force") != 1) {
                throw new Fail(422, 111, "这个手机号已绑定其他账号");
            }
            other.phone = "";
        }
        me.phone = c.phone;
        s.codes.remove(c.phone);
        return o("user", s.userJson(me), "token", me.token, "user_key", me.userKey);
    }

    private JsonObject connect(Server.Req r) {
        User me = r.login();
        JsonObject conn = connection(r);
        User other = holder(conn);
        if (other != null && other != me) {
            throw new Fail(422, 180, "这个第三方账号已绑定其他用户");
        }
        List<JsonObject> keep = new ArrayList<JsonObject>();
        for (JsonObject c : me.connections) {
            if (!str(c, "provider").equals(str(conn, "provider"))) {
                keep.add(c);
            }
        }
        keep.add(conn);
        me.connections = keep;
        return o("user_connection", conn);
    }

    private JsonObject disconnect(Server.Req r) {
        User me = r.login();
        for (JsonObject c : me.connections) {
            if (str(c, "id").equals(r.v.get(0))) {
                me.connections.remove(c);
                return o("success", true);
            }
        }
        throw new Fail(404, 404, "没有这个绑定");
    }

    private JsonObject setPassword(User u, String password) {
        if (password.length() < 6) {
            throw new Fail(422, 422, "密码至少6位");
        }
        u.password = password;
        return o("success", true);
    }

    private JsonObject finishReset(Server.Req r) {
        for (Code c : s.codes.values()) {
            if (c.token.equals(r.str("token")) && (!r.has("code") || c.code.equals(r.str("code")))) {
                JsonObject answer = setPassword(s.byPhone(c.phone), r.str("password"));
                s.codes.remove(c.phone);
                return answer;
            }
        }
        throw new Fail(422, 422, "验证已失效，请重新获取验证码");
    }

    /** One profile field: {code, value}, or the field itself as the parameter. */
    private JsonObject changeProfile(Server.Req r) {
        User u = r.login();
        String field = r.str("code");
        String value = r.str("value");
        for (String f : PROFILE_FIELDS) {
            if (field.length() == 0 && r.has(f)) {
                field = f;
                value = r.str(f);
            }
        }
        try {
            // A name must be 2 to 25 characters: the lower bound is checked on the trimmed value,
            // the upper on the value as sent. A height or weight that does not parse reaches the
            // catch below and gives the same 422.
            if ("user_name".equals(field) && value.trim().length() >= 2 && value.length() <= 25) {
                u.name = value.trim();
            } else if ("sex_type".equals(field) && ("1".equals(value) || "2".equals(value))) {
                u.sex = value;
            } else if ("birthday".equals(field) && Store.age(value) >= 1 && value.matches("\\d{4}-\\d{2}-\\d{2}")) {
                u.birthday = value;
            } else if ("height".equals(field) && Double.parseDouble(value) > 0) {
                u.height = Double.parseDouble(value);
            } else if (field.equals("begin_weight") && Double.parseDouble(value) > 0) {
                u.weight = Double.parseDouble(value);
            } else if ("avatar_url".equals(field)) {
                u.avatar = value;
            } else if ("agreement_state".equals(field)) {
                u.agreed = "1".equals(value);
            } else {
                throw new Fail(422, 422, "资料填写有误");
            }
        } catch (NumberFormatException e) {
            throw new Fail(422, 422, "资料填写有误");
        }
        return o("profile", s.userJson(u));
    }
}
