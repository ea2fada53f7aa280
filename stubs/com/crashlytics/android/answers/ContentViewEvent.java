// Stand-in for Answers' ContentViewEvent (com.crashlytics.android.answers), which is not served.
package com.crashlytics.android.answers;

/**
 * Setters return this; toString joins name, type and id by spaces.
 */
public class ContentViewEvent {
    private String name = "", type = "", id = "";

    public ContentViewEvent putContentName(String name) {
        this.name = name;
        return this;
    }

    public ContentViewEvent putContentType(String type) {
        this.type = type;
        return this;
    }

    public ContentViewEvent putContentId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String toString() {
        return name + " " + type + " " + id;
    }
}
