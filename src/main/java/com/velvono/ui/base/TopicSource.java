package com.velvono.ui.base;

/**
 * Accessors for a paged topic: page count, URL, key and title.
 */
public interface TopicSource {

    int getPageCount();

    String getTopicUrl();

    String getTopicKey();

    String getTopicTitle();
}
