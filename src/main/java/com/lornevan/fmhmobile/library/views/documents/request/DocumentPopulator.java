package com.lornevan.fmhmobile.library.views.documents.request;

import com.lornevan.fmhmobile.library.HealthRecordConstants;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments;
import com.lornevan.fmhmobile.library.views.healthrecord.support.DefaultClinicalItemPopulator;

import java.util.ArrayList;
import java.util.List;

/**
 * The patient's documents, notes and clinical files, newest first, all in the one "Documents"
 * group. Wellness education documents are stored with them but shown elsewhere, so they are left
 * out.
 */
public class DocumentPopulator extends DefaultClinicalItemPopulator<NotesDocuments> {

    public static final String DOCUMENTS = "Documents";

    @Override
    protected Class<NotesDocuments> getClinicalItemClass() {
        return NotesDocuments.class;
    }

    @Override
    public String getClinicalType() {
        return DOCUMENTS;
    }

    @Override
    public int getClinicalTypeInt() {
        return HealthRecordConstants.DOCUMENTS;
    }

    @Override
    protected String getSortColumn() {
        return NotesDocuments.COL_RECORD_DATE;
    }

    @Override
    protected List<NotesDocuments> setupClinicalItem(List<NotesDocuments> documents) {
        List<NotesDocuments> result = new ArrayList<>(documents.size());
        for (NotesDocuments document : documents) {
            if (!document.isWellnessEducation()) {
                result.add(document);
            }
        }
        return result;
    }

    @Override
    protected void processHealthRecordItem(NotesDocuments document) {
        mapClinicalItem(document, DOCUMENTS);
    }

    /**
     * Lets go of the items once a subscriber has read what it needs.
     */
    public void releaseCursor() {
        mGroupToClinicalItem.clear();
        newItems.clear();
        mCategoryNewCnt.clear();
    }
}
