/*
 * Plain data holder for a consumer account: id, name and mobile, all strings.
 */
package com.welnevex.models;

/**
 * A consumer account, as login returns it and updateMember sends it.
 */
public class Member {
    public String id;
    public String name;
    public String mobile;
}
