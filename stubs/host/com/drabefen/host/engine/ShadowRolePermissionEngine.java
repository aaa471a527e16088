/*
 * Stand-in for the native meeting engine's permission checks (RolePermissionEngine's native
 * methods), which can't be loaded on the JVM: a Robolectric shadow that answers from the
 * permissions granted to each user in this process.
 */
package com.drabefen.host.engine;

import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@Implements(value = RolePermissionEngine.class, isInAndroidSdk = false)
public class ShadowRolePermissionEngine {

    private static final Map<Long, Set<Integer>> granted = new HashMap<>();

    public static synchronized void grant(long userId, RolePermission... permissions) {
        Set<Integer> set = granted.computeIfAbsent(userId, id -> new HashSet<>());
        for (RolePermission permission : permissions) {
            set.add(permission.ordinal());
        }
    }

    @Resetter
    public static synchronized void reset() {
        granted.clear();
    }

    @Implementation
    protected synchronized boolean checkUserPermission(int roleIndex, long userId) {
        Set<Integer> set = granted.get(userId);
        return set != null && set.contains(roleIndex);
    }

    @Implementation
    protected synchronized boolean checkUserPermissions(byte[] rtnValues, int[] permissionIndex, long userId) {
        for (int i = 0; i < permissionIndex.length; i++) {
            rtnValues[i] = (byte) (checkUserPermission(permissionIndex[i], userId) ? 1 : 0);
        }
        return true;
    }
}
