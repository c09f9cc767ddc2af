package com.lordara.a;

/**
 * Empty class with no members.
 */
public class KeepClassMembers {
}
