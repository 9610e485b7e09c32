// Backend stand-in server (stands in for the shop's REST backends: www, ksa-api, recommender, expservice).
// Sign-in side: session ("magento") tokens, access/refresh tokens, login, guest login, registration,
// password reset and the profile.
package com.nornefen.cyvobex.stub;

import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.regex.Pattern;

final class AuthApi {
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private final State s;

    AuthApi(State s) {
        this.s = s;
    }

    private void checkClient(Router.Req r) {
        String basic = r.basic();
        if (basic != null) for (var e : Json.list(s.seed, "clients")) {
            JsonObject c = e.getAsJsonObject();
            if (basic.equals(Json.str(c, "id") + ":" + Json.str(c, "secret"))) return;
        }
        throw new Router.ApiError(401, Json.obj("status", "error", "message", "Bad client credentials."));
    }

    private JsonObject tokenBody(State.Customer c) {
        String[] t = s.issueAccess(c);
        return Json.obj("accessToken", t[0], "expiresIn", Integer.parseInt(t[2]), "refreshToken", t[1], "tokenType", "Bearer",
                "status", "success", "message", "");
    }

    /** POST auth/api/v1/user/upgrade-token?magentoToken= : a valid session token buys an access token. */
    Router.Resp upgradeToken(Router.Req r) {
        checkClient(r);
        State.Customer c = s.sessionCustomer(r.q("magentoToken"));
        if (c == null) throw new Router.ApiError(401, Json.obj("status", "error", "message", "The session token is invalid or expired."));
        return Router.Resp.ok(tokenBody(c));
    }

    /** POST auth/oauth/token (form grant_type=refresh_token): a valid refresh token buys a new access token. */
    Router.Resp refreshToken(Router.Req r) {
        checkClient(r);
        var form = r.formBody();
        if (!"refresh_token".equals(form.get("grant_type")))
            throw new Router.ApiError(400, Json.obj("status", "error", "message", "Unsupported grant_type."));
        String old = form.get("refresh_token");
        State.Customer c = s.valid(s.refreshTokens, old);
        if (c == null) throw new Router.ApiError(401, Json.obj("status", "error", "message", "The refresh token is invalid or expired."));
        s.refreshTokens.remove(old);
        return Router.Resp.ok(tokenBody(c));
    }

    /** getCustomerSessionToken(DelayRequest{username,password}) -> {token, expiry (hours)}; 401 on a bad password. */
    Router.Resp sessionToken(Router.Req r) {
        JsonObject b = r.body();
        State.Customer c = s.checkPassword(Json.str(b, "username", "email"), Json.str(b, "password"));
        if (c == null) throw new Router.ApiError(401, Json.obj("message", "The account sign-in was incorrect or your account is disabled temporarily."));
        return Router.Resp.ok(Json.obj("token", s.issueSession(c), "expiry", Json.opt(Json.child(s.seed, "tokens"), "24", "session_hours")));
    }

    /** getOldCustomerSessionToken(DelayRequest{customer_id}) -> {token, expiry} for a known customer id. */
    Router.Resp oldSessionToken(Router.Req r) {
        State.Customer c = s.customers.get(Json.opt(r.body(), "", "customer_id", "customerId"));
        if (c == null) throw new Router.ApiError(401, Json.obj("message", "Unknown customer."));
        return Router.Resp.ok(Json.obj("token", s.issueSession(c), "expiry", Json.opt(Json.child(s.seed, "tokens"), "24", "session_hours")));
    }

    private JsonObject loginBody(String status, String message, State.Customer c, String email) {
        return Json.obj("loginStatus", status, "message", message, "fullName", c == null ? "" : c.fullname,
                "email", c == null ? email : c.email, "customerId", c == null ? "" : c.id, "gender", c == null ? "" : c.gender,
                "dob", c == null ? "" : c.dob, "newsletterSubscription", c != null && c.newsletter,
                "telephone", c == null ? "" : c.telephone);
    }

    /** login(LoginRequest{email,password,lang}): checks the password again; "Success" or "Failed". */
    Router.Resp login(Router.Req r) {
        Api.customer(s, r, false);
        JsonObject b = r.body();
        String email = Json.opt(b, "", "email", "username").trim();
        State.Customer c = s.checkPassword(email, Json.str(b, "password"));
        if (c == null) return Router.Resp.ok(loginBody("Failed", "Invalid email or password.", null, email));
        return Router.Resp.ok(loginBody("Success", "Logged in.", c, email));
    }

    /** guestLogin(LoginRequest{email,"",lang}): any well formed email may check out as a guest. */
    Router.Resp guestLogin(Router.Req r) {
        String email = Json.opt(r.body(), "", "email", "username").trim().toLowerCase(Locale.ROOT);
        if (!EMAIL.matcher(email).matches()) return Router.Resp.ok(loginBody("Failed", "Please enter a valid email address.", null, email));
        return Router.Resp.ok(loginBody("Success", "Continuing as guest.", null, email));
    }

