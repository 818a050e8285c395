/*
 * Part of the portal stand-in (see PortalServer): billing. The patient's billing groups with their
 * invoices (due, pending with insurance, paid) and each organization's billing settings; the
 * transaction token that a payment starts with, and the payment vendor's page it opens. Billing is
 * not rebuilt: that page is a plain stand-in, a form whose submit is the only thing that pays (the
 * amount goes to the invoices in their order), and whose receipt carries the paymentStatus field
 * the app looks for (the group's credits are spent with it). Until the form is sent the bills stay unpaid. The outbound single sign-on
 * pages of the external billing vendors take the one-time token (HomeArea issues it).
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

class BillingArea implements PortalServer.Area {

    @Override
    public void register(PortalServer server) {
        server.route("GET", "/api/patientaccess/BillingData", BillingArea::billingData);
        server.route("POST", "/api/patientaccess/TransactionToken", BillingArea::transactionToken);
        server.open("GET", "/PatientAccess/ExternalBilling/Outbound/([^/]+)", call -> {
            JsonObject transaction = call.state.find("billingTransactions", "Token", call.path(1));
            if (transaction == null) return Reply.status(404, "no such transaction");
            return Reply.html(transaction.has("Paid") ? receipt(transaction) : payPage(transaction));
        });
        server.open("POST", "/PatientAccess/ExternalBilling/Outbound/([^/]+)", BillingArea::pay);
        server.open("GET", "/patientaccess/OutboundSSO/(PayMyDoctorSSO|RevSpringSSO)", call -> {
            JsonObject token = HomeArea.takeToken(call, "Single Sign On");
            return vendorPage(call, token, call.query("organizationId"), call.path(1).replace("SSO", ""));
        });
        server.open("GET", "/patientaccess/OutboundSSO/GenericSSO", call -> {
            JsonObject token = HomeArea.takeToken(call, "Billing");
            return vendorPage(call, token, call.query("orgId"), "billing");
        });
        server.open("GET", "/ExternalApi/BillingMetadata", call -> {
            JsonObject token = HomeArea.takeToken(call, "Billing");
            return vendorPage(call, token, call.query("OrganizationId"), "billing");
        });
    }

    /** The caller's billing groups by group id, each with its balance, and the settings by organization id. */
    static JsonObject billingData(PortalServer.Call call) {
        JsonObject groups = new JsonObject();
        for (JsonElement element : SessionArea.mine(call, "billingGroups")) {
            JsonObject group = element.getAsJsonObject().deepCopy();
            group.remove("PatientId");
            if (!group.has("Balance")) {
                double due = 0, charges = 0;
                for (JsonElement invoice : group.getAsJsonArray("PatientResponsibilityInvoices")) {
                    due += invoice.getAsJsonObject().get("AmountDueNow").getAsDouble();
                    charges += invoice.getAsJsonObject().get("Charges").getAsDouble();
                }
                group.addProperty("Balance", due);
                group.addProperty("TotalCharges", charges);
            }
            groups.add(PortalState.text(group.get("BillingGroupId")), group);
        }
        JsonObject settings = new JsonObject();
        for (JsonElement element : SessionArea.mine(call, "billingSettings")) {
            JsonObject setting = element.getAsJsonObject().deepCopy();
            setting.remove("PatientId");
            settings.add(setting.remove("OrganizationId").getAsString(), setting);
        }
        JsonObject billing = new JsonObject();
        billing.add("BillingGroups", groups);
        billing.add("OrganizationSettings", settings);
        return billing;
    }

    /** The caller's group of that id, or null. */
    static JsonObject group(PortalState state, String patientId, String groupId) {
        JsonObject group = state.find("billingGroups", "BillingGroupId", groupId);
        return group != null && patientId.equalsIgnoreCase(group.get("PatientId").getAsString()) ? group : null;
    }

    /**
     * A token for paying these invoices of the caller's group: the guarantor must be the
     * organization's, every invoice one that is due, the amount no more than they owe.
     */
    static Object transactionToken(PortalServer.Call call) {
        JsonObject body = call.json().getAsJsonObject();
        JsonObject group = group(call.state, call.patientId(), body.get("BillingGroupId").getAsString());
        if (group == null || !PortalState.text(group.get("OrganizationId")).equalsIgnoreCase(body.get("OrganizationId").getAsString())) {
            return Reply.status(404, "no such billing group");
        }
        JsonObject settings = null;
        for (JsonElement element : SessionArea.mine(call, "billingSettings")) {
            if (element.getAsJsonObject().get("OrganizationId").getAsString().equalsIgnoreCase(body.get("OrganizationId").getAsString())) {
                settings = element.getAsJsonObject();
            }
        }
        if (settings == null || !settings.get("GuarantorId").getAsString().equals(PortalState.text(body.get("GuarantorId")))) {
            return Reply.status(400, "unknown guarantor");
        }
        BigDecimal amount = body.get("TotalAmount").getAsBigDecimal();
        BigDecimal owed = BigDecimal.ZERO;
        JsonArray invoiceIds = new JsonArray();
        for (JsonElement element : body.getAsJsonObject("InvoiceCollection").getAsJsonArray("Collection")) {
            String invoiceId = element.getAsJsonObject().get("InvoiceId").getAsString();
            JsonObject invoice = invoice(group, invoiceId);
            if (invoice == null) return Reply.status(400, "invoice " + invoiceId + " is not due");
            owed = owed.add(invoice.get("AmountDueNow").getAsBigDecimal());
            invoiceIds.add(invoiceId);
        }
        if (amount.signum() <= 0 || amount.compareTo(owed) > 0) return Reply.status(400, "amount " + amount + " for " + owed + " due");
        JsonObject transaction = new JsonObject();
        transaction.addProperty("Token", PortalState.newId().replace("-", ""));
        transaction.addProperty("PatientId", call.patientId());
        transaction.add("BillingGroupId", group.get("BillingGroupId"));
        transaction.add("InvoiceIds", invoiceIds);
        transaction.addProperty("Amount", amount);
        call.state.list("billingTransactions").add(transaction);
        return Reply.string(transaction.get("Token").getAsString());
    }

    /** The due invoice of the group with that number, or null. */
    static JsonObject invoice(JsonObject group, String invoiceId) {
        for (JsonElement element : group.getAsJsonArray("PatientResponsibilityInvoices")) {
            if (invoiceId.equals(element.getAsJsonObject().get("InvoiceId").getAsString())) return element.getAsJsonObject();
        }
        return null;
    }

    /** The vendor's stand-in page: what is to be paid, and a card form. */
    static String payPage(JsonObject transaction) {
        return "<html><head><title>Pay your bill</title></head><body><h1>Pay your bill</h1>"
                + "<p>Amount: $" + transaction.get("Amount").getAsBigDecimal().setScale(2) + " for invoices "
                + String.join(", ", strings(transaction.getAsJsonArray("InvoiceIds"))) + "</p>"
                + "<form method='post'><input name='CardNumber'/><input name='Expiry'/>"
                + "<button type='submit'>Pay</button></form></body></html>";
    }

    static String receipt(JsonObject transaction) {
        return "<html><head><title>Receipt</title></head><body><h1>Receipt</h1>"
                + "<p id='paymentStatus'>Paid $" + transaction.get("Amount").getAsBigDecimal().setScale(2) + "</p></body></html>";
    }

    /**
     * The card form sent: the amount pays the transaction's invoices in their order; one paid in
     * full moves to the paid ones. Answers the receipt.
     */
    static Object pay(PortalServer.Call call) {
        JsonObject transaction = call.state.find("billingTransactions", "Token", call.path(1));
        if (transaction == null) return Reply.status(404, "no such transaction");
        if (transaction.has("Paid")) return Reply.html(receipt(transaction));
        String card = SessionArea.first(call.form(), "CardNumber");
        if (card == null || !card.replace(" ", "").matches("\\d{13,19}")) {
            return Reply.html(payPage(transaction).replace("<form", "<p class='error'>Enter a card number.</p><form"));
        }
        JsonObject group = group(call.state, transaction.get("PatientId").getAsString(), PortalState.text(transaction.get("BillingGroupId")));
        // The group's credits go with the payment, as the app took them off the amount.
        BigDecimal credit = group.get("TotalCredits").getAsBigDecimal().abs();
        BigDecimal left = transaction.get("Amount").getAsBigDecimal().add(credit);
        Set<String> ids = new HashSet<>(strings(transaction.getAsJsonArray("InvoiceIds")));
        JsonArray due = group.getAsJsonArray("PatientResponsibilityInvoices");
        for (JsonElement element : due.deepCopy()) {
            JsonObject invoice = invoice(group, element.getAsJsonObject().get("InvoiceId").getAsString());
            if (!ids.contains(invoice.get("InvoiceId").getAsString()) || left.signum() <= 0) continue;
            BigDecimal owed = invoice.get("AmountDueNow").getAsBigDecimal();
            BigDecimal paid = owed.min(left);
            left = left.subtract(paid);
            invoice.addProperty("AmountDueNow", owed.subtract(paid));
            invoice.addProperty("PatientPayment", invoice.get("PatientPayment").getAsBigDecimal().add(paid));
            if (paid.compareTo(owed) == 0) {
                due.remove(invoice);
                group.getAsJsonArray("PaidInvoices").add(invoice);
            }
        }
        group.addProperty("TotalCredits", left.min(credit).negate());
        transaction.addProperty("Paid", PortalState.now());
        return Reply.html(receipt(transaction));
    }

    static java.util.List<String> strings(JsonArray array) {
        java.util.List<String> list = new java.util.ArrayList<>();
        for (JsonElement element : array) list.add(element.getAsString());
        return list;
    }

    /** An external vendor's page, signed in with the one-time token, for a group of the token's patient. */
    static Object vendorPage(PortalServer.Call call, JsonObject token, String orgId, String what) {
        if (token == null) return Reply.status(403, "no valid one-time token");
        for (JsonElement element : call.state.list("billingGroups")) {
            JsonObject group = element.getAsJsonObject();
            if (group.get("PatientId").getAsString().equals(token.get("PatientId").getAsString())
                    && PortalState.text(group.get("OrganizationId")).equalsIgnoreCase(orgId)) {
                JsonObject patient = call.state.find("patients", "Id", token.get("PatientId").getAsString());
                return Reply.html("<html><body><h1>" + group.get("Description").getAsString() + " " + what + "</h1><p>Signed in as "
                        + patient.get("DisplayName").getAsString() + ": balance $"
                        + group.get("Balance").getAsBigDecimal().setScale(2) + "</p></body></html>");
            }
        }
        return Reply.status(404, "no billing at " + orgId);
    }
}
