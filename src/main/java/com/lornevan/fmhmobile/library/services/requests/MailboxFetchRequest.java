/*
 * Downloads the user's mailbox from the REST service and flattens it for local storage. After the
 * fetch, executeDBRequest walks the inbox, trash, sent, optional outbox and user-created folders
 * through saveFolder, which recurses into subfolders and calls saveEmail for each email. Along the
 * way it tags every folder with its mailbox, type and parent, and fills four lists of folders,
 * emails, messages and message histories. Those lists are written in one pass and then dropped by
 * clearCache. Recipient ids other than the requester's are gathered as the emails are saved, and
 * afterwards a background task requests any of them that have no stored Provider row.
 */
package com.lornevan.fmhmobile.library.services.requests;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Email;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.MailFolder;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Mailbox;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Message;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.MessageHistory;
import com.lornevan.fmhmobile.library.businessobjects.correspondence.email.Recipient;
import com.lornevan.fmhmobile.library.businessobjects.entities.Provider;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.views.forms.request.PseudoFormsCompletedRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Named;

public class MailboxFetchRequest extends PersistableGetWebRequest<Mailbox> {
    @Inject
    @Named("executorsRetrofit")
    ExecutorService retroFitExecutors;
    /**
     * Recipient ids collected while saving. Because this is a set, an id that appears in several
     * emails is queued only once. The field is final and clearCache does not touch it, so it still
     * holds the ids when downloadAdditionalProviders runs.
     */
    private final Set<Id> queriedIds = new TreeSet<>();

    /**
     * Flat lists filled by the save walk and written by executeDBRequest. clearCache sets them to
     * null, so they serve a single executeDBRequest pass.
     */
    private List<MailFolder> folderCache = new ArrayList<>();
    private List<Message> msgCache = new ArrayList<>();
    private List<Email> emailCache = new ArrayList<>();
    private List<MessageHistory> msgHistoryCache = new ArrayList<>();

    @Override
    public Mailbox doGet() {
        return getFMHRestService().getMailbox();
    }

    @Override
    public Mailbox getResponse() {
        return getCache();
    }

    private void collectAdditionalProviders(Id providerId) {
        queriedIds.add(providerId);
    }

    private void downloadAdditionalProviders() {
        if (queriedIds.isEmpty()) {
            return;
        }
        // clearCache has already set retroFitExecutors to null by the time this runs, so the field
        // is injected again here before it is used.
        BaseApplication.getSessionComponent().inject(this);
        retroFitExecutors.submit(() -> {
            try {
                Dao<Provider, Id> providerDao = FMHDBHelper.getFMHDao(Provider.class);
                // Ids that already have a stored Provider row are skipped, so only unknown
                // providers are fetched. If every id already exists, no request is sent.
                final Set<Id> ownerless = new HashSet<>();
                for (Id existingId : queriedIds) {
                    if (providerDao.idExists(existingId))
                        continue;
                    ownerless.add(existingId);
                }
                if (!ownerless.isEmpty()) {
                    SessionState.requestProcessor.acceptRequest(SpecificProvidersFetchRequest.createWithParameter(getEventBus(), ownerless));
                }
            } catch (Throwable t) {
            }
        });
    }

    private void saveEmail(Email e, MailFolder folder) {
        msgCache.add(e.getCurrentMessage());
        Id requesterId = getRequesterId();
        Recipient recipient = e.getRecipients();
        // Recipient ids are collected only when normalEmail is null, and the requester's own id is
        // skipped. For ids [A, me, B] the loop collects B and then A.
        if (recipient.normalEmail == null) {
            //go backwards down the list, add all the recipients as providers
            for (int ix = recipient.ids.size() - 1; ix >= 0; --ix) {
                Id normalId = recipient.ids.get(ix);
                if (requesterId.equals(normalId)) continue;
                collectAdditionalProviders(normalId);
            }
        }
        saveMessageHistory(e.getMessageHistory());

        e.setMailFolderId(folder);
    }


    private void saveFolder(MailFolder folder) {
        Collection<Email> emails = folder.getEmails();
        for (Email e : emails) {
            saveEmail(e, folder);
        }
        // The emails are added after the loop, so each one already carries its folder id when it
        // is stored.
        emailCache.addAll(emails);

        Collection<MailFolder> subfolders = folder.getSubfolders();
        for(MailFolder fld : subfolders) {
            // Each subfolder takes its parent, type 4 and the parent's mailbox id before the
            // recursion. The parent is added to folderCache only after all of its subfolders, so
            // deeper folders come before their ancestors in the list.
            fld.setContainingFolder(folder);
            fld.setFolderType(4);
            fld.setMailboxId(folder.getMailboxId());
            saveFolder(fld);
        }
        folderCache.add(folder);
    }

    private void saveMessageHistory(MessageHistory history) {
        msgHistoryCache.add(history);
    }

    @Override
    protected void clearCache() {
        folderCache = null;
        msgCache = null;
        emailCache = null;
        msgHistoryCache = null;
        retroFitExecutors = null;
        super.clearCache();
    }

    @Override
    public void executeDBRequest(DBRequest.DBRequestExecutor helper) {
        Mailbox mbox = getCache();
        // Each standard folder's id is copied onto the mailbox before that folder is walked. The
        // types assigned are 0 for inbox, 1 for sent, 2 for trash and 3 for outbox, with 4 for
        // user-created folders and all subfolders.
        mbox.setInboxId(mbox.getInbox().getId());
        saveFolder(mbox.getInbox()
                       .setMailboxId(mbox)
                       .setFolderType(0));
        mbox.setTrashId(mbox.getTrash().getId());
        saveFolder(mbox.getTrash()
                       .setMailboxId(mbox)
                       .setFolderType(2));
        mbox.setSentId(mbox.getSent().getId());
        saveFolder(mbox.getSent()
                       .setMailboxId(mbox)
                       .setFolderType(1));
        // The outbox is the only standard folder that may be absent.
        if (mbox.getOutbox() != null) {
            mbox.setOutboxId(mbox.getOutbox().getId());
            saveFolder(mbox.getOutbox()
                           .setMailboxId(mbox)
                           .setFolderType(3));
        }

        Collection<MailFolder> filters = mbox.getUserCreatedEmailCollections();
        if (filters != null) {
            // Only the ids of the top-level user folders are recorded on the mailbox, in iteration
            // order; their subfolders are not included.
            List<Id> folderIds = new ArrayList<>(filters.size());
            for (MailFolder fld : filters) {
                folderIds.add(fld.getId());
                fld.setFolderType(4);
                saveFolder(fld.setMailboxId(mbox));
            }
            mbox.setTopLevelFolderIds(folderIds);
        }

        // Nothing is written until the whole tree has been walked. Folders go first and the
        // mailbox goes last.
        helper.performUpdateOperation(MailFolder.class, folderCache);
        helper.performUpdateOperation(Email.class, emailCache);
        helper.performUpdateOperation(MessageHistory.class, msgHistoryCache);
        helper.performUpdateOperation(Message.class, msgCache);
        helper.performUpdateOperation(Mailbox.class, mbox);
        // The caches are released before the provider lookup, which needs only queriedIds.
        clearCache();

        downloadAdditionalProviders();
        getEventBus().removeStickyEvent(PseudoFormsCompletedRequest.class);
    }
}
