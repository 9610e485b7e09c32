package com.nornefen.cyvobex.model;

import java.io.Serializable;

/**
 * A store (department) of the landing banner reply, such as key "kWomen". id is what the "param"
 * header sends as gender. enabled and bannerEnabled are "yes"/"YES" when on; the banner is the
 * full-screen picture shown at launch and where a tap on it leads.
 */
public class LandingCategory implements Serializable {
    public String key;
    public String id;
    public String name;
    private String enabled;
    private String bannerEnabled;
    private Banner banner;

    public String getEnabled() {
        return enabled;
    }

    public String getBannerEnabled() {
        return bannerEnabled;
    }

    public Banner getBanner() {
        return banner;
    }

    public static class Banner implements Serializable {
        private String title;
        private String image;
        private String key;
        private String id;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getKey() {
            return key;
        }

        public String getId() {
            return id;
        }
    }
}
