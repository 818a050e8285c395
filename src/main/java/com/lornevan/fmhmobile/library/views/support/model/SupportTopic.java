package com.lornevan.fmhmobile.library.views.support.model;

/**
 * Contains info about the single support topic
 */

public class SupportTopic {

    private String name;
    private String url;

    /**
     * Creates new instance of the support topic.
     * @param name topic's name.
     * @param url topic's url
     * @return instance.
     */
    public static SupportTopic create(String name, String url) {
        // Uses the no-arg constructor and assigns fields directly, so neither value is checked and
        // either may be null.
        SupportTopic result = new SupportTopic();
        result.name = name;
        result.url = url;
        return result;
    }

    /**
     * @return topic's name
     */
    public String getName() {
        return name;
    }

    /**
     * @return support document URL
     */
    public String getUrl() {
        return url;
    }

}
