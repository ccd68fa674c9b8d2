/*
 * Marker interface with no members. Gson picks its implementation from the type label registered
 * in InjectionMapper.
 */
package com.selrorex.model.config.injection.action;

public interface ActionData {
}
