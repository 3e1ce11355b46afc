/*
 * Replacement for com.just.agentweb.AgentWebUIControllerImplBase (not served by any registry here), written for this
 * project from its callers: the type of the controller of AgentWeb's dialogs that AgentWeb's builder takes. The app
 * passes only null, so it has no members.
 */
package com.just.agentweb;

/**
 * No members here, unlike AgentWeb's class, which handles the web view's dialogs.
 */
public class AgentWebUIControllerImplBase {
}
