package com.lornevan.fmhmobile.library.views.wellness.request;

import android.util.ArrayMap;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import retrofit.client.Header;
import retrofit.client.Response;

/**
 * Fetches every page of a WordPress listing (posts, tags) through the portal. Subclasses make the
 * call for one page and name the type of a page's items; the pages are read until the
 * X-WP-TotalPages header says there are no more, and all items are handed on as one list.
 *
 * @param <T> the item type
 * @param <P> the value type of the filters carried in the parameter
 */
public abstract class BaseWordPressFetchRequest<T, P> extends ParameterizedPersistableGetWebRequest<GenericParameterObject<ArrayMap<String, P>>, List<T>> {

    private static final String TOTAL_PAGES = "X-WP-TotalPages";

    /**
     * The call for one page, numbered from 1; params is null when the request has no parameter.
     */
    protected abstract Response makeApiCall(int page, ArrayMap<String, P> params);

    /**
     * The type of one page's list of items, for example List&lt;WordPressTag&gt;.
     */
    protected abstract Type getResponseType();

    @Override
    protected List<T> doGet() {
        ArrayMap<String, P> params = getParameter() == null ? null : getParameter().getParameterObject();
        List<T> items = new ArrayList<>();
        int page = 1;
        int totalPages;
        do {
            Response response = makeApiCall(page, params);
            try (InputStreamReader reader = new InputStreamReader(response.getBody().in(), StandardCharsets.UTF_8)) {
                List<T> pageItems = BaseApplication.GSONForWebservice.fromJson(reader, getResponseType());
                if (pageItems != null) {
                    items.addAll(pageItems);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            totalPages = totalPages(response);
            page++;
        } while (page <= totalPages);
        return items;
    }

    /**
     * The page count the response names; 1 when it names none.
     */
    private static int totalPages(Response response) {
        for (Header header : response.getHeaders()) {
            if (TOTAL_PAGES.equalsIgnoreCase(header.getName())) {
                return Integer.parseInt(header.getValue().trim());
            }
        }
        return 1;
    }
}