    /** register(RegisterRequest): creates the customer; a taken email or a short password fails. */
    Router.Resp register(Router.Req r) {
        JsonObject b = r.body();
        String email = Json.opt(b, "", "email").trim().toLowerCase(Locale.ROOT);
        String name = Json.opt(b, "", "name", "fullname", "fullName", "firstname").trim();
        String password = Json.opt(b, "", "password");
        String fail = name.isEmpty() ? "Please enter your name." : !EMAIL.matcher(email).matches() ? "Please enter a valid email address."
                : password.length() < 6 ? "The password must have at least 6 characters."
                : s.byEmail(email) != null ? "There is already an account with this email address." : null;
        if (fail != null)
            return Router.Resp.ok(Json.obj("customer_id", "", "login_status", "Failed", "message", fail, "first_name", ""));
        State.Customer c = new State.Customer();
        c.id = s.nextId();
        c.email = email;
        c.password = password;
        c.fullname = name;
        c.telephone = Json.opt(b, "", "mobile", "mobilenumber", "telephone");
        c.gender = Json.opt(b, "", "gender", "genderId");
        c.dob = Json.opt(b, "", "dob");
        c.emailConsent = Json.bool(b, "emailConsent", "email_consent");
        c.whatsappConsent = Json.bool(b, "whatsappConsent", "whatsapp_consent");
        c.newsletter = Json.bool(b, "newsletterSubscription") || c.emailConsent;
        s.customers.put(c.id, c);
        return Router.Resp.ok(Json.obj("customer_id", c.id, "login_status", "Success", "message", "Thank you for registering.",
                "first_name", name.split("\\s+")[0]));
    }

    /** getForgotPassword(email, lang): a reset link for a known email. */
    Router.Resp forgotPassword(Router.Req r) {
        String email = r.q("email") != null ? r.q("email") : Json.str(r.body(), "email");
        State.Customer c = s.byEmail(email);
        if (c == null) return Router.Resp.ok(Json.obj("resetpassword_url", "", "mail_status", "Failed", "message", "No account found with this email address."));
        String link = "https://www.store.example/customer/account/createPassword/?id=" + c.id + "&token=" + Integer.toHexString((c.email + s.now()).hashCode());
        s.note("password_reset", Json.obj("email", c.email, "url", link));
        return Router.Resp.ok(Json.obj("resetpassword_url", link, "mail_status", "Success",
                "message", "If there is an account associated with " + c.email + " you will receive an email with a link to reset your password."));
    }

    /** The app sends gender codes ("1" male, "2" female) and reads the profile's gender as a word. */
    JsonObject profile(State.Customer c) {
        String gender = "1".equals(c.gender) ? "Male" : "2".equals(c.gender) ? "Female" : c.gender;
        return Json.obj("email", c.email, "fullname", c.fullname, "telephone", c.telephone, "gender", gender, "dob", c.dob,
                "newsletterSubscription", c.newsletter, "isEmailConsent", c.emailConsent ? 1 : 0, "isWhatsappConsent", c.whatsappConsent ? 1 : 0);
    }

    /** getProfileData(lang): {message: profile} of the signed-in customer. */
    Router.Resp profileGet(Router.Req r) {
        State.Customer c = Api.customer(s, r, true);
        return Router.Resp.ok(Json.obj("status", "success", "message", profile(c)));
    }

    /** editProfileRequest(ChangeProfileRequestModel): updates the profile; with changePassword the current password must match. */
    Router.Resp profileEdit(Router.Req r) {
        State.Customer c = Api.customer(s, r, true);
        JsonObject b = r.body();
        if (Json.bool(b, "changePassword", "change_password")) {
            // The change-password sheet reads a refusal from the error body of a non-2xx answer.
            if (!c.password.equals(Json.str(b, "currentPassword", "current_password")))
                return Router.Resp.json(400, Json.obj("status", "error", "message", "The current password is not correct."));
            String np = Json.opt(b, "", "password");
            if (np.length() < 6) return Router.Resp.json(400, Json.obj("status", "error", "message", "The password must have at least 6 characters."));
            c.password = np;
            return Router.Resp.ok(Json.obj("status", "success", "message", "Your password has been changed."));
        }
        String name = Json.str(b, "fullName", "fullname");
        if (name != null && !name.isBlank()) c.fullname = name.trim();
        String tel = Json.str(b, "mobilenumber", "telephone");
        if (tel != null) c.telephone = tel;
        String gender = Json.str(b, "gender");
        if (gender != null) c.gender = gender;
        String dob = Json.str(b, "dob");
        if (dob != null) c.dob = dob;
        if (b.has("newsletterSubscription")) c.newsletter = Json.bool(b, "newsletterSubscription");
        if (b.has("emailConsent")) c.emailConsent = Json.bool(b, "emailConsent");
        if (b.has("whatsappConsent")) c.whatsappConsent = Json.bool(b, "whatsappConsent");
        return Router.Resp.ok(Json.obj("status", "success", "message", "Your profile was updated."));
    }
}
