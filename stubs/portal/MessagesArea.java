/*
 * Part of the portal stand-in (see PortalServer): secure messages. The caller's mailbox (its
 * folders and the emails in each, built from the state's "mailFolders" and "emails"), a message's
 * content and history, marking read, deleting (to the trash, and for good from it), moving between
 * folders, new folders, sending (a new message, consultation, billing question or reply: filed in
 * the caller's Sent folder and, as received, in "providerMessages"), message attachments (upload,
 * removal, download) and the organizations' secure-message alerts.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;

class MessagesArea implements PortalServer.Area {

    private static final String[] STANDARD = {"Inbox", "Sent", "Trash"};

    @Override
    public void register(PortalServer server) {
        server.route("GET", "/api/patientaccess/MailBox", call -> {
            // Without a folder, the "weak" read: the email is marked read wherever it is.
            if (call.query("emailId") != null) return markRead(call, null, call.query("emailId"));
            return mailbox(call, Boolean.parseBoolean(call.query("includeContent")));
        });
        server.route("GET", "/api/patientaccess/EmailContent", MessagesArea::content);
        server.route("PUT", "/api/patientaccess/Email", call -> markRead(call, call.query("folderId"), call.query("emailId")));
        server.route("DELETE", "/api/patientaccess/Email", MessagesArea::delete);
        server.route("PUT", "/api/patientaccess/EmailLocation", MessagesArea::move);
        server.route("POST", "/api/patientaccess/Email", MessagesArea::send);
        server.route("POST", "/api/patientaccess/MailFolder", MessagesArea::addFolder);
        server.route("POST", "/api/patientaccess/MessageFileAttachment", MessagesArea::upload);
        server.route("DELETE", "/api/patientaccess/MessageFileAttachment/([^/]+)", call -> {
            JsonObject file = file(call, call.path(1));
            if (file == null || file.has("EmailId")) return Reply.status(404, "no unsent attachment " + call.path(1));
            call.state.list("messageFiles").remove(file);
            return null;
        });
        server.route("GET", "/api/patientaccess/MessageFileAttachment", call -> {
            JsonObject file = file(call, call.query("id"));
            if (file == null) return Reply.status(404, "no attachment " + call.query("id"));
            return Reply.bytes(file.get("ContentType").getAsString(), Base64.getDecoder().decode(file.get("Data").getAsString()));
        });
        server.route("GET", "/api/patientaccess/secureMessageAlertSettings", call -> {
            JsonArray alerts = new JsonArray();
            List<String> asked = call.query.get("organizationIds");
            for (JsonElement item : call.state.list("secureMessageAlerts")) {
                JsonObject alert = item.getAsJsonObject();
                String org = alert.get("OrganizationId").getAsString();
                if (asked == null || !asked.contains(org)) continue;
                JsonObject answer = new JsonObject();
                answer.add("Id", PortalState.id(org));
                answer.add("ShowSecureMessageAlert", alert.get("ShowSecureMessageAlert"));
                answer.add("SecureMessageAlertTextEnglish", alert.get("SecureMessageAlertTextEnglish"));
                alerts.add(answer);
            }
            return alerts;
        });
    }

    /** The caller's mailbox id (the patient record's Mailbox). */
    static String mailboxId(PortalServer.Call call) {
        return PortalState.text(call.patient.get("Mailbox"));
    }

    /** The caller's folders; a mailbox that has none gets its inbox, sent and trash folders. */
    static JsonArray folders(PortalServer.Call call) {
        String mailbox = mailboxId(call);
        JsonArray mine = new JsonArray();
        for (JsonElement item : call.state.list("mailFolders")) {
            if (mailbox.equalsIgnoreCase(item.getAsJsonObject().get("MailboxId").getAsString())) mine.add(item);
        }
        if (mine.size() == 0) {
            for (String kind : STANDARD) {
                JsonObject folder = folder(mailbox, kind, kind, "Inbox".equals(kind));
                call.state.list("mailFolders").add(folder);
                mine.add(folder);
            }
        }
        return mine;
    }

    static JsonObject folder(String mailbox, String kind, String name, boolean canMoveTo) {
        JsonObject folder = new JsonObject();
        folder.add("Id", PortalState.id(PortalState.newId()));
        folder.addProperty("MailboxId", mailbox);
        folder.addProperty("Kind", kind);
        folder.addProperty("Name", name);
        folder.addProperty("CanUserMoveItems", true);
        folder.addProperty("CanUserDelete", "Other".equals(kind));
        folder.addProperty("CanUserMoveTo", canMoveTo);
        return folder;
    }

    /** The caller's folder of that kind (Inbox, Sent, Trash). */
    static JsonObject folderOfKind(PortalServer.Call call, String kind) {
        for (JsonElement item : folders(call)) {
            if (kind.equals(item.getAsJsonObject().get("Kind").getAsString())) return item.getAsJsonObject();
        }
        return null;
    }

    /** The caller's folder with that id, or null. */
    static JsonObject myFolder(PortalServer.Call call, String id) {
        for (JsonElement item : folders(call)) {
            if (PortalState.text(item.getAsJsonObject().get("Id")).equalsIgnoreCase(id)) return item.getAsJsonObject();
        }
        return null;
    }

    /** The caller's email with that id, or null. */
    static JsonObject myEmail(PortalServer.Call call, String id) {
        JsonObject email = call.state.find("emails", "Id", id);
        return email != null && call.patientId().equalsIgnoreCase(email.get("PatientId").getAsString()) ? email : null;
    }

    static JsonObject mailbox(PortalServer.Call call, boolean content) {
        JsonObject mailbox = new JsonObject();
        mailbox.add("Id", PortalState.id(mailboxId(call)));
        JsonArray folders = folders(call);
        JsonArray user = new JsonArray();
        int unread = 0;
        for (JsonElement item : folders) {
            JsonObject folder = item.getAsJsonObject();
            if (folder.has("ParentId")) continue;
            String kind = folder.get("Kind").getAsString();
            if ("Other".equals(kind)) user.add(folderJson(call, folder, folders, content));
            else mailbox.add(kind, folderJson(call, folder, folders, content));
        }
        for (JsonElement item : SessionArea.mine(call, "emails")) {
            JsonObject email = item.getAsJsonObject();
            if (!email.get("IsRead").getAsBoolean() && "Inbox".equals(myFolder(call, email.get("FolderId").getAsString()).get("Kind").getAsString())) unread++;
        }
        mailbox.add("UserCreatedEmailCollections", user);
        mailbox.addProperty("UnreadEmailCount", unread);
        return mailbox;
    }

    /** A folder as the app reads it: its emails in "Collection", its child folders in "Subfolders". */
    static JsonObject folderJson(PortalServer.Call call, JsonObject folder, JsonArray all, boolean content) {
        String id = PortalState.text(folder.get("Id"));
        JsonObject json = new JsonObject();
        json.add("Id", folder.get("Id"));
        json.add("Name", folder.get("Name"));
        for (String flag : new String[] {"CanUserMoveItems", "CanUserDelete", "CanUserMoveTo"}) json.add(flag, folder.get(flag));
        JsonArray emails = new JsonArray();
        int unread = 0;
        for (JsonElement item : SessionArea.mine(call, "emails")) {
            JsonObject email = item.getAsJsonObject();
            if (!id.equalsIgnoreCase(email.get("FolderId").getAsString())) continue;
            emails.add(emailJson(email, content));
            if (!email.get("IsRead").getAsBoolean()) unread++;
        }
        json.add("Collection", emails);
        json.addProperty("UnreadCount", unread);
        JsonArray children = new JsonArray();
        for (JsonElement item : all) {
            JsonObject child = item.getAsJsonObject();
            if (child.has("ParentId") && id.equalsIgnoreCase(child.get("ParentId").getAsString())) {
                children.add(folderJson(call, child, all, content));
            }
        }
        json.add("Subfolders", children);
        return json;
    }

    /**
     * An email as the mailbox lists it: without content, the current message's body and the
     * history stay out and the metadata tells what there is (the app then asks for the content).
     */
    static JsonObject emailJson(JsonObject email, boolean content) {
        JsonObject json = new JsonObject();
        for (String field : new String[] {"Id", "Recipients", "AvailableActions", "InitiatingAction", "IsRead", "AssociatedAppointment"}) {
            if (email.has(field)) json.add(field, email.get(field));
        }
        json.addProperty("IsDeleted", false);
        JsonObject current = email.getAsJsonObject("CurrentMessage");
        JsonObject message = current.deepCopy();
        if (!content) message.addProperty("Body", "");
        json.add("CurrentMessage", message);
        json.add("Attachments", content ? email.get("Attachments") : new JsonArray());
        json.add("MessageHistory", history(email, content));
        JsonObject metadata = new JsonObject();
        int history = email.getAsJsonArray("History").size();
        metadata.addProperty("AttachmentCount", email.getAsJsonArray("Attachments").size());
        metadata.addProperty("CurrentMessageSubjectLength", current.get("Subject").getAsString().length());
        metadata.addProperty("CurrentMessageBodyLength", current.get("Body").getAsString().length());
        metadata.addProperty("MessageHistoryCount", history + 1);
        metadata.addProperty("HasMessageHistory", history > 0);
        metadata.addProperty("HasAttachments", email.getAsJsonArray("Attachments").size() + current.getAsJsonArray("Attachments").size() > 0);
        json.add("EmailMetadata", metadata);
        return json;
    }

    /** The email's history (its earlier messages, then the current one), keyed by the email's id. */
    static JsonObject history(JsonObject email, boolean content) {
        JsonObject history = new JsonObject();
        history.add("Id", email.get("Id"));
        JsonArray messages = new JsonArray();
        if (content) {
            messages.addAll(email.getAsJsonArray("History"));
            messages.add(email.get("CurrentMessage"));
        }
        history.add("Messages", messages);
        return history;
    }

    static Object content(PortalServer.Call call) {
        JsonObject email = myEmail(call, call.query("emailId"));
        if (email == null) return Reply.status(404, "no email " + call.query("emailId"));
        JsonObject bundle = new JsonObject();
        bundle.add("Id", email.get("Id"));
        bundle.add("CurrentMessage", email.get("CurrentMessage"));
        bundle.add("MessageHistory", history(email, true));
        bundle.add("Attachments", email.get("Attachments"));
        return bundle;
    }

    /** Marks the caller's email read, when it is in that folder (any folder when none is named). */
    static Object markRead(PortalServer.Call call, String folderId, String emailId) {
        JsonObject email = myEmail(call, emailId);
        if (email == null || (folderId != null && !folderId.equalsIgnoreCase(email.get("FolderId").getAsString()))) {
            return Reply.status(404, "no email " + emailId + " in folder " + folderId);
        }
        email.addProperty("IsRead", true);
        email.getAsJsonObject("CurrentMessage").addProperty("ReadDateTimeUtc", PortalState.now());
        return null;
    }

    /** From a folder, to the trash; from the trash, for good. */
    static Object delete(PortalServer.Call call) {
        JsonObject email = myEmail(call, call.query("emailId"));
        String folderId = call.query("folderId");
        if (email == null || !email.get("FolderId").getAsString().equalsIgnoreCase(folderId)) {
            return Reply.status(404, "no email " + call.query("emailId") + " in folder " + folderId);
        }
        JsonObject trash = folderOfKind(call, "Trash");
        if (PortalState.text(trash.get("Id")).equalsIgnoreCase(folderId)) call.state.list("emails").remove(email);
        else email.addProperty("FolderId", PortalState.text(trash.get("Id")));
        return null;
    }

    static Object move(PortalServer.Call call) {
        JsonObject request = call.json().getAsJsonObject();
        JsonObject email = myEmail(call, request.get("EmailId").getAsString());
        JsonObject from = myFolder(call, request.get("FromFolderId").getAsString());
        JsonObject to = myFolder(call, request.get("ToFolderId").getAsString());
        if (email == null || from == null || !email.get("FolderId").getAsString().equalsIgnoreCase(PortalState.text(from.get("Id")))) {
            return Reply.status(404, "no email " + request.get("EmailId") + " in that folder");
        }
        if (to == null || !to.get("CanUserMoveTo").getAsBoolean() || !from.get("CanUserMoveItems").getAsBoolean()) {
            return Reply.status(400, "emails cannot move to " + request.get("ToFolderId"));
        }
        email.addProperty("FolderId", PortalState.text(to.get("Id")));
        return null;
    }

    /** A new folder of that name (the body is the name as a JSON string) at the top of the caller's mailbox. */
    static Object addFolder(PortalServer.Call call) {
        String name = call.json() == null ? "" : call.json().getAsString().trim();
        if (name.isEmpty()) return Reply.status(400, "a folder needs a name");
        for (JsonElement item : folders(call)) {
            if (name.equalsIgnoreCase(item.getAsJsonObject().get("Name").getAsString())) return Reply.status(409, "a folder " + name + " exists");
        }
        JsonObject folder = folder(mailboxId(call), "Other", name, true);
        call.state.list("mailFolders").add(folder);
        return folderJson(call, folder, folders(call), false);
    }

    /**
     * Sends a new message, consultation, billing question or reply to a provider the caller may
     * write to: the caller's copy goes to Sent, the provider's to "providerMessages". A reply names
     * the email it answers (MessageHistory) and carries its history on.
     */
    static Object send(PortalServer.Call call) {
        JsonObject request = call.json().getAsJsonObject();
        String type = request.has("Type") ? request.get("Type").getAsString() : "";
        String providerId = request.has("Provider") ? request.get("Provider").getAsString() : "";
        String subject = request.has("Subject") ? request.get("Subject").getAsString().trim() : "";
        String body = request.has("Body") ? request.get("Body").getAsString() : "";
        JsonObject provider = null;
        for (JsonElement item : SessionArea.providers(call)) {
            if (PortalState.text(item.getAsJsonObject().get("Id")).equalsIgnoreCase(providerId)) provider = item.getAsJsonObject();
        }
        String allowed = "ProviderConsultation".equals(type) ? "AllowOnlineConsults"
                : "BillingQuestionRequest".equals(type) ? "AllowBillingQuestion" : "AllowGeneralMessaging";
        if (provider == null || !provider.has(allowed) || !provider.get(allowed).getAsBoolean()) {
            return Reply.status(400, "the caller cannot send a " + type + " to provider " + providerId);
        }
        if (subject.isEmpty() || body.isEmpty()) return Reply.status(400, "a message needs a subject and a body");
        JsonArray history = new JsonArray();
        String replyTo = request.has("MessageHistory") ? request.get("MessageHistory").getAsString() : "";
        if (!replyTo.isEmpty()) {
            JsonObject original = myEmail(call, replyTo);
            if (original == null) return Reply.status(404, "no email " + replyTo + " to reply to");
            history.addAll(original.getAsJsonArray("History"));
            history.add(original.get("CurrentMessage"));
        }
        String now = PortalState.now();
        JsonObject message = new JsonObject();
        message.add("Id", PortalState.id(PortalState.newId()));
        message.addProperty("Subject", subject);
        message.addProperty("Body", body);
        message.addProperty("SendDateTimeUtc", now);
        message.addProperty("CreationDate", now);
        message.addProperty("ReceivedDateTimeUtc", now);
        JsonObject sender = new JsonObject();
        sender.add("Name", call.patient.get("PersonName"));
        sender.add("FromPerson", call.patient.get("Id"));
        message.add("SenderEntity", sender);
        message.addProperty("SenderName", call.patient.get("DisplayName").getAsString());
        JsonArray attachments = new JsonArray();
        String emailId = PortalState.newId();
        if (request.has("Attachments") && request.get("Attachments").isJsonArray()) {
            for (JsonElement item : request.getAsJsonArray("Attachments")) {
                String fileId = PortalState.text(item.getAsJsonObject().get("AttachmentId"));
                JsonObject file = file(call, fileId);
                if (file == null || file.has("EmailId")) return Reply.status(400, "no uploaded attachment " + fileId);
                file.addProperty("EmailId", emailId);
                attachments.add(attachmentJson(file));
            }
        }
        message.add("Attachments", attachments);
        JsonObject email = new JsonObject();
        email.add("Id", PortalState.id(emailId));
        email.addProperty("PatientId", call.patientId());
        email.addProperty("FolderId", PortalState.text(folderOfKind(call, "Sent").get("Id")));
        email.addProperty("IsRead", true);
        JsonArray recipients = new JsonArray();
        recipients.add(provider.get("Id"));
        email.add("Recipients", recipients);
        JsonArray actions = new JsonArray();
        actions.add("Delete");
        email.add("AvailableActions", actions);
        email.addProperty("InitiatingAction", type);
        email.add("Attachments", new JsonArray());
        email.add("History", history);
        email.add("CurrentMessage", message);
        call.state.list("emails").add(email);
        JsonObject received = new JsonObject();
        received.addProperty("ProviderId", providerId);
        received.addProperty("PatientId", call.patientId());
        received.addProperty("EmailId", emailId);
        received.addProperty("Type", type);
        received.addProperty("Subject", subject);
        received.addProperty("Body", body);
        received.addProperty("Attachments", attachments.size());
        call.state.list("providerMessages").add(received);
        return emailJson(email, true);
    }

    /** The caller's attachment file with that id, or null. */
    static JsonObject file(PortalServer.Call call, String id) {
        JsonObject file = call.state.find("messageFiles", "Id", id);
        return file != null && call.patientId().equalsIgnoreCase(file.get("PatientId").getAsString()) ? file : null;
    }

    static JsonObject attachmentJson(JsonObject file) {
        JsonObject attachment = new JsonObject();
        attachment.add("AttachmentId", PortalState.id(file.get("Id").getAsString()));
        attachment.add("Name", file.get("Name"));
        attachment.add("ContentType", file.get("ContentType"));
        attachment.addProperty("AttachmentType", "File");
        attachment.addProperty("IsPublished", true);
        return attachment;
    }

    /** Takes the multipart "file" part as an attachment of a message to come; answers it as the app reads it. */
    static Object upload(PortalServer.Call call) {
        PortalServer.FilePart part = call.file();
        if (part == null) return Reply.status(400, "no file part");
        JsonObject file = new JsonObject();
        file.addProperty("Id", PortalState.newId());
        file.addProperty("PatientId", call.patientId());
        file.addProperty("Name", part.name != null ? part.name : "attachment");
        file.addProperty("ContentType", part.contentType != null ? part.contentType : "application/octet-stream");
        file.addProperty("OrganizationId", call.query("orgId"));
        file.addProperty("Data", Base64.getEncoder().encodeToString(part.data));
        call.state.list("messageFiles").add(file);
        JsonObject answer = new JsonObject();
        answer.add("Attachment", attachmentJson(file));
        answer.addProperty("Status", "Success");
        JsonArray answers = new JsonArray();
        answers.add(answer);
        return answers;
    }
}
