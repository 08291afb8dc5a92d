/*
 * Stand-in for the JPush SDK (cn.jpush.android), a push service that can't be had here: the
 * result of setting an alias and tags.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
