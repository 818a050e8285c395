/*
 * Part of the portal stand-in (see PortalServer): the other ways in. The Microsoft, Google and
 * Facebook sign-in pages (plain stand-ins: a form that checks the seeded external account), the
 * secure-login service that the native login posts to (with its two-factor PIN, password reset and
 * the portal page that recovers a username), and the device registry that a PIN sign-in fetches
 * its encrypted token from.
 */
package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class SignInArea implements PortalServer.Area {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(PortalServer server) {
        // The Microsoft page answers in the login web view; Google's and Facebook's in the browser,
        // which hands the address with the token back to the app.
        server.open("GET", "/LiveId/Index", call -> Reply.html(SessionArea.signInPage(call.path, null, "")));
        server.open("POST", "/LiveId/Index", call -> externalSignIn(call, "Microsoft", "/Authentication/Mobile?Session="));
        server.open("GET", "/(GoogleOAuth2/Index|facebook/index)", call -> Reply.html(SessionArea.signInPage(call.path, null, "")));
        server.open("POST", "/GoogleOAuth2/Index", call -> externalSignIn(call, "Google", "/Authentication/Mobile?authenticationToken="));
        server.open("POST", "/facebook/index", call -> externalSignIn(call, "Facebook", "/Authentication/Mobile?authenticationToken="));

        // Where Play services sign in to Google: the client id, then the ID token for the portal's token.
        server.open("GET", "/MobileGoogleOAuth2/AppId", call -> call.state.object("googleSignIn"));
        server.open("POST", "/MobileGoogleOAuth2/ExchangeTokens", SignInArea::exchangeGoogleToken);

        server.open("POST", "/api/Login", SignInArea::nativeLogin);
        server.open("GET", "/Login/Home/Return", SignInArea::returnWithToken);
        server.open("POST", "/api/passwordreset", SignInArea::passwordReset);
        server.open("POST", "/Login/Home/ForgotUsername", SignInArea::forgotUsername);

        server.route("POST", "/api/patientaccess/MobileDeviceRegistry", SignInArea::registerDevice);
        server.open("GET", "/api/patientaccess/MobileDeviceRegistry", SignInArea::encryptedToken);
        server.open("DELETE", "/api/patientaccess/MobileDeviceRegistry", call ->
                call.state.remove("mobileDevices", "DeviceId", call.query("deviceId"))
                        ? null : Reply.status(404, "no device " + call.query("deviceId")));
    }

    /** The provider's form checked against the seeded external accounts: the portal's token, or the form again. */
    static Object externalSignIn(PortalServer.Call call, String provider, String returnTo) {
        Map<String, List<String>> form = call.form();
        String user = SessionArea.first(form, "UserName");
        for (JsonElement item : call.state.list("externalLogins")) {
            JsonObject account = item.getAsJsonObject();
            if (provider.equals(account.get("Provider").getAsString()) && account.get("UserName").getAsString().equalsIgnoreCase(user)
                    && account.get("Password").getAsString().equals(SessionArea.first(form, "Password"))) {
                String token = call.state.issueToken(account.get("PatientId").getAsString());
                return Reply.redirect(call.state.baseUrl + returnTo + token)
                        .header("Set-Cookie", provider + "Auth=" + PortalState.newId() + "; Path=/");
            }
        }
        return Reply.html(SessionArea.signInPage(call.path, "That " + provider + " account is not linked.", ""));
    }

    /** The portal's token for the linked Google account that the ID token (a JWT) names by its email. */
    static Object exchangeGoogleToken(PortalServer.Call call) {
        String[] parts = call.query("token").split("\\.");
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        String email = claims.get("email").getAsString();
        for (JsonElement item : call.state.list("externalLogins")) {
            JsonObject account = item.getAsJsonObject();
            if ("Google".equals(account.get("Provider").getAsString()) && account.get("UserName").getAsString().equalsIgnoreCase(email)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("AuthToken", call.state.issueToken(account.get("PatientId").getAsString()));
                return answer;
            }
        }
        return Reply.status(404, "no account is linked to " + email);
    }

    /**
     * The secure-login service: the seeded login's password, then the two-factor PIN when the
     * patient has a method on (the first try sends one and answers the return address without a
     * ticket); the address that hands out the token.
     */
    static Object nativeLogin(PortalServer.Call call) {
        JsonObject body = call.json().getAsJsonObject();
        String user = PortalState.text(body.get("UserName"));
        JsonObject login = call.state.find("logins", "UserName", user);
        if (login == null || !login.get("Password").getAsString().equals(PortalState.text(body.get("Password")))) {
            return Reply.status(401, "The username or password is incorrect.");
        }
        String patientId = login.get("PatientId").getAsString();
        JsonObject twoFactor = SettingsArea.twoFactor(call.state, patientId);
        JsonObject answer = new JsonObject();
        if (twoFactor != null && twoFactor.get("MethodEnum").getAsInt() != 0) {
            String pin = PortalState.text(body.get("MultifactorPinCode"));
            JsonObject sent = call.state.find("twoFactorCodes", "UserName", user);
            if (pin == null) {
                // The return address with no ticket yet: it hands out no token until the PIN comes.
                answer.addProperty("ReturnToUrl", call.state.baseUrl + "/Login/Home/Return");
                call.state.remove("twoFactorCodes", "UserName", user);
                sent = new JsonObject();
                sent.addProperty("UserName", user);
                sent.addProperty("Code", String.format("%06d", RANDOM.nextInt(1000000)));
                call.state.list("twoFactorCodes").add(sent);
                answer.addProperty("MultifactorMethod", twoFactor.get("MethodEnum").getAsInt() == 2 ? "SMS" : "Email");
                return answer;
            }
            if (sent == null || !sent.get("Code").getAsString().equals(pin)) {
                return Reply.status(401, "The PIN is incorrect.");
            }
            call.state.list("twoFactorCodes").remove(sent);
        }
        JsonObject ticket = new JsonObject();
        ticket.addProperty("Ticket", PortalState.newId());
        ticket.addProperty("PatientId", patientId);
        call.state.list("loginTickets").add(ticket);
        answer.addProperty("ReturnToUrl", call.state.baseUrl + "/Login/Home/Return?ticket=" + ticket.get("Ticket").getAsString());
        return answer;
    }

    /** Spends the ticket: the new session's token in the Authorization header, once. */
    static Object returnWithToken(PortalServer.Call call) {
        JsonObject ticket = call.state.find("loginTickets", "Ticket", call.query("ticket"));
        if (ticket == null) return Reply.status(403, "unknown ticket");
        call.state.list("loginTickets").remove(ticket);
        String token = call.state.issueToken(ticket.get("PatientId").getAsString());
        return Reply.redirect(call.state.baseUrl + "/Authentication/Mobile?Session=" + token)
                .header("Authorization", "Bearer " + token);
    }

    /** Sends a reset to a known login (the sent mail is kept); the answer tells nothing either way. */
    static Object passwordReset(PortalServer.Call call) {
        String user = PortalState.text(call.json().getAsJsonObject().get("UserName"));
        if (call.state.find("logins", "UserName", user) != null) {
            JsonObject reset = new JsonObject();
            reset.addProperty("UserName", user);
            reset.addProperty("Sent", PortalState.now());
            call.state.list("passwordResets").add(reset);
        }
        return null;
    }

    /** The login page's recovery form: the username of the patient with that last name and birth date. */
    static Object forgotUsername(PortalServer.Call call) {
        Map<String, List<String>> form = call.form();
        for (JsonElement item : call.state.list("logins")) {
            JsonObject login = item.getAsJsonObject();
            JsonObject patient = call.state.find("patients", "Id", login.get("PatientId").getAsString());
            if (patient.getAsJsonObject("PersonName").get("LastName").getAsString().equalsIgnoreCase(SessionArea.first(form, "LastName"))
                    && patient.get("DateOfBirth").getAsString().startsWith(SessionArea.first(form, "DateOfBirth") + "T")) {
                return Reply.redirect(call.state.baseUrl + "/Login/Home/Index?authproviders=0&returnArea=PatientAccess"
                        + "#!/launchMobile?username=" + login.get("UserName").getAsString());
            }
        }
        return Reply.html(SessionArea.loginPage("No account matches that name and date of birth."));
    }

    /** Keeps this device's public key for the caller: the key its PIN sign-in token is sealed with. */
    static Object registerDevice(PortalServer.Call call) {
        String deviceId = call.query("deviceId");
        call.state.remove("mobileDevices", "DeviceId", deviceId);
        JsonObject device = new JsonObject();
        device.addProperty("DeviceId", deviceId);
        device.addProperty("DeviceName", call.query("deviceName"));
        device.addProperty("PatientId", call.patientId());
        device.addProperty("PublicKey", call.json().getAsString());
        call.state.list("mobileDevices").add(device);
        return null;
    }

    /**
     * A new session token for the device's patient, sealed for the device: AES-encrypted, the AES
     * key and IV each RSA-encrypted with the key the device registered.
     */
    static Object encryptedToken(PortalServer.Call call) throws Exception {
        JsonObject device = call.state.find("mobileDevices", "DeviceId", call.query("deviceId"));
        if (device == null) return Reply.status(404, "no device " + call.query("deviceId"));
        String pem = device.get("PublicKey").getAsString().replaceAll("-----[A-Z ]+-----|\\s", "");
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(pem)));
        byte[] aesKey = new byte[16], iv = new byte[16];
        RANDOM.nextBytes(aesKey);
        RANDOM.nextBytes(iv);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        String token = call.state.issueToken(device.get("PatientId").getAsString());
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, key);
        Base64.Encoder base64 = Base64.getEncoder();
        JsonObject sealed = new JsonObject();
        sealed.addProperty("EncryptedSymmetricKey", base64.encodeToString(rsa.doFinal(aesKey)));
        sealed.addProperty("EncryptedIV", base64.encodeToString(rsa.doFinal(iv)));
        sealed.addProperty("EncryptedAuthToken", base64.encodeToString(aes.doFinal(token.getBytes(StandardCharsets.UTF_8))));
        return sealed;
    }
}
