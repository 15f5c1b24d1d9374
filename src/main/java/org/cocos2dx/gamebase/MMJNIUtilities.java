/*
 * Declares an empty public class that has no fields, methods or constructors.
 */
package org.cocos2dx.gamebase;

public class MMJNIUtilities
{
}
