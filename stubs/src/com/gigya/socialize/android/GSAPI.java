// Stand-in for com.gigya.socialize.android.GSAPI, the entry point of the Gigya sign-in SDK (not
// served by any registry). A sign-in service is not rebuilt: this plain stand-in keeps accounts in
// memory and answers the accounts.* requests the app sends from them, on the main thread, as the
// SDK answers. Codes: 403042 wrong login ID or password, 403047 unknown login ID (password reset),
// 400009 e-mail taken, 400002 missing field, 400006 malformed e-mail, 403002 unknown registration
// token, 403005 no session, 206001 registration pending. A social login answers with a stand-in
// person of the provider: a new one is a pending registration (206001) whose profile lacks gender
// and birth date until the app completes it; one whose e-mail is a site account's asks to link
// the two (403043).
package com.gigya.socialize.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.GSResponse;
import com.gigya.socialize.GSResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GSAPI {
    private static final GSAPI INSTANCE = new GSAPI();

    private static class Account {
        final String uid = UUID.randomUUID().toString().replace("-", "");
        String email;
        String password;
        final List<String> providers = new ArrayList<>();
        final Map<String, Object> profile = new LinkedHashMap<>();
        final Map<String, Object> data = new LinkedHashMap<>();
        boolean finalized;
    }

    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> regTokens = new HashMap<>();
    private Account session;

    public static GSAPI getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String apiKey, String apiDomain) {
        // the stand-in serves every key and domain alike; its accounts live in memory, so a new
        // start of the app (each test's) begins with none
        accounts.clear();
        regTokens.clear();
        session = null;
    }

    public void sendRequest(String method, GSObject params, boolean useHttps, GSResponseListener listener,
                            Object context, int timeoutMs) {
        // useHttps and timeoutMs are ignored here, whereas the Gigya SDK picks the scheme from
        // useHttps and gives up after timeoutMs.
        sendRequest(method, params, listener, context);
    }

    public void sendRequest(String method, GSObject params, GSResponseListener listener, Object context) {
        // The answer is worked out at once, before the listener is posted, so a changed session or
        // account is already in place when the listener runs; the Gigya SDK instead sends the
        // request over the network.
        GSObject answer = answer(method, params == null ? new GSObject() : params);
        deliver(method, answer, listener, context);
    }

    /** Social login: the provider's stand-in person signs in at once (no provider screen). */
    public void login(Activity activity, GSObject params, GSResponseListener listener, boolean silent, Object context) {
        String provider = params.getString("provider", "");
        String email = provider + ".user@social.example";
        GSObject answer;
        Account known = null;
        for (Account a : accounts) if (a.finalized && a.providers.contains(provider)) known = a;
        if (known != null) {
            session = known;
            answer = accountAnswer(known);
        } else {
            Account person = new Account();
            person.email = email;
            person.providers.add(provider);
            person.profile.put("firstName", provider.substring(0, 1).toUpperCase() + provider.substring(1));
            person.profile.put("lastName", "User");
            person.profile.put("email", email);
            String token = newRegToken(person);
            boolean siteAccount = find(email) != null;
            answer = siteAccount ? error(403043, "Login identifier exists") : accountAnswer(person);
            if (!siteAccount) put(answer, "errorCode", 206001, "errorMessage", "Account Pending Registration");
            answer.put("regToken", token);
        }
        deliver("login", answer, listener, context);
    }

    public void logout() {
        // Only drops the in-memory session here; the Gigya SDK also clears the session it keeps on
        // the device.
        session = null;
    }

    public void handleAndroidPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // the stand-in asks for no permissions
    }

    private GSObject answer(String method, GSObject p) {
        String token = p.getString("regToken", null);
        Account byToken = token == null ? null : regTokens.get(token);
        if (token != null && byToken == null && !method.equals("accounts.register")) {
            return error(403002, "Request has expired");
        }
        switch (method) {
            case "accounts.initRegistration": {
                GSObject answer = ok();
                answer.put("regToken", newRegToken(null));
                return answer;
            }
            case "accounts.register": {
                String email = p.getString("email", "");
                String password = p.getString("password", "");
                if (token == null || !regTokens.containsKey(token)) return error(403002, "Request has expired");
                if (email.isEmpty() || password.isEmpty()) return error(400002, "Missing required parameter");
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(400006, "Invalid parameter value");
                if (find(email) != null) return error(400009, "Email already exists");
                Account account = new Account();
                account.email = email;
                account.password = password;
                account.providers.add("site");
                merge(account, p);
                account.finalized = p.getString("finalizeRegistration", "false").equals("true");
                accounts.add(account);
                regTokens.put(token, account);
                if (account.finalized) session = account;
                GSObject answer = accountAnswer(account);
                answer.put("regToken", token);
                return answer;
            }
            case "accounts.login": {
                if (p.getString("loginID", "").isEmpty() || p.getString("password", "").isEmpty()) {
                    return error(400002, "Missing required parameter");
                }
                Account account = find(p.getString("loginID", ""));
                if (account == null || !p.getString("password", "").equals(account.password)) {
                    return error(403042, "Invalid LoginID");
                }
                if ("link".equals(p.getString("loginMode", "")) && byToken != null && byToken != account) {
                    // the pending social person joins the site account it conflicted with
                    account.providers.addAll(byToken.providers);
                    regTokens.put(token, account);
                    GSObject answer = error(200009, "Accounts linked");
                    answer.put("regToken", token);
                    return answer;
                }
                session = account;
                return accountAnswer(account);
            }
            case "accounts.finalizeRegistration": {
                if (byToken == null) return error(403002, "Request has expired");
                if (!byToken.profile.containsKey("gender") || !byToken.profile.containsKey("birthYear")) {
                    return error(206001, "Account Pending Registration");
                }
                if (!accounts.contains(byToken)) accounts.add(byToken);
                byToken.finalized = true;
                session = byToken;
                return accountAnswer(byToken);
            }
            case "accounts.setAccountInfo": {
                Account account = token != null ? byToken : session;
                if (account == null) return error(403005, "Unauthorized user");
                if (p.containsKey("newPassword")) {
                    if (!p.getString("password", "").equals(account.password)) return error(403042, "Invalid LoginID");
                    if (p.getString("newPassword", "").isEmpty()) return error(400002, "Missing required parameter");
                    account.password = p.getString("newPassword", "");
                }
                String email = p.getObject("profile", new GSObject()).getString("email", null);
                if (email != null && find(email) != null && find(email) != account) {
                    return error(400009, "Email already exists");
                }
                if (email != null) account.email = email;
                merge(account, p);
                return ok();
            }
            case "accounts.resetPassword":
                // Only checks that the login ID exists; no reset e-mail goes out, unlike the
                // service.
                return find(p.getString("loginID", "")) == null ? error(403047, "Login ID does not exist") : ok();
            case "accounts.setProfilePhoto": {
                Account account = token != null ? byToken : session;
                if (account == null) return error(403005, "Unauthorized user");
                String photo = p.getString("photoBytes", "");
                if (photo.isEmpty()) return error(400002, "Missing required parameter");
                // The photo URL here is a data URL of the given bytes, not a link to an uploaded
                // image as the service gives.
                account.profile.put("photoURL", "data:image/jpeg;base64," + photo);
                return ok();
            }
            case "accounts.getAccountInfo":
                return session == null ? error(403005, "Unauthorized user") : accountAnswer(session);
            case "accounts.getConflictingAccount": {
                Account existing = byToken == null ? null : find(byToken.email);
                if (existing == null || existing == byToken) return error(400002, "Missing required parameter");
                GSObject conflicting = new GSObject();
                conflicting.put("loginID", existing.email);
                conflicting.put("loginProviders", new ArrayList<>(existing.providers));
                GSObject answer = ok();
                answer.put("conflictingAccount", conflicting);
                return answer;
            }
            default:
                // Any method not handled above fails here, though the service itself serves many
                // more accounts.* methods.
                return error(400096, "Not supported: " + method);
        }
    }

    private Account find(String email) {
        for (Account a : accounts) if (a.finalized && a.email.equalsIgnoreCase(email)) return a;
        return null;
    }

    private String newRegToken(Account account) {
        String token = UUID.randomUUID().toString();
        regTokens.put(token, account);
        return token;
    }

    private static void merge(Account account, GSObject p) {
        copyInto(account.profile, p.getObject("profile", new GSObject()));
        copyInto(account.data, p.getObject("data", new GSObject()));
        account.profile.put("email", account.email);
    }

    private static void copyInto(Map<String, Object> into, GSObject from) {
        try {
            JSONObject json = new JSONObject(from.toString());
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                into.put(key, json.isNull(key) ? null : json.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private GSObject accountAnswer(Account account) {
        // Account answers carry only UID, profile, data and loginProvider here; the service's
        // answers also hold fields such as isVerified.
        GSObject answer = ok();
        answer.put("UID", account.uid);
        answer.put("profile", new LinkedHashMap<>(account.profile));
        answer.put("data", new LinkedHashMap<>(account.data));
        answer.put("loginProvider", account.providers.get(0));
        return answer;
    }

    private static GSObject ok() {
        GSObject answer = new GSObject();
        put(answer, "errorCode", 0, "statusCode", 200);
        return answer;
    }

    private static GSObject error(int code, String message) {
        GSObject answer = new GSObject();
        put(answer, "errorCode", code, "errorMessage", message);
        answer.put("errorDetails", message);
        answer.put("statusCode", code / 1000);
        return answer;
    }

    private static void put(GSObject o, String k1, Object v1, String k2, Object v2) {
        o.put(k1, v1);
        o.put(k2, v2);
    }

    private static void deliver(String method, GSObject answer, GSResponseListener listener, Object context) {
        GSResponse response = new GSResponse(method, answer);
        new Handler(Looper.getMainLooper()).post(() -> listener.onGSResponse(method, response, context));
    }
}
