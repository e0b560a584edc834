/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.im.hiss.manager;

public class HissPushManager {
}
