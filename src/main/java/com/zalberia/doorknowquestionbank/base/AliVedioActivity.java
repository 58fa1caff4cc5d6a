/*
 * The outer class has no members of its own. StsBean has getters only, so its values can be set
 * only by writing the fields directly, as reflection-based JSON parsing does, and an absent
 * seconds stays 0.
 */
package com.zalberia.doorknowquestionbank.base;

/**
 * What is left of the former video activity, whose job AliyunPlayerView took over: the bean of a
 * video's STS reply (kc/video-auth).
 */
public class AliVedioActivity {
    /** Temporary credentials to play one video, and its trial length in seconds. */
    public static class StsBean {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private int seconds;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public int getSeconds() {
            return seconds;
        }
    }
}
