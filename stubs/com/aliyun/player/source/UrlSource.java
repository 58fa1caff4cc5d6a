// Stand-in for the Aliyun player SDK's UrlSource (com.aliyun.player.source): a video's address (URL or local path) and title.
package com.aliyun.player.source;

public class UrlSource {
    private String uri;
    private String title;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
