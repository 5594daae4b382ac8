/*
 * Holds one message's title, content, creation date and icon address as text; the getters return
 * the public fields as they are, null when absent.
 */
package vn.lansaria.tse.connector;

import java.io.Serializable;

/**
 * An inbox message.
 */
public class Messages implements Serializable {
    public String title;
    public String content;
    public String createDate;
    public String iconUrl;

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getCreateDate() { return createDate; }
    public String getIconUrl() { return iconUrl; }
}
