/*
 * Stand-in for the engine's plugin framework: the type of a user plugin.
 */
package org.cocos2dx.plugin;

public interface InterfaceUser {
}
