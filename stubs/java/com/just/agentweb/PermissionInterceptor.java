/*
 * Replacement for com.just.agentweb.PermissionInterceptor (not served by any registry here), written for this
 * project from its callers: the type of the permission interceptor that AgentWeb's builder takes. The app
 * passes only null, so it has no members.
 */
package com.just.agentweb;

/**
 * Empty here; AgentWeb's interface has intercept(url, permissions, action).
 */
public interface PermissionInterceptor {
}
