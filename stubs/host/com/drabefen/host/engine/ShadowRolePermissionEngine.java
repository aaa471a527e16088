/*
 * Stand-in for the native meeting engine's permission checks (RolePermissionEngine's native
 * methods), which can't be loaded on the JVM: a Robolectric shadow that answers from the rights of
 * each user's meeting role (chair, manager, presenter, member, listener) kept in Engine, plus the
 * permissions granted to a user with grant. User id 0 is the local user.
 */
package com.drabefen.host.engine;

import com.drabefen.nativeapi.adaptor.RolePermission;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.interfaces.RolePermissionEngine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashSet;
import java.util.Set;

@Implements(value = RolePermissionEngine.class, isInAndroidSdk = false)
public class ShadowRolePermissionEngine {

    public static void grant(long userId, RolePermission... permissions) {
        synchronized (Engine.class) {
            Set<Integer> set = Engine.granted.computeIfAbsent(userId, id -> new HashSet<>());
            for (RolePermission permission : permissions) {
                set.add(permission.ordinal());
            }
        }
    }

    @Implementation
    protected boolean isRolePermissionEngineCompleted() {
        synchronized (Engine.class) {
            return Engine.room != null;
        }
    }

    @Implementation
    protected boolean checkRolePermission(int roleIndex, String permissionData) {
        synchronized (Engine.class) {
            return Engine.roleHas(permissionData, roleIndex);
        }
    }

    @Implementation
    protected boolean checkUserPermission(int roleIndex, long userId) {
        synchronized (Engine.class) {
            return Engine.hasPermission(roleIndex, userId);
        }
    }

    @Implementation
    protected boolean checkUserPermissionByUser(int permissionIndex, RoomUserInfo user) {
        synchronized (Engine.class) {
            return Engine.hasPermission(permissionIndex, user);
        }
    }

    @Implementation
    protected boolean checkUserPermissionsByUser(byte[] rtnValue, int[] permissionIndex, RoomUserInfo user) {
        for (int i = 0; i < permissionIndex.length; i++) {
            rtnValue[i] = (byte) (checkUserPermissionByUser(permissionIndex[i], user) ? 1 : 0);
        }
        return true;
    }

    @Implementation
    protected boolean checkUserPermissions(byte[] rtnValues, int[] permissionIndex, long userId) {
        for (int i = 0; i < permissionIndex.length; i++) {
            rtnValues[i] = (byte) (checkUserPermission(permissionIndex[i], userId) ? 1 : 0);
        }
        return true;
    }

    @Implementation
    protected boolean checkRolePermissions(byte[] rtnValues, int[] permissionIndex, String roleStr) {
        for (int i = 0; i < permissionIndex.length; i++) {
            rtnValues[i] = (byte) (checkRolePermission(permissionIndex[i], roleStr) ? 1 : 0);
        }
        return true;
    }

    /**
     * The rights of a meeting role (its index in getMeetingRoleSet), ';'-separated.
     */
    @Implementation
    protected String getRolePermissionString(int nRole) {
        synchronized (Engine.class) {
            if (nRole < 0 || nRole >= Engine.ROLES.length) {
                return null;
            }
            return String.join(";", new java.util.TreeSet<>(Engine.rolePermissions.get(Engine.ROLES[nRole])));
        }
    }

    @Implementation
    protected String[] getMeetingRoleSet() {
        return Engine.ROLES.clone();
    }

    @Implementation
    protected String[] getSystemRoleSet() {
        return Engine.ROLES.clone();
    }
}
