package com.rendavo.personalization.androidsdk.model;

/**
 * The decision-engine account: name, instance and domain make the channel, and shortname is the
 * last path segment of the decide URL. All four are required by Personalization.
 */
public class Account {
    private String name;
    private String instance;
    private String domain;
    private String shortname;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }
}
