/*
 * Deletes one patient news item on the server, flags the matching local database row as deleted,
 * and returns a freshly built news feed cursor. create() wraps the item's id, as a string, into
 * the request parameter along with the session event bus, and records the list position. doGet()
 * reads that id back. getPosition() hands the position back to whoever handles the result. Any
 * failure along the way is logged and rethrown unchecked, so the caller never receives a partial
 * result.
 */
package com.lornevan.fmhmobile.library.views.home.request;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.homedata.PatientNewsItem;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.db.OrmCursorWrapper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;
import com.lornevan.fmhmobile.library.utility.Util;
import com.lornevan.fmhmobile.library.views.home.populator.HomePagePopulator;

public class DeleteNewsfeedRequest extends ParameterizedGetWebRequest<GenericParameterObject<String>, OrmCursorWrapper<PatientNewsItem>> {
    public static DeleteNewsfeedRequest create(PatientNewsItem newsItem, int itemPosition) {
        GenericParameterObject<String> paramObject = new GenericParameterObject<>(SessionState.getEventBus(), newsItem.getId().toString());
        DeleteNewsfeedRequest req = new DeleteNewsfeedRequest();
        req.setParameter(paramObject);
        req.position = itemPosition;
        return req;
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected OrmCursorWrapper<PatientNewsItem> doGet() {
        final String ID = getParameter().getParameterObject();
        try {
            getFMHRestService().deleteNewsFeedItem(ID);
            Dao<PatientNewsItem, Id> dao = FMHDBHelper.getFMHDao(PatientNewsItem.class);
            // The local row is looked up with the same string id that was sent to the server,
            // wrapped in an Id.
            PatientNewsItem newsItem = dao.queryForId(new Id(ID));
            newsItem.setDeleted(true);
            dao.update(newsItem);
            // The cursor is built only after the update has been written, so it reflects the new
            // deleted flag.
            return HomePagePopulator.createNewsFeedPopulator().buildCursor();
        }
        catch(Throwable t){
            Util.logFMHException(t);
            // Wrapping in RuntimeException lets checked exceptions from the DAO and the REST layer
            // escape doGet, which declares none.
            throw new RuntimeException(t);
        }
    }

    @Override
    protected void clearCache() {
        // do nothing
    }

    /**
     * doGet never reads this value; it only travels with the request so the result handler can
     * locate the affected row.
     */
    int position;
}
