/*
 * Keeps a replaceable list of AuthorityInfo entries and answers whether any entry's path equals a
 * given string; hasPath can only return true after setAuthorities has filled the list.
 */
package com.zalmevia.fx51desk.clue.list.authority;

import android.support.annotation.NonNull;

import com.zalmevia.fx51desk.clue.list.bean.AuthorityInfo;
import com.vinpin.commonutils.CollectionUtils;

import java.util.ArrayList;

public class AuthorityStore {
    private ArrayList<AuthorityInfo> authorities = new ArrayList<>();

    /**
     * Replaces rather than appends: existing entries are cleared first, and a null or empty
     * argument leaves the store empty.
     */
    public void setAuthorities(ArrayList<AuthorityInfo> authorities) {
        if (CollectionUtils.isNotEmpty(this.authorities)) {
            this.authorities.clear();
        }
        if (CollectionUtils.isNotEmpty(authorities)) {
            this.authorities.addAll(authorities);
        }
    }

    /**
     * Scans every entry; the match is exact and case-sensitive, and an entry whose path is null
     * never matches.
     */
    public boolean hasPath(@NonNull String s) {
        boolean has = false;
        if (CollectionUtils.isNotEmpty(authorities)) {
            for (AuthorityInfo authority : authorities) {
                if (s.equals(authority.path)) {
                    has = true;
                }
            }
        }
        return has;
    }
}
