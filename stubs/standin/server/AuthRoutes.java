// Part of the backend stand-in (see StandInServer): login, password reset, app version and APK download.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class AuthRoutes {
    private AuthRoutes() {
    }

    static void register(final StandInServer server) {
        server.openRoute("WEBAPI/auth/accessToken/", request -> {
            JsonObject user = findUser(server, request.param("user"));
            if (user == null || !user.get("password").getAsString().equals(request.param("password"))) {
                throw new StandInServer.Failure(1005, "Incorrect Username or Password");
            }
            if (user.has("inhibited") && user.get("inhibited").getAsBoolean()) {
                throw new StandInServer.Failure(1006, "Login Inhibited");
            }
            JsonObject result = user.deepCopy();
            result.remove("password");
            result.remove("inhibited");
            result.addProperty("token", server.newSession(user));
            result.addProperty("lae_host", server.baseUrl().replaceFirst("/$", ""));
            return result;
        });
        server.openRoute("WEBAPI/hippo/euop/pwd/forget/", request -> {
            String account = request.json().getAsJsonObject().get("account").getAsString();
            if (findUser(server, account) == null) {
                throw new StandInServer.Failure(1004, "该邮箱未注册");
            }
            // Unlike a real reset, which would send a mail, this only records the account in the
            // store's password_mails list.
            server.list("password_mails").add(account);
            return "";
        });
        server.openRoute("WEBAPI/auth/version", request -> server.store().get("version"));
        server.openRoute("downloads/app/*", request -> {
            JsonObject version = server.store().getAsJsonObject("version");
            if (!request.path.endsWith("/" + version.get("filename").getAsString())) {
                throw new StandInServer.Failure(404, "no such file");
            }
            // The body is just the text "APK" plus the version's cvname, not an actual package
            // file.
            return ("APK " + version.get("cvname").getAsString()).getBytes(StandardCharsets.UTF_8);
        });
    }

    /** The user whose account (or email) is the given one, or null. */
    static JsonObject findUser(StandInServer server, String account) {
        for (JsonElement element : server.list("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("account").getAsString().equalsIgnoreCase(String.valueOf(account))
                    || user.get("email").getAsString().equalsIgnoreCase(String.valueOf(account))) {
                return user;
            }
        }
        return null;
    }
}
