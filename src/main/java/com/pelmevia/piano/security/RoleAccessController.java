/*
 * Maps user ids to ordered roles in a concurrent map. It answers permission checks by comparing
 * role levels. Each permission names the lowest role that grants it, so a higher role inherits
 * every lower permission. An id with no entry counts as GUEST.
 */
package com.pelmevia.piano.security;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class RoleAccessController {

    private static final String TAG = "AccessController";

    public enum Role {

        GUEST(0), USER(1), VIP_USER(2), ADMIN(3);

        private final int level;
        Role(int level) { this.level = level; }
        /**
         * Compares numeric levels. ADMIN (3) passes a check that needs VIP_USER (2), but USER (1)
         * does not.
         */
        public boolean hasPermission(Role required) { return this.level >= required.level; }
    }

    public enum Permission {

        READ_BASIC_DATA(Role.GUEST), PLAY_MUSIC(Role.USER), SAVE_PREFERENCES(Role.USER),
        ACCESS_VIP_FEATURES(Role.VIP_USER), ADMIN_OPERATIONS(Role.ADMIN);

        private final Role requiredRole;
        Permission(Role requiredRole) { this.requiredRole = requiredRole; }
        public Role getRequiredRole() { return requiredRole; }
    }

    private final ConcurrentHashMap<String, Role> roles = new ConcurrentHashMap<>();

    public void assignRole(String userId, Role role) {
        // A second call for the same id replaces the earlier role rather than adding one.
        roles.put(userId, role);
        Objects.toString(role);
    }

    public void revokeRole(String userId) {
        roles.remove(userId);
    }

    public boolean checkPermission(String userId, Permission permission) {
        // Example: an unknown or revoked id gets GUEST (0), so PLAY_MUSIC, which needs USER (1),
        // is refused.
        Role role = roles.getOrDefault(userId, Role.GUEST);
        boolean hasPermission = role.hasPermission(permission.getRequiredRole());
        if (!hasPermission) {
            Role requiredRole = permission.getRequiredRole();
            role.toString();
            permission.toString();
            Objects.toString(requiredRole);
        }
        return hasPermission;
    }
}
